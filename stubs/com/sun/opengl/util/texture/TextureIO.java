/*
 * Stand-in for JOGL 1's com.sun.opengl.util.texture.TextureIO, holding only the members this
 * project calls. JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to
 * JOGL 2's TextureIO, which needs a current context.
 */
package com.sun.opengl.util.texture;

import java.io.IOException;
import java.io.InputStream;

public class TextureIO {
	public static Texture newTexture(InputStream stream, boolean mipmap, String imageType) throws IOException {
		return new Texture(com.jogamp.opengl.util.texture.TextureIO.newTexture(stream, mipmap, imageType));
	}
}

/*
 * Stand-in for JOGL 1's com.sun.opengl.util.texture.Texture, holding only the members this project
 * calls. JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to JOGL 2's
 * Texture, on the GL of the current context.
 */
package com.sun.opengl.util.texture;

import com.jogamp.opengl.GLContext;

public class Texture {
	private final com.jogamp.opengl.util.texture.Texture texture;

	Texture(com.jogamp.opengl.util.texture.Texture texture) {
		this.texture = texture;
	}

	public void enable() {
		texture.enable(GLContext.getCurrentGL());
	}

	public void bind() {
		texture.bind(GLContext.getCurrentGL());
	}

	public void setTexParameteri(int parameterName, int value) {
		texture.setTexParameteri(GLContext.getCurrentGL(), parameterName, value);
	}
}

/*
 * Stand-in for JOGL 1's javax.media.opengl.GLCapabilities, holding only the members this project
 * calls. JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to JOGL 2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

/**
 * JOGL 2's capabilities for the fixed-function GL2 profile, which JOGL 1's GL was.
 */
public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {
	public GLCapabilities() {
		super(GLProfile.get(GLProfile.GL2));
	}
}

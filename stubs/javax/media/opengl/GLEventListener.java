/*
 * Stand-in for JOGL 1's javax.media.opengl.GLEventListener, holding only the members this project
 * calls. JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to JOGL 2.
 */
package javax.media.opengl;

/**
 * Called by GLCanvas with the GL context current.
 */
public interface GLEventListener {
	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	/**
	 * JOGL 2 has no such event, so the stand-in never calls it.
	 */
	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}

/*
 * Stand-in for JOGL 1's javax.media.opengl.GLAutoDrawable, holding only the members this project
 * calls. JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to JOGL 2.
 */
package javax.media.opengl;

/**
 * A drawable that calls its GLEventListeners to draw; GLCanvas is the one this project uses.
 */
public interface GLAutoDrawable {
	GL getGL();

	void repaint();

	int getWidth();

	int getHeight();

	void setAutoSwapBufferMode(boolean onOrOff);
}

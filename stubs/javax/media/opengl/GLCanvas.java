/*
 * Stand-in for JOGL 1's javax.media.opengl.GLCanvas, holding only the members this project calls.
 * JOGL 1 has no natives on any registry reachable here, so the stand-in hands on to JOGL 2.
 */
package javax.media.opengl;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

/**
 * A panel holding JOGL 2's AWT canvas. Its listeners are called with this panel as the drawable,
 * and key and mouse listeners go to the inner canvas, which takes the focus and the clicks.
 */
public class GLCanvas extends Panel implements GLAutoDrawable {
	private static final long serialVersionUID = 1L;
	private final com.jogamp.opengl.awt.GLCanvas canvas;
	private final GL gl;

	public GLCanvas(GLCapabilities capabilities) {
		super(new BorderLayout());
		canvas = new com.jogamp.opengl.awt.GLCanvas(capabilities);
		gl = new GL(canvas);
		add(canvas, BorderLayout.CENTER);
	}

	public void addGLEventListener(final GLEventListener listener) {
		final GLAutoDrawable drawable = this;
		canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			@Override
			public void init(com.jogamp.opengl.GLAutoDrawable inner) {
				listener.init(drawable);
			}

			@Override
			public void dispose(com.jogamp.opengl.GLAutoDrawable inner) {
			}

			@Override
			public void display(com.jogamp.opengl.GLAutoDrawable inner) {
				listener.display(drawable);
			}

			@Override
			public void reshape(com.jogamp.opengl.GLAutoDrawable inner, int x, int y, int width, int height) {
				listener.reshape(drawable, x, y, width, height);
			}
		});
	}

	/**
	 * The same GL for the canvas's whole life; it may be taken before the canvas is shown.
	 */
	@Override
	public GL getGL() {
		return gl;
	}

	@Override
	public void repaint() {
		// Panel's own constructor may repaint before the inner canvas exists.
		if (canvas != null) {
			canvas.repaint();
		}
	}

	@Override
	public void setAutoSwapBufferMode(boolean onOrOff) {
		canvas.setAutoSwapBufferMode(onOrOff);
	}

	@Override
	public synchronized void addKeyListener(KeyListener listener) {
		canvas.addKeyListener(listener);
	}

	@Override
	public synchronized void addMouseListener(MouseListener listener) {
		canvas.addMouseListener(listener);
	}
}

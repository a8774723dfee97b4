package johnny5.gui;

import javax.media.opengl.GLAutoDrawable;
import javax.swing.JMenuBar;

import johnny5.render.RenderUnit;

/**
 * 
 * Render unit that repaints the wrapped menu bar whenever it is drawn.
 *
 */
public class RenderMenuBar extends RenderUnit {
	private JMenuBar bar;

	/**
	 * Creates a RenderMenuBar from the specified JMenuBar
	 * 
	 * @param menuBar
	 *            The menu bar to be wrapped
	 */
	public RenderMenuBar(JMenuBar menuBar) {
		bar = menuBar;
	}

	@Override
	public void draw(GLAutoDrawable gLDrawable) {
		// Called for each rendered frame. repaint only queues a Swing repaint rather than painting
		// here.
		bar.repaint();
	}

}

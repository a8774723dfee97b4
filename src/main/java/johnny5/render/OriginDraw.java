package johnny5.render;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * Draws the x, y and z axes at the origin in red, green and blue.
 */
public class OriginDraw extends RenderUnit {
	@Override
	public void draw(GLAutoDrawable gLDrawable) {
		GL gl = gLDrawable.getGL();
		// Texturing and lighting are off so that glColor sets the line colors directly. Each axis
		// is 10 units long.
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glBegin(GL.GL_LINES);
		{
			
			gl.glColor4d(1, 0, 0, 1);
			gl.glVertex3f(0, 0, 0);
			gl.glVertex3f(10, 0, 0);
			gl.glColor4d(0, 1, 0, 1);
			gl.glVertex3f(0, 0, 0);
			gl.glVertex3f(0, 10, 0);
			gl.glColor4d(0, 0, 1, 1);
			gl.glVertex3f(0, 0, 0);
			gl.glVertex3f(0, 0, 10);
		}
		gl.glEnd();
	}
}

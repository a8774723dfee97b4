/*
 * Base for anything the view draws each frame; addRenderUnit gives each unit a back reference to
 * its view.
 */
package johnny5.render;

import java.util.Observable;

import javax.media.opengl.GLAutoDrawable;

public abstract class RenderUnit extends Observable
{
	private RenderView renWin;
	
	//part of the JOGL drawing function
	public abstract void draw(GLAutoDrawable drawable);

	public RenderView getRenderView(){
		return renWin;
	}
	
	public void setRenderView(RenderView ren){
		renWin = ren;
	}
	
}

/*
 * Draws each visible PhysInfo's mesh under that PhysInfo's transform, then draws every kinematic
 * chain of the model on top.
 */
package johnny5.render;

import javax.media.opengl.GLAutoDrawable;

public class ModelRender extends RenderUnit {
	private RenderModel model;
	
	public ModelRender(RenderModel aModel) {
		model = aModel;
	}
	
	@Override
	public void draw(GLAutoDrawable gLDrawable) {
		for (PhysInfo tmp : model.getPhysInfos()) {
			if (tmp.isVisible()) {
				Mesh aMesh = tmp.getMesh();
				// A mesh is compiled into a display list on its first draw, so later frames replay
				// the list.
				if (!aMesh.isUsingDisplayList()) {
					aMesh.buildDisplayList(gLDrawable.getGL());
				}
				aMesh.draw(gLDrawable, tmp.toMatrix());
			}
		}
		
		for (KinematicChain chain : model.getKinChains()) {
			chain.draw(gLDrawable);
		}
	}
}

/*
 * Menu action that snaps the render camera to a fixed side view of the arm.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import johnny5.gui.GUIFactory;
import johnny5.render.Camera;
import johnny5.render.Vector3;

public class SnapMedialAction extends AbstractAction {
	
	public SnapMedialAction() {
		super("Medial View");
		putValue(SHORT_DESCRIPTION, "View arm from the side");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Camera camera = GUIFactory.getSim().getRenderView().getCamera();
		
		camera.setPos(new Vector3(-7, 2, -1.5));
	    camera.setUp(new Vector3(0.0,1.0,0));
		// The target shares y 2 and z -1.5 with the position, so the camera looks straight along
		// +X across 7 units.
		camera.setTarget(new Vector3(0,2,-1.5));
	}

}

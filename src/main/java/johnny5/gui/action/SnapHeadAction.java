/*
 * Menu action that snaps the shared render camera to a fixed eye-level position looking toward the
 * arm.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import johnny5.gui.GUIFactory;
import johnny5.render.Camera;
import johnny5.render.Vector3;

public class SnapHeadAction extends AbstractAction {
	
	public SnapHeadAction() {
		super("Eye-Level View");
		putValue(SHORT_DESCRIPTION, "View arm from eye-level");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Camera camera = GUIFactory.getSim().getRenderView().getCamera();
		
		camera.setPos(new Vector3(-3.5, 7.7, 5.33));
	    // Up is the world Y axis, so the view stays level.
	    camera.setUp(new Vector3(0.0,1.0,0));
		camera.setTarget(new Vector3(-2.5,-.6,-5));
	}

}

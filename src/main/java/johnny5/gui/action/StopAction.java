package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import johnny5.gui.GUIFactory;

/**
 * Stops the replay and rewinds it to the start.
 */
public class StopAction extends AbstractAction {
	
	public StopAction() {
		super("Stop Replay");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		putValue(SHORT_DESCRIPTION, "Enter");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// As a radio item it also takes the group's selection.
		GUIFactory.getSim().getRenderController().getRecordingStream().stopReplay();
	}
}

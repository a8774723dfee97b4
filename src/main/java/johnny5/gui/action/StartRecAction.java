/*
 * Menu action, bound to the R key alone, that starts recording on the render controller's
 * recording stream unless the stream already reports recording.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import johnny5.gui.GUIFactory;
import johnny5.network.RecordingStream;

public class StartRecAction extends AbstractAction {
	public StartRecAction() {
		super("Start Recording");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
		putValue(SHORT_DESCRIPTION, "R");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecordingStream rso  = GUIFactory.getSim().getRenderController().getRecordingStream();
		// A press while already recording only prints a message to standard error.
		if(!rso.isRecording()) { //if not recording
			rso.startRecording();
			System.err.println("Trying to start recording.");
		} else {
			System.err.println("Already recording!");
		}
	}
}

/*
 * Menu action, bound to Ctrl+R, that stops recording on the render controller's recording stream.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import johnny5.gui.GUIFactory;
import johnny5.network.RecordingStream;

public class StopRecAction extends AbstractAction {
	public StopRecAction() {
		super("Stop Recording");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		putValue(SHORT_DESCRIPTION, "Ctrl+R");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecordingStream rso  = GUIFactory.getSim().getRenderController().getRecordingStream();
		// stopRecording is called only when the stream reports recording; otherwise the press just
		// prints to standard error.
		if(rso.isRecording()) { //if recording
			rso.stopRecording();
		} else {
			System.err.println("Not even recording!");
		}
	}
}

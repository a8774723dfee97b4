/*
 * Menu action, bound to Ctrl+S, that writes the recording stream's current rotations to a file the
 * user chooses, through SaveLoadRecording. While the stream reports it is recording, or when it
 * has no recording, the action only prints a message.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import johnny5.gui.GUIFactory;
import johnny5.network.RecordingStream;
import johnny5.render.RotationInfo;

/**
 * Saves a vector of rotations to a file chosen by the user. 
 */
public class SaveAction extends AbstractAction {
	
	private JFrame parent_frame;

	public SaveAction(JFrame parent) {
		super("Save");
		this.parent_frame = parent;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		putValue(SHORT_DESCRIPTION, "Ctrl+S");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecordingStream rso  = GUIFactory.getSim().getRenderController().getRecordingStream();
		if(!rso.isRecording()) { //if not recording
			Vector<RotationInfo> ri = rso.getRecording();
			
			if(ri != null) { //there is some sort of recording
				JFileChooser fc = new JFileChooser();
				int choice = fc.showSaveDialog(parent_frame);
				
				if(choice == JFileChooser.APPROVE_OPTION) {
					// saveFile writes each record as ten comma-separated values followed by a
					// timestamp and a semicolon. Its boolean result is ignored here.
					SaveLoadRecording.saveFile(ri, fc.getSelectedFile());
				}
			} else {
				System.err.println("There is no recording to save!");
			}	
		} else {
			System.err.println("Still recording!");
		}
	}

	
}

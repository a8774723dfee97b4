/*
 * Menu action, bound to Ctrl+O, that reads a recording file chosen by the user and hands its
 * rotations to the render controller's recording stream. The file chooser is shown only when the
 * stream already returns a non-null recording.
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
 * Lets the user pick a recording file and loads its rotations into the stream for replay.
 */
public class LoadAction extends AbstractAction {
	
	private JFrame parent_frame;

	public LoadAction(JFrame parent) {
		super("Load");
		this.parent_frame = parent;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		putValue(SHORT_DESCRIPTION, "Ctrl+O");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecordingStream rso  = GUIFactory.getSim().getRenderController().getRecordingStream();
		Vector<RotationInfo> ri = rso.getRecording();
		
		if(ri != null) { //there is some sort of recording
			JFileChooser fc = new JFileChooser();
			int choice = fc.showOpenDialog(parent_frame);
			
			if(choice == JFileChooser.APPROVE_OPTION) {
				// If the file cannot be read, loadFile prints the error and returns an empty
				// vector, which is still passed to the stream.
				rso.loadRecording(SaveLoadRecording.loadFile(fc.getSelectedFile()));
			}
		} else {
			System.err.println("There is no recording to save!");
		}	
	}

	
}

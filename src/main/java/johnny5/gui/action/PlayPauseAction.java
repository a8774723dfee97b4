package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import johnny5.gui.GUIFactory;
import johnny5.network.RecordingStream;

/**
 * Plays the stream's recording, or pauses it when it is playing.
 */
public class PlayPauseAction extends AbstractAction {
		
	public PlayPauseAction() {
		super("Play Replay");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
		putValue(SHORT_DESCRIPTION, "Spacebar");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecordingStream rso  = GUIFactory.getSim().getRenderController().getRecordingStream();
		// As a radio item it also becomes the group's selected control.
		if(rso.isPlaying()) {
			rso.pauseReplay();
		} else {
			rso.playReplay();
		}
	}
}

package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Just prints out the triggering action event
 */
public class PlayPauseAction extends AbstractAction {
		
	public PlayPauseAction() {
		super("Play Replay");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
		putValue(SHORT_DESCRIPTION, "Spacebar");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only logs the event. As a radio item it still becomes the group's selected control.
		System.out.println(e.toString());
	}
}

package johnny5.gui.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Just prints out the triggering action event
 */
public class StopAction extends AbstractAction {
	
	public StopAction() {
		super("Stop Replay");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		putValue(SHORT_DESCRIPTION, "Enter");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only logs the event. As a radio item it still takes the group's selection.
		System.out.println(e.toString());
	}
}

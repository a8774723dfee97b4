/*
 * Menu action that ends the JVM at once with status 0, without asking the user or saving anything.
 */
package johnny5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseSimulatorAction extends AbstractAction {
	public CloseSimulatorAction() {
		super("Close Simulator");
		
		putValue(SHORT_DESCRIPTION, "Shuts down the simulator");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}

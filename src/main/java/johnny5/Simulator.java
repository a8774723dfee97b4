package johnny5;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import johnny5.gui.GUIFactory;

/**
 * Entry point for the simulator.
 */
public class Simulator {
	/**
	 * Creates the new Simulator
	 * 
	 * @param args
	 *            The arguments passed to the program
	 */
	public static void main(String[] args) {
		Simulator sim = new Simulator();
		sim.start();
	}

	/**
	 * The Simulator gets started here.
	 */
	private void start() {
		// Installed before the GUI is built, so failures while it is built on the event thread
		// reach this handler.
		Thread.setDefaultUncaughtExceptionHandler(new SimulatorExceptionHandler());
		try {
			// The look and feel is set first so every component built afterwards picks it up; main
			// waits here until the frame is shown.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					chooseSystemLookAndFeel();
					deployGUI();
				}
			});
		} catch (InterruptedException e) {
		} catch (InvocationTargetException e) {
			// A failure while the GUI is built goes to the handler like any uncaught one.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
		}
	}
	
	/**
	 * Chooses the look and feel of the current system as the look and feel of the
	 * simulator
	 */
	private void chooseSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			// Any failure to load the system look and feel falls back to the cross-platform one.
			chooseDefaultLookAndFeel();
		} catch (InstantiationException e) {
			chooseDefaultLookAndFeel();
		} catch (IllegalAccessException e) {
			chooseDefaultLookAndFeel();
		} catch (UnsupportedLookAndFeelException e) {
			chooseDefaultLookAndFeel();
		}
	}
	
	/**
	 * Chooses the default cross platform look and feel 
	 */
	private void chooseDefaultLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			//just choose the default theme, no exception handling
		}
	}
	
	/**
	 * Builds the GUI for the simulator and shows it.
	 */
	private void deployGUI() {
		final JFrame frame = GUIFactory.buildSimulatorWindow();
		frame.setVisible(true);
	}
}

/*
 * Holds the simulator's window, tab pane, menu bar and render module as static singletons and
 * wires them together. Simulator calls buildSimulatorWindow, which builds the menu bar, places the
 * render canvas in a tab and packs the frame. The menu actions later reach the render module
 * through getSim. Loading this class runs the render module's initialization first, so any class
 * that touches GUIFactory triggers it, including the exception handler when it shows its dialog.
 */
package johnny5.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;

import johnny5.gui.action.CloseSimulatorAction;
import johnny5.gui.action.LoadAction;
import johnny5.gui.action.PlayPauseAction;
import johnny5.gui.action.SaveAction;
import johnny5.gui.action.SnapHeadAction;
import johnny5.gui.action.SnapMedialAction;
import johnny5.gui.action.StartRecAction;
import johnny5.gui.action.StopAction;
import johnny5.gui.action.StopRecAction;
import johnny5.render.RenderMVCInitializer;

/**
 * Builds the GUI based on the components present in the simulator
 */
public class GUIFactory {
	private static final String PROGRAM_TITLE = "Myoelectric Arm Simulator";
	/**
	 * Built from PROGRAM_TITLE, giving "Myoelectric Arm Simulator Error".
	 */
	private static final String ERROR_MESSAGE_TITLE = PROGRAM_TITLE+" Error";
	private static final String ERROR_MESSAGE =
			"A fatal error has occurred that has caused Myoelectric Arm Simulator to stop \n" +
			"functioning and it has been stopped to prevent further problems. \n\n" +
			"We apologise for the inconvenience.";
	
	/**
	 * Static fields initialize in source order, so sim exists before the static block below calls
	 * Initialize on it.
	 */
	private static final RenderMVCInitializer sim = new RenderMVCInitializer();
	private static final JTabbedPane simulatorTabs = new JTabbedPane();
	/**
	 * The one frame is created at class load, so the Load and Save actions and the error dialog
	 * can use it as a parent before it is shown.
	 */
	private static final JFrame frame = new JFrame();
	private static final JMenuBar bar = new JMenuBar();
	
	static {
		// If this throws, class initialization fails and every later use of GUIFactory fails as
		// well.
		sim.Initialize();
	}
	
	/**
	 * Builds the simulator window.
	 * 
	 * @return The finished simulator panel
	 */
	public static JFrame buildSimulatorWindow() {
		frame.setTitle(PROGRAM_TITLE);
		// pack below sizes the frame to this 600 by 480 preferred size.
		frame.setPreferredSize(new Dimension(600, 480));
		frame.setJMenuBar(buildMainMenuBar());
		

		addSimulator();
		frame.add(simulatorTabs);
		
		// Packing after the menu bar and tabs are added lays them out at that preferred size.
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		return frame;
	}
	
	/**
	 * Adds the OpenGL-based simulator canvas to the GUI
	 */
	public static void addSimulator() {
		simulatorTabs.add("Live Feed", sim.getCanvas());
	}
	
	/**
	 * Initializes the main menu bar
	 * 
	 * @return The menu bar
	 */
	public static JMenuBar buildMainMenuBar() {
		final JMenu fileMenu = new JMenu("File");
		final JMenu recordingMenu = buildPlaybackMenu();
		final JMenu viewMenu = new JMenu("View");

		// Both file actions get the shared frame as the parent of their file choosers.
		fileMenu.add(new JMenuItem(new LoadAction(frame)));
		fileMenu.add(new JMenuItem(new SaveAction(frame)));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(new CloseSimulatorAction()));

		final JMenu cameraMenu = new JMenu("Orient Camera");
		viewMenu.add(cameraMenu);
		cameraMenu.add(new JMenuItem(new SnapMedialAction()));
		cameraMenu.add(new JMenuItem(new SnapHeadAction()));

		bar.add(fileMenu);
		bar.add(recordingMenu);
		bar.add(viewMenu);
		
		return bar;
	}

	/**
	 * Creates recording menu
	 * @return The recording menu
	 */
	private static JMenu buildPlaybackMenu() {
		final JMenu recordingMenu = new JMenu("Recording");

		// The group keeps at most one of the four playback items selected, so picking one
		// deselects the others.
		final ButtonGroup playbackControls = new ButtonGroup();
		final JRadioButtonMenuItem playButton = new JRadioButtonMenuItem(new PlayPauseAction());
		final JRadioButtonMenuItem stopButton = new JRadioButtonMenuItem(new StopAction());
		final JRadioButtonMenuItem recordButton = new JRadioButtonMenuItem(new StartRecAction());
		final JRadioButtonMenuItem stopRecButton = new JRadioButtonMenuItem(new StopRecAction());
		playbackControls.add(playButton);
		playbackControls.add(stopButton);
		playbackControls.add(recordButton);
		playbackControls.add(stopRecButton);
		recordingMenu.add(playButton);
		recordingMenu.add(stopButton);
		recordingMenu.add(recordButton);
		recordingMenu.add(stopRecButton);
		
		recordingMenu.addSeparator();
		
		recordingMenu.add(new JMenuItem("Forward"));
		recordingMenu.add(new JMenuItem("Back"));
		return recordingMenu;
	}

	/**
	 * Get the MVC sim module.
	 * @return The sim module
	 */
	public static RenderMVCInitializer getSim() {
		return sim;
	}
	/**
	 * Get the menu bar.
	 * @return The menu bar.
	 */
	public static JMenuBar getBar() {
		return bar;
	}
	
	/**
	 * Shows the generic 'something bad happened' dialog box.
	 */
	public static void showExceptionDialog() {
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.beep();
		// The modal dialog blocks the calling thread until it is dismissed. Its parent is the
		// shared frame, which exists from class load even if the window was never built.
		JOptionPane.showMessageDialog(frame, ERROR_MESSAGE, ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
	}
}

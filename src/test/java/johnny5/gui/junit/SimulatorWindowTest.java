/*
 * Builds the simulator window once on the event thread, takes its controller and seven joint
 * links, and swaps the controller's recording stream for one listening on a free port. A plain
 * socket acts as the sensor and writes dash-separated readings to that stream. The tests drive the
 * window through menu items clicked on the event thread, through file choosers found among the
 * open windows, and through a java.awt.Robot that clicks, presses keys and captures the screen.
 * They then poll joint values or stream state with waitFor until the effect shows. The static
 * fields carry the window, stream, socket and temp file from one test to the next, and closeSensor
 * releases the socket and the file.
 */
package johnny5.gui.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import johnny5.gui.GUIFactory;
import johnny5.network.RecordingStream;
import johnny5.render.Camera;
import johnny5.render.KinematicChain;
import johnny5.render.RenderController;
import johnny5.render.RotationJoint1D;
import johnny5.render.TranslationJoint1D;
import johnny5.render.Vector3;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Drives the simulator's window as a user would, through its menus, its canvas and a sensor on a
 * socket. The tests share one window and one stream, so they run in name order: the recording
 * made in test3 is saved in test4, loaded in test5 and replayed in test6.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SimulatorWindowTest {
	private static JFrame frame;
	private static RenderController controller;
	private static RecordingStream programStream;
	private static RecordingStream stream;
	private static PrintWriter sensor;
	private static Socket sensorSocket;
	private static int port;
	/**
	 * Filled in the order values() reads: links[0] to links[5] follow child 0 down from the base,
	 * and links[6] is link 4's second child, the other hand link.
	 */
	private static KinematicChain[] links = new KinematicChain[7];
	private static File recordingFile;
	private static Robot robot;

	@BeforeClass
	public static void showWindow() throws Exception {
		// invokeAndWait returns only once the frame is built and shown, so the GUIFactory.getSim()
		// calls below find the finished simulator.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = GUIFactory.buildSimulatorWindow();
				frame.setVisible(true);
			}
		});
		controller = GUIFactory.getSim().getRenderController();
		programStream = controller.getRecordingStream();
		links[0] = GUIFactory.getSim().getRenderModel().getKin(0);
		for (int i = 1; i < 6; i++) {
			links[i] = links[i - 1].getChild(0);
		}
		links[6] = links[4].getChild(1);

		// The program's own stream listens on 8000; the sensor here reaches an equal stream on a
		// free port, handed to the controller the way the program hands on its own.
		ServerSocket probe = new ServerSocket(0);
		// Binding port 0 lets the system pick a free port; the probe is closed straight away so
		// the stream can bind that number itself.
		port = probe.getLocalPort();
		probe.close();
		stream = new RecordingStream();
		stream.setPort(port);
		stream.addController(controller);
		// After this the menu actions work on this stream, which is why later tests can check
		// stream.isRecording() and stream.getRecording() after a click.
		controller.setRecordingStream(stream);
		// The stream accepts its client on its own thread, so connectSensor must retry until the
		// port is open.
		new Thread(stream).start();
		connectSensor();
		recordingFile = File.createTempFile("recording", ".mea");
		// Only the unique name is kept, so the file exists once the Save in test4 has written it.
		recordingFile.delete();
		robot = new Robot();
	}

	private static void connectSensor() throws Exception {
		// The loop also runs when the socket is closed, so test2b can call this again to
		// reconnect. A refused connection is retried every 100 ms, and the assert fails on the
		// 101st refusal, after about ten seconds.
		for (int tries = 0; sensorSocket == null || sensorSocket.isClosed(); tries++) {
			try {
				sensorSocket = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				assertTrue("stream never listened", tries < 100);
				Thread.sleep(100);
			}
		}
		// Autoflush makes each println reach the stream at once, so a test can wait for its
		// effect.
		sensor = new PrintWriter(sensorSocket.getOutputStream(), true);
	}

	@AfterClass
	public static void closeSensor() throws Exception {
		sensorSocket.close();
		recordingFile.delete();
	}

	@Test
	public void test1StartShowsTheArmInItsWindow() throws Exception {
		assertEquals("Myoelectric Arm Simulator", frame.getTitle());
		assertEquals(new Dimension(600, 480), frame.getSize());
		assertEquals("[File: Load, Save, -, Close Simulator]", menuText(frame.getJMenuBar().getMenu(0)));
		assertEquals("[Recording: Play Replay, Stop Replay, Start Recording, Stop Recording, -, Forward, Back]",
				menuText(frame.getJMenuBar().getMenu(1)));
		assertEquals("[View: [Orient Camera: Medial View, Eye-Level View]]", menuText(frame.getJMenuBar().getMenu(2)));

		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		assertEquals("Live Feed", tabs.getTitleAt(0));
		assertSame(GUIFactory.getSim().getCanvas(), tabs.getComponentAt(0));
		// data/config: the base and links 1 to 6, the two hand links side by side.
		assertEquals(2, links[4].getNumChildren());
		assertTrue(links[5].isLeaf() && links[6].isLeaf());
		assertNotNull("the initializer's stream is handed to the controller", programStream);

		// From the start camera, the red x axis runs from the origin, in the middle of the view, to
		// the left edge, and the arm rises through the middle.
		final Component canvas = GUIFactory.getSim().getCanvas();
		// The canvas may not have painted yet, so the check is polled. Seven rows around the
		// middle height are sampled 150 pixels left of the centre, masking off alpha and looking
		// for pure red, which tolerates a line a few pixels off.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				BufferedImage view = screen(canvas);
				boolean red = false;
				for (int y = view.getHeight() / 2 - 3; y <= view.getHeight() / 2 + 3; y++) {
					red |= (view.getRGB(view.getWidth() / 2 - 150, y) & 0xffffff) == 0xff0000;
				}
				return red;
			}
		});
		int arm = screen(canvas).getRGB(canvas.getWidth() / 2, canvas.getHeight() / 2 + 40);
		// A grey pixel is expected: blue must be above 0x40 and equal to red, so 0x808080 passes
		// while a red axis pixel, 0xff0000, fails.
		assertTrue(Integer.toHexString(arm), (arm & 0xff) > 0x40 && (arm & 0xff) == (arm >> 16 & 0xff));
	}

	@Test
	public void test2LiveFeedMovesEachJoint() throws Exception {
		final float[] before = values();
		sensor.println("100-100-100-100-100-0-1-0-0-0-1");
		// Link 6 is the last a reading moves.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return values()[6] != before[6];
			}
		});
		// With speed 100, an arm link steps 100 / 50 * 0.05 = 0.1 and a hand link 100 / 50 * 0.01
		// = 0.02; the base, joint 0, stays put.
		float[] after = values();

		// (d == 0 ? 1 : -1) * v / 50 * ratio, with ratio 0.05 for the arm and 0.01 for the hand.
		float[] expected = { 0, 0.1f, -0.1f, 0.1f, 0.1f, -0.02f, 0.02f };
		for (int i = 0; i < 7; i++) {
			// The 1e-4 tolerance absorbs float rounding in the accumulated values.
			assertEquals("joint " + i, before[i] + expected[i], after[i], 1e-4);
		}
	}

	@Test(timeout = 30000)
	public void test2bBadLineIsSkippedAndTheSensorMayComeBack() throws Exception {
		float start = values()[1];
		sensor.println("not a reading");
		sensor.println("100-0-0-0-0-0-0-0-0-0-1");
		// The malformed line must be skipped without stopping the stream: the valid line after it
		// still moves link 1 by 0.1.
		waitForLinkOneAt(start + 0.1f);

		// Closing the socket ends the stream's client. The 30 s timeout on this test guards
		// against a stream that never listens again.
		sensorSocket.close();
		// The stream sees the sensor go, then listens again.
		Thread.sleep(500);
		connectSensor();
		sensor.println("100-0-0-0-0-0-0-0-0-0-1");
		// Reaching start + 0.2 shows that the new connection is read and that the joints kept
		// their state across the reconnect.
		waitForLinkOneAt(start + 0.2f);
	}

	private static void waitForLinkOneAt(final float value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An exact comparison could miss after float additions, so a 1e-4 band is used.
				return Math.abs(values()[1] - value) < 1e-4;
			}
		});
	}

	@Test(timeout = 30000)
	public void test3RecordKeepsReadingsWhileRecording() throws Exception {
		click("Recording", "Start Recording");
		assertTrue(stream.isRecording());
		// The last field is the timestamp; distinct values keep the two recorded entries apart.
		sensor.println("100-0-0-0-0-0-0-0-0-0-2");
		sensor.println("0-0-0-0-100-0-0-0-0-1-3");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stream.getRecording().size() == 2;
			}
		});

		// A second start keeps the recording; Save is refused without a file chooser.
		click("Recording", "Start Recording");
		click("File", "Save");
		// Still two entries, so neither the second Start nor the refused Save cleared the
		// recording.
		assertEquals(2, stream.getRecording().size());

		click("Recording", "Stop Recording");
		assertFalse(stream.isRecording());
		// A second Stop while already stopped must leave the state unchanged and throw nothing.
		click("Recording", "Stop Recording");
		assertFalse(stream.isRecording());
	}

	@Test(timeout = 30000)
	public void test4SaveWritesTheRecording() throws Exception {
		choose(recordingFile, "File", "Save");
		// The format is traced from test3's lines: each reading's fields are joined by commas and
		// ended by a semicolon, so "100-0-...-2" becomes "100,0,...,2;".
		assertEquals("100,0,0,0,0,0,0,0,0,0,2;0,0,0,0,100,0,0,0,0,1,3;",
				new String(Files.readAllBytes(recordingFile.toPath()), "UTF-8"));
	}

	@Test(timeout = 30000)
	public void test5LoadMakesTheFileTheStreamsRecording() throws Exception {
		// An empty recording first, so what is loaded can only come from the file.
		click("Recording", "Start Recording");
		click("Recording", "Stop Recording");
		// Zero here shows that a Start while not recording begins a new recording, unlike the
		// second Start in test3, which came while already recording.
		assertEquals(0, stream.getRecording().size());

		choose(recordingFile, "File", "Load");
		assertEquals(2, stream.getRecording().size());
		// toString gives the dash-separated form, so the comma-separated fields in the file were
		// parsed back into the same reading.
		assertEquals("0-0-0-0-100-0-0-0-0-1-3", stream.getRecording().get(1).toString());
	}

	@Test(timeout = 30000)
	public void test6ReplayDrivesTheJoints() throws Exception {
		click("Recording", "Play Replay");
		assertTrue(stream.isPlaying());
		click("Recording", "Stop Replay");
		assertFalse(stream.isPlaying());
		click("Recording", "Play Replay");
		click("Recording", "Play Replay");
		// Play toggles: from playing, the second press pauses, and the third press below resumes.
		assertFalse("a second press pauses", stream.isPlaying());
		click("Recording", "Play Replay");
		assertTrue(stream.isPlaying());

		// The stream switches to the replay once it has read the sensor's next line.
		float[] before = values();
		// All speeds in this line are zero, so any joint change comes from the replay alone.
		sensor.println("0-0-0-0-0-0-0-0-0-0-4");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when playback stops by itself after the recording has been played.
				return !stream.isPlaying();
			}
		});
		float[] after = values();
		// The first recorded reading moves link 1 by 0.1. The second has speed 100 in its fifth
		// field with its last flag set, and it moves the hand links by 0.02 in the senses opposite
		// to test2.
		float[] expected = { 0, 0.1f, 0, 0, 0, 0.02f, -0.02f };
		for (int i = 0; i < 7; i++) {
			assertEquals("joint " + i, before[i] + expected[i], after[i], 1e-4);
		}
	}

	@Test
	public void test7CameraSnapsToTheNamedViews() throws Exception {
		Camera camera = GUIFactory.getSim().getRenderView().getCamera();
		click("View", "Orient Camera", "Medial View");
		assertVector(new Vector3(-7, 2, -1.5), camera.getPos());
		assertVector(new Vector3(1, 0, 0), camera.getDir());

		click("View", "Orient Camera", "Eye-Level View");
		assertVector(new Vector3(-3.5, 7.7, 5.33), camera.getPos());
		// getDir is compared as a unit vector, so the expected direction is normalized before the
		// 1e-3 comparison.
		assertVector(new Vector3(1, -8.3, -10.33).normalize(), camera.getDir());
	}

	@Test
	public void test8ClickPicksAUnitDirection() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			clickCanvas();
		} finally {
			// Restored in finally, so a failed click cannot leave later tests and the runner
			// printing into the buffer.
			System.setOut(out);
		}
		// The picking code reports its ray only on standard output, so the direction is parsed
		// from the printed line.
		Matcher dir = Pattern.compile("Picked loc .* dir x:(\\S+) y:(\\S+) z:(\\S+)").matcher(printed.toString());
		assertTrue(printed.toString(), dir.find());
		Vector3 direction = new Vector3(Float.parseFloat(dir.group(1)), Float.parseFloat(dir.group(2)), Float
				.parseFloat(dir.group(3)));
		assertEquals(1, direction.length(), 1e-3);
	}

	@Test
	public void test9HeldKeyMovesTheCameraUntilReleased() throws Exception {
		Camera camera = GUIFactory.getSim().getRenderView().getCamera();
		// Starting from the Medial View gives a known position and direction before the key is
		// held.
		click("View", "Orient Camera", "Medial View");
		clickCanvas();
		Vector3 start = camera.getPos();

		robot.keyPress(KeyEvent.VK_W);
		Thread.sleep(500);
		robot.keyRelease(KeyEvent.VK_W);
		// The pause lets the last movement step finish before the position is read.
		Thread.sleep(200);
		Vector3 moved = camera.getPos().sub(start);
		assertTrue("moved " + moved, moved.length() > 0.3);
		// Moving along the camera's own direction shows that W moves forward.
		assertVector(camera.getDir(), moved.normalize());

		Vector3 released = camera.getPos();
		Thread.sleep(300);
		// Unchanged 300 ms after the release, so movement lasts only while the key is held.
		assertVector(released, camera.getPos());
	}

	/**
	 * Each link's rotation or offset, in the channel order the readings drive.
	 */
	private static float[] values() {
		float[] result = new float[7];
		for (int i = 0; i < 7; i++) {
			// Any link that is neither joint type makes the cast throw ClassCastException.
			result[i] = links[i] instanceof RotationJoint1D ? ((RotationJoint1D) links[i]).getRotation()
					: ((TranslationJoint1D) links[i]).getOffset();
		}
		return result;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before the first sleep, so a condition already met returns at
		// once; otherwise it is polled up to 200 times every 50 ms, about ten seconds.
		for (int tries = 0; !condition.call(); tries++) {
			assertTrue("timed out", tries < 200);
			Thread.sleep(50);
		}
	}

	private static String menuText(JMenu menu) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			// getItem returns null for a separator, written as "-", and a submenu is written
			// recursively in brackets.
			items.add(item == null ? "-" : item instanceof JMenu ? menuText((JMenu) item) : item.getText());
		}
		// List.toString adds its own brackets; the regex strips them so that the menu's name can
		// go inside a single pair.
		return "[" + menu.getText() + ": " + items.toString().replaceAll("^\\[|\\]$", "") + "]";
	}

	private static JMenuItem item(String... path) {
		JMenuItem found = null;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			// The top level is matched by name across the menu bar; if two menus share a name, the
			// last one wins.
			if (frame.getJMenuBar().getMenu(i).getText().equals(path[0])) {
				found = frame.getJMenuBar().getMenu(i);
			}
		}
		for (int p = 1; p < path.length; p++) {
			JMenu menu = (JMenu) found;
			for (int i = 0; i < menu.getItemCount(); i++) {
				// A name missing at some level leaves found at the parent, so the next level's
				// cast or the click then acts on the wrong item.
				if (menu.getItem(i) != null && menu.getItem(i).getText().equals(path[p])) {
					found = menu.getItem(i);
				}
			}
		}
		return found;
	}

	private static void click(String... path) throws Exception {
		final JMenuItem item = item(path);
		// Waiting for the click to finish on the event thread makes its effects visible to the
		// assertions that follow.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/**
	 * Clicks the menu item, then picks the file in the file chooser it opens.
	 */
	private static void choose(File file, String... path) throws Exception {
		final JMenuItem item = item(path);
		// invokeLater, because the chooser is modal: invokeAndWait would block until the dialog
		// closed, and this thread must stay free to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		JFileChooser chooser = null;
		for (int tries = 0; chooser == null; tries++) {
			assertTrue("no file chooser", tries < 200);
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// The dialog's first content component is taken as the chooser; a failed cast
					// means some other dialog was showing.
					chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
		}
		final JFileChooser shown = chooser;
		final File chosen = file;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting and approving on the event thread closes the dialog as if the user had
				// pressed the approve button.
				shown.setSelectedFile(chosen);
				shown.approveSelection();
			}
		});
		// The action goes on after the dialog closes, on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Clicks the middle of the 3D view with the mouse, which also gives it the keyboard focus.
	 */
	private static void clickCanvas() {
		Component canvas = GUIFactory.getSim().getCanvas();
		Point corner = canvas.getLocationOnScreen();
		// Robot moves the real pointer, so the click is aimed in screen coordinates from the
		// canvas's on-screen corner.
		robot.mouseMove(corner.x + canvas.getWidth() / 2, corner.y + canvas.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The view repaints without pause, so the event queue is never idle: the click is given
		// time instead.
		robot.delay(300);
	}

	private static BufferedImage screen(Component component) {
		// getLocationOnScreen throws IllegalComponentStateException unless the component is
		// showing, so this works only while the window is visible.
		return robot.createScreenCapture(new Rectangle(component.getLocationOnScreen(), component.getSize()));
	}

	private static void assertVector(Vector3 expected, Vector3 actual) {
		// Each component is compared on its own within 1e-3.
		assertEquals(expected.x, actual.x, 1e-3);
		assertEquals(expected.y, actual.y, 1e-3);
		assertEquals(expected.z, actual.z, 1e-3);
	}
}

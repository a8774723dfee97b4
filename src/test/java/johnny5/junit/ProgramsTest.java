package johnny5.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import johnny5.Simulator;
import johnny5.gui.GUIFactory;

import org.junit.Test;

/**
 * Starts the program's mains in their own JVMs, from a working directory that holds data/, as a
 * user starts them. The two network tools and the simulator listen on port 8000.
 */
public class ProgramsTest {

	@Test
	public void closeSimulatorEndsTheProgram() throws Exception {
		Program simulator = new Program(new File("."), ProgramsTest.class.getName(), "close");
		try {
			assertTrue("still running", simulator.process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, simulator.process.exitValue());
		} finally {
			simulator.process.destroy();
		}
	}

	@Test
	public void fatalErrorShowsADialogThenLogsAndExits() throws Exception {
		StringBuffer output = new StringBuffer();
		assertTrue(runToItsLog("joint.obj : 0,0,0 : X : 0,1,0 : 0,1,0 : 1\n", output).startsWith(
				"java.lang.Exception: Error reading config file. Translation type not found"));
		assertTrue(output.toString(), output.toString().contains("Dialog: Myoelectric Arm Simulator Error"));

		// A failure while the window is built, where no dialog can be shown, is logged too.
		assertTrue(runToItsLog("joint.obj : 0,x,0 : R : 0,1,0 : 0,1,0 : 1\n", output).contains(
				"Caused by: java.lang.NumberFormatException"));
	}

	/**
	 * Runs the simulator with the given data/config until it ends, and returns its error log.
	 */
	private static String runToItsLog(String config, StringBuffer output) throws Exception {
		File dir = Files.createTempDirectory("simulator").toFile();
		new File(dir, "data").mkdir();
		Files.copy(new File("data/joint.obj").toPath(), new File(dir, "data/joint.obj").toPath());
		Files.write(new File(dir, "data/config").toPath(), config.getBytes("UTF-8"));

		Program simulator = new Program(dir, ProgramsTest.class.getName());
		assertTrue("still running", simulator.process.waitFor(60, TimeUnit.SECONDS));
		output.append(simulator.output);
		File[] logs = new File(dir, "logs").listFiles();
		assertEquals(output.toString(), 1, logs == null ? 0 : logs.length);
		assertTrue(logs[0].getName().matches("errors_.*\\.txt"));
		return new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
	}

	@Test
	public void networkTestPrintsEveryFiftiethReading() throws Exception {
		Program tool = new Program(new File("."), "johnny5.network.test.NetworkTest");
		try {
			PrintWriter sensor = new PrintWriter(connect(8000).getOutputStream(), true);
			for (int i = 1; i <= 100; i++) {
				sensor.println(i + "-1-2-3-4-5-6-7-8-9-" + (1000 + i));
			}
			tool.waitFor("Timestamp:[1100]");
			String output = tool.output.toString();
			assertTrue(output, output.startsWith("Shoulder Rotation: [50]\nElbow Flexion: [1]\n"));
			assertTrue(output, output.contains("Hand Position: [9]\nTimestamp:[1050]\n"));
			assertEquals(2, output.split("Shoulder Rotation").length - 1);
		} finally {
			tool.process.destroy();
		}
	}

	@Test
	public void networkInputRetrieveTestPrintsFramesAtCheckpoints() throws Exception {
		Program tool = new Program(new File("."), "johnny5.network.test.NetworkInputRetrieveTest");
		try {
			OutputStream sensor = connect(8000).getOutputStream();
			// Binary fields, low byte first: five ints, five doubles, the time and -5.
			ByteBuffer frames = ByteBuffer.allocate(139 * 72).order(ByteOrder.LITTLE_ENDIAN);
			for (int i = 0; i < 139; i++) {
				frames.putInt(1).putInt(2).putInt(3).putInt(4).putInt(5).putDouble(0.5).putDouble(1.5).putDouble(2.5)
						.putDouble(3.5).putDouble(-4.5).putLong(1000 + i).putInt(-5);
			}
			// The first frame arrives in two pieces.
			sensor.write(frames.array(), 0, 30);
			sensor.flush();
			Thread.sleep(300);
			sensor.write(frames.array(), 30, frames.capacity() - 30);
			sensor.flush();
			tool.waitFor("Hand Position: [-4.5]\nTimestamp:[1138]\nEnd Value (-5 always):[-5]\n");
			String output = tool.output.toString();
			assertTrue(output, output.startsWith("Bytes read: 72\nShoulder Rotation: [1]\nElbow Flexion: [2]\n"));
			assertEquals(2, output.split("Bytes read").length - 1);
		} finally {
			tool.process.destroy();
		}
	}

	@Test
	public void objReaderReadsTheShippedMesh() throws Exception {
		Program reader = new Program(new File("."), "johnny5.model.ObjReader");
		assertTrue("still running", reader.process.waitFor(60, TimeUnit.SECONDS));
		reader.waitFor("Vertices:");
		assertEquals("Vertices:\n", reader.output.toString());
	}

	/**
	 * Runs the simulator as its main does and plays its user: every dialog it shows is closed, its
	 * title printed, and with "close" File &gt; Close Simulator is clicked once the window is up.
	 */
	public static void main(String[] args) throws Exception {
		Thread user = new Thread() {
			@Override
			public void run() {
				while (true) {
					for (final Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							System.out.println("Dialog: " + ((JDialog) window).getTitle());
							window.setVisible(false);
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		user.setDaemon(true);
		user.start();
		Simulator.main(args);
		if (args.length > 0) {
			final JMenu file = GUIFactory.getBar().getMenu(0);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					file.getItem(file.getItemCount() - 1).doClick();
				}
			});
		}
	}

	private static Socket connect(int port) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (ConnectException e) {
				assertTrue("nothing listens on " + port, tries < 300);
				Thread.sleep(100);
			}
		}
	}

	/**
	 * A main started in its own JVM on this test's class path; its output, standard error
	 * included, is gathered as it comes.
	 */
	private static class Program {
		final Process process;
		final StringBuffer output = new StringBuffer();

		Program(File dir, String mainClass, String... args) throws Exception {
			String[] command = { new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), mainClass };
			ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
			for (String arg : args) {
				builder.command().add(arg);
			}
			process = builder.start();
			new Thread() {
				@Override
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
						for (String line = in.readLine(); line != null; line = in.readLine()) {
							output.append(line).append('\n');
						}
					} catch (Exception e) {
						output.append(e);
					}
				}
			}.start();
		}

		void waitFor(String text) throws Exception {
			for (int tries = 0; output.indexOf(text) < 0; tries++) {
				assertTrue(output.toString(), tries < 300);
				Thread.sleep(100);
			}
		}
	}
}

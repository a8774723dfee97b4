/*
 * Writes each arm description to a temp file, lets ConfigReader parse it into a KinematicChain,
 * and checks joint types, transforms, limits and the tree's shape. Errors are observed through the
 * default uncaught-exception handler or a captured System.err, which the tests put back in finally
 * blocks. tearDown deletes whatever file config names, including the missing path of the last
 * test.
 */
package johnny5.model.junit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import johnny5.model.ConfigReader;
import johnny5.render.KinematicChain;
import johnny5.render.Matrix4x4;
import johnny5.render.RotationJoint1D;
import johnny5.render.TranslationJoint1D;
import johnny5.render.Vector3;

import org.junit.After;
import org.junit.Test;

/**
 * Reads arm descriptions in data/config's format; the meshes come from the shipped data/.
 */
public class ConfigReaderTest {
	/**
	 * Set by read() or by the test itself, so tearDown always has a file to delete.
	 */
	private File config;

	private KinematicChain read(String text) throws Exception {
		config = File.createTempFile("config", "");
		Files.write(config.toPath(), text.getBytes("UTF-8"));
		return new ConfigReader(config.getPath()).getChain();
	}

	@After
	public void tearDown() {
		config.delete();
	}

	@Test
	public void readsCommentsSymbolsGroupsAndLimits() throws Exception {
		KinematicChain root = read("/* an arm\n" +
				"   of five joints */\n" +
				"#define RATIO 0.5\n" +
				"// the base turns without bound\n" +
				"joint.obj : 1,2,3 : R : 0,inf,0 : 0,inf,0 : RATIO\n" +
				"joint.obj : 0,1,0 : T : -1,0,0 : 2,0,0 : 2\n" +
				"{\n" +
				"joint.obj : 0,0,0 : R : 0,0,-0.5 : 0,0,0.5 : 1\n" +
				"joint.obj : 0,0,0 : r : inf,0,0 : 1,0,0 : 1\n" +
				"}\n" +
				"joint.obj : 0,0,0 : R : 0,-1,0 : 0,inf,0 : 1\n");

		RotationJoint1D base = (RotationJoint1D) root;
		assertArrayEquals(Matrix4x4.translate(new Vector3(1, 2, 3)).getArray(), base.getInitialMatrix().getArray(), 0);
		assertEquals(0.5, base.getSpeedConversionRatio(), 0);
		// The y limits are both written inf, yet -1e6 is kept: inf as a minimum reads as negative
		// infinity and as a maximum as positive infinity, as the limits of the last two grouped
		// joints confirm.
		base.update(-1e6);
		assertEquals(-1e6, base.getRotation(), 0);
		assertArrayEquals(Matrix4x4.rotY(-1e6f).getArray(), base.getJointMatrix().getArray(), 1e-3f);

		TranslationJoint1D slide = (TranslationJoint1D) root.getChild(0);
		assertEquals(2, slide.getSpeedConversionRatio(), 0);
		// Both updates go past the x range of -1 to 2, so the offset is held at 2 and then at -1.
		slide.update(5);
		assertArrayEquals(Matrix4x4.translate(new Vector3(2, 0, 0)).getArray(), slide.getJointMatrix().getArray(), 0);
		slide.update(-5);
		assertEquals(-1, slide.getOffset(), 0);

		// The grouped lines and the one after the group are all children of the slide.
		assertEquals(3, slide.getNumChildren());
		// The one nonzero component picks the axis, here z, and lowercase r is also read as a
		// rotation joint.
		assertLimits(-0.5f, 0.5f, slide.getChild(0));
		assertLimits(Float.NEGATIVE_INFINITY, 1, slide.getChild(1));
		assertLimits(-1, Float.POSITIVE_INFINITY, slide.getChild(2));
		assertTrue(slide.getChild(0).isLeaf() && slide.getChild(1).isLeaf() && slide.getChild(2).isLeaf());
	}

	@Test
	public void unknownJointTypeIsReportedAndEndsTheChain() throws Exception {
		final List<Throwable> reported = new ArrayList<Throwable>();
		UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// This handler collects reports instead of printing them and is put back in the finally
		// block.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable problem) {
				reported.add(problem);
			}
		});
		KinematicChain root;
		try {
			root = read("joint.obj : 0,0,0 : R : 1,0,0 : 1,0,0 : 1\n" +
					"joint.obj : 0,0,0 : Q : 1,0,0 : 1,0,0 : 1\n" +
					"joint.obj : 0,0,0 : R : 1,0,0 : 1,0,0 : 1\n");
			// exec:java runs the program in a thread group that keeps errors to itself.
			Thread inSilentGroup = new Thread(new ThreadGroup("silent") {
				public void uncaughtException(Thread thread, Throwable problem) {
				}
			}, new Runnable() {
				public void run() {
					// The group's uncaughtException does nothing, so the second report can only
					// reach the list if the reader calls the default handler itself.
					new ConfigReader(config.getPath());
				}
			});
			inSilentGroup.start();
			inSilentGroup.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Two reports, one from read() on this thread and one from the silent-group thread.
		assertEquals(2, reported.size());
		for (Throwable problem : reported) {
			assertTrue(problem.getMessage().startsWith("Error reading config file. Translation type not found"));
		}
		// Parsing stops at Q, so the third line is never attached and the root has no children.
		assertTrue(root.isLeaf());
	}

	@Test
	public void blockCommentsEndAtTrailingSpacesOrAtTheEndOfTheFile() throws Exception {
		KinematicChain root = read("joint.obj : 0,0,0 : R : 1,0,0 : 1,0,0 : 1\n" +
				"/* a note\n" +
				"   that ends in spaces */  \n" +
				"joint.obj : 0,0,0 : R : 1,0,0 : 1,0,0 : 1\n" +
				"/* a note never closed\n");
		assertEquals(1, root.getNumChildren());
		assertTrue(root.getChild(0).isLeaf());
	}

	@Test
	public void missingFileWithoutAHandlerIsPrintedAndGivesNoChain() throws Exception {
		config = new File("no-such-config");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// With no default handler, the reader's error goes to System.err, captured here.
		Thread.setDefaultUncaughtExceptionHandler(null);
		System.setErr(new PrintStream(printed, true));
		try {
			// No file means no chain, so getChain returns null rather than throwing.
			assertNull(new ConfigReader(config.getPath()).getChain());
		} finally {
			System.setErr(err);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertTrue(printed.toString(), printed.toString().contains(
				"java.lang.Exception: The file: no-such-config could not be found"));
	}

	private static void assertLimits(float min, float max, KinematicChain joint) {
		assertEquals(min, ((RotationJoint1D) joint).getMinRotation(), 1e-6);
		assertEquals(max, ((RotationJoint1D) joint).getMaxRotation(), 1e-6);
	}
}

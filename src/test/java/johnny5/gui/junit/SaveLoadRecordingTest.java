/*
 * Saves 50000 rotation records through SaveLoadRecording, loads them back and checks that every
 * field matches exactly. setUp builds the records and deletes any leftover test file. The test
 * saves, then loads, printing each timing. tearDown deletes the file again, so each run starts and
 * ends without it on disk.
 */
package johnny5.gui.junit;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import johnny5.gui.action.SaveLoadRecording;
import johnny5.render.RotationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SaveLoadRecordingTest {

	private Vector<RotationInfo> original;
	private static final int N = 50000;
	private static final String FILENAME = "_save_load_test_.mea";
	private File file;
	
	@Before
	public void setUp() throws Exception {
		// Generate test values.
		original = new Vector<RotationInfo>();
		for (int i = 0; i < N; i++) {
			RotationInfo info = new RotationInfo(i);
			original.add(info);
		}
		
		// Point at the test file, deleting any leftover copy.
		file = new File(FILENAME);
		
		// Deleting first means loadFile can only see data written by this run's saveFile.
		if (file.exists()) {
			file.delete();
		}
		
		
	}

	/*
	 * Saved and loaded values must match exactly.
	 */
	@Test
	public void test_save_load() {
		Vector<RotationInfo> loaded;
		
		long start = System.currentTimeMillis();
		// saveFile must return true, and the timing covers only this one call.
		assertEquals(true, SaveLoadRecording.saveFile(original, file));
		long finish = System.currentTimeMillis();
		
		// Record performance metric.
		long res1 = finish - start;
		System.out.println("Saving took: " + res1 + " ms.");
		
		start = System.currentTimeMillis();
		loaded = SaveLoadRecording.loadFile(file);
		finish = System.currentTimeMillis();
		
		// Record performance metric.
		long res2 = finish - start;
		System.out.println("Loading took: " + res2 + " ms.");
		
		// The sizes are checked first, so the indexed loop below cannot run past the end of
		// loaded.
		assertEquals(original.size(), loaded.size());
		
		for (int i = 0; i < original.size(); i++) {
			// A delta of 0.0 demands exact equality, so any precision lost in the saved form fails
			// the test.
			assertEquals(original.get(i).v[0], loaded.get(i).v[0], 0.0);
			assertEquals(original.get(i).v[1], loaded.get(i).v[1], 0.0);
			assertEquals(original.get(i).v[2], loaded.get(i).v[2], 0.0);
			assertEquals(original.get(i).v[3], loaded.get(i).v[3], 0.0);
			assertEquals(original.get(i).v[4], loaded.get(i).v[4], 0.0);
			assertEquals(original.get(i).d[0], loaded.get(i).d[0], 0.0);
			assertEquals(original.get(i).d[1], loaded.get(i).d[1], 0.0);
			assertEquals(original.get(i).d[2], loaded.get(i).d[2], 0.0);
			assertEquals(original.get(i).d[3], loaded.get(i).d[3], 0.0);
			assertEquals(original.get(i).d[4], loaded.get(i).d[4], 0.0);
			
			assertEquals(original.get(i).timeStamp, loaded.get(i).timeStamp, 0.0);
		}
		
		System.out.println("Saving and loading took: " + (res1 + res2) + " ms.");
	}

	@After
	public void tearDown() throws Exception {
		// This cleanup runs even after a failed assertion, so the test file is not left in the
		// working directory.
		if (file.exists()) {
			file.delete();
		}
	}

}

package johnny5.gui.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Scanner;
import java.util.Vector;

import johnny5.render.RotationInfo;

public class SaveLoadRecording {

	/**
	 * Saves a recording of rotations into a file location
	 * 
	 * @param data
	 *            The information about the joint rotations
	 * @param outFile
	 *            The file to save the rotations to
	 * @return TRUE or FALSE, depending on if the save was successful or not
	 */

	public static boolean saveFile(Vector<RotationInfo> data, File outFile) {

		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		// This is only a starting capacity; the builder grows as needed.
		StringBuilder s = new StringBuilder(data.size() * 8);

		for (int i = 0; i < data.size(); i++) {
			RotationInfo q = data.get(i);
			// A record has eleven fields: five v values, five d values and the timestamp. They are
			// comma-separated and end in ';', all on one line, e.g. 1,2,3,4,5,6,7,8,9,10,500;
			s.append(q.v[0]).append(",")
				.append(q.v[1]).append(",")
				.append(q.v[2]).append(",")
				.append(q.v[3]).append(",")
				.append(q.v[4]).append(",")
				.append(q.d[0]).append(",")
				.append(q.d[1]).append(",")
				.append(q.d[2]).append(",")
				.append(q.d[3]).append(",")
				.append(q.d[4]).append(",")
				.append(q.timeStamp).append(";");
		}

		try {
			Writer output = new BufferedWriter(new FileWriter(outFile));
			try {
				output.write(s.toString());
			} finally {
				output.close();
			}

			System.out.println("File contains: \n\n" + s);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Loads a recording of rotations into the simulator
	 * 
	 * @param inFile
	 *            The file of recording
	 * @return A vector of rotation information data
	 */
	public static Vector<RotationInfo> loadFile(File inFile) {

		// An unreadable or empty file yields an empty vector.
		Vector<RotationInfo> data = new Vector<RotationInfo>();

		String s = "";

		/* READ from file */
		try {
			BufferedReader in = new BufferedReader(new FileReader(inFile));
			// Only the first line is read. It holds every record, because saveFile writes no line
			// breaks.
			s = in.readLine();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// an empty file yields no line
		if (s == null) {
			s = "";
		}

		/* Convert file data into string & populate rotationInfo array */
		Scanner scan = new Scanner(s);
		scan.useDelimiter(";");
		while (scan.hasNext()) {
			Scanner subScan = new Scanner(scan.next());
			subScan.useDelimiter(",");
			// Reads ten ints and a long, so v and d must hold whole numbers. A short or
			// non-numeric record throws from Scanner.
			data.add(new RotationInfo(subScan.nextInt(), subScan.nextInt(), subScan.nextInt(), subScan.nextInt(), subScan.nextInt(), subScan.nextInt(), subScan.nextInt(),
					subScan.nextInt(), subScan.nextInt(), subScan.nextInt(), subScan.nextLong()));
		}
		scan.close();
		return data;
	}
}

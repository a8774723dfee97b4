package johnny5.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

import johnny5.render.KinematicChain;
import johnny5.render.Mesh;
import johnny5.render.PhysInfo;
import johnny5.render.RotationJoint1D;
import johnny5.render.TranslationJoint1D;
import johnny5.render.Vector3;

/**
 * Builds a kinematic chain from a config file. Each joint line holds six colon-separated fields:
 * mesh file, location x,y,z, type R or T, left limits, right limits and speed conversion ratio.
 */
public class ConfigReader {

	KinematicChain chain;
	Map<String, String> symbolMap;

	/**
	 * Constructor
	 * 
	 * @param filePath
	 *            the path to the file to be read
	 */
	public ConfigReader(String filePath) {
		File configFile = null;
		BufferedReader input;
		
		chain = null;
		symbolMap = new HashMap<String, String>();

		// Open the file
		try {
			configFile = new File(filePath);
			configFile.getParent();
		} catch (NullPointerException e) {
			System.err.println("Could not open config file. File path is null.");
		} catch (SecurityException e) {
			errorOut("Could not open" + filePath + ", insufficient permissions");
		}

		// Create file reader
		input = null;
		try {
			input = new BufferedReader(new FileReader(configFile));
		} catch (FileNotFoundException e) {
			errorOut("The file: " + configFile.getName() + " could not be found. Please check you path and try again.");
			return;
		}

		// Read input
		parseFile(input);

		try {
			input.close();
		} catch (IOException e) {
			System.err.println("Error closing file.");
		}
	}

	/**
	 * Parse through the input file, setting up the kinematic chain
	 * 
	 * @param input
	 *            input reader
	 */
	void parseFile(BufferedReader input) {
		KinematicChain currentParent = null;
		KinematicChain chainRoot = null;
		boolean inGroup = false;
		String line = "";
		
		// Read in file line by line until EOF
		while (true) {
			try {
				line = input.readLine();
			} catch (IOException e) {
				errorOut("Error reading file.");
				break;
			}

			if (line == null) {
				break;
			}

			line = line.trim();

			if (line.startsWith("//") || line.isEmpty()) {
				// Ignore comments and empty lines.
				continue;
			} else if (line.startsWith("/*")) {
				// Process a multi-line comment.
				readMultiLineComment(line, input);
				continue;
			} else if (line.startsWith("#define")) {
				addSymbol(line);
				continue;
			} else if (line.startsWith("{") || line.startsWith("}")) {
				// Lines inside a group all become children of the same parent
				inGroup = !inGroup; // Flip the state of the group flag
				continue;
			}

			// Replace any symbols from previous #define statements.
			line = replaceSymbols(line);

			// Parse each line of the config file
			String[] configElems = splitOn(line, ":");

			// 1. read object file
			Mesh currentMesh = getMesh(configElems[0]);

			// 2. read translation type
			String typeKey = configElems[2];
			if (typeKey.equalsIgnoreCase("R") || typeKey.equalsIgnoreCase("T")) {
				// Valid translation type.
			} else {
				errorOut("Error reading config file. Translation type not found on line: " + line);
				break;
			}

			// 3. read translation vector
			Vector3 transVector = new Vector3(0.0f, 0.0f, 0.0f);

			String[] leftMax = splitOn(configElems[3], ",");
			String[] rightMax = splitOn(configElems[4], ",");

			int[] transAxis = new int[3];
			float rightTransform = 0.0f;
			float leftTransform = 0.0f;
			// Only the first axis with a nonzero limit becomes the joint axis, and the loop stops
			// there so the limits belong to that axis. Example: left 0,-90,0 and right 0,90,0 give
			// axis (0,1,0) with limits -90 and 90. 'inf' is no bound: negative infinity on the left,
			// positive infinity on the right.
			for (int j = 0; j < leftMax.length; j++) {

				leftTransform = leftMax[j].equalsIgnoreCase("inf") ? Float.NEGATIVE_INFINITY : Float.parseFloat(leftMax[j]);
				rightTransform = rightMax[j].equalsIgnoreCase("inf") ? Float.POSITIVE_INFINITY : Float.parseFloat(rightMax[j]);

				if (leftTransform != 0 || rightTransform != 0) {
					transAxis[j] = 1;
					break;
				}
			}

			transVector = new Vector3(transAxis[0], transAxis[1], transAxis[2]);

			// 4. read coords of location in model space.
			String[] locCoords = splitOn(configElems[1], ",");

			// 5. create PhysInfo
			PhysInfo pinfo = new PhysInfo(currentMesh);
			pinfo.location = new Vector3(Float.parseFloat(locCoords[0]), Float.parseFloat(locCoords[1]), Float
					.parseFloat(locCoords[2]));

			// Actually build the kinematic chain to return to the model
			KinematicChain tempChain = buildChain(typeKey, pinfo, transVector, leftTransform, rightTransform, Double
					.parseDouble(configElems[5]));

			if (tempChain == null) {
				errorOut("Error building kinematic chain for line: " + line);
				break;
			} else if (currentParent == null) {
				// Create the root of the simulation.
				currentParent = tempChain;
				chainRoot = tempChain;
			} else {
				// Add the chain to the "parent" chain.
				currentParent.addChild(tempChain);

				// If not in a group, update the current parent.
				if (!inGroup) {
					currentParent = tempChain;
				}
			}
		}

		// Stays null if no joint line was read; after a break on error, it keeps the joints built
		// so far.
		chain = chainRoot;

	}

	/**
	 * Handles multi-line comments.
	 * 
	 * @param currentLine
	 *            the current comment line.
	 */
	private void readMultiLineComment(String currentLine, BufferedReader file) {

		// The end of the file also ends the comment.
		while (currentLine != null && !currentLine.trim().endsWith("*/")) {

			try {
				currentLine = file.readLine();
			} catch (IOException e) {
				System.err.println("Error reading file.");
				return;
			}
		}

	}

	/**
	 * Adds a symbol to the symbol table.
	 * 
	 * @param currentLine
	 */
	private void addSymbol(String currentLine) {
		// Expects '#define NAME VALUE'; a later definition of the same name replaces the earlier
		// one.
		String[] defParts = splitOn(currentLine, "\\s");
		symbolMap.put(defParts[1], defParts[2]);
	}

	/**
	 * If symbols are defined in the config file, replaces all instances of keys with the values.
	 * 
	 * @param currentLine
	 *            the current configuration line.
	 * @return a modified line with the symbols replaced.
	 */
	private String replaceSymbols(String currentLine) {

		// Keys are used as regular expressions and values as replacement strings; HashMap order is
		// unspecified, so overlapping keys apply in no fixed order.
		for (String key : symbolMap.keySet()) {
			currentLine = currentLine.replaceAll(key, symbolMap.get(key));
		}

		return currentLine;
	}

	/**
	 * A convenience method for splitting on a regex with any number of preceeding whitespace.
	 * 
	 * @param line
	 *            the line to be split
	 * @param marker
	 *            the regex regular expression to split on.
	 * @return split array of words
	 */
	private String[] splitOn(String line, String marker) {
		// Whitespace around the marker is swallowed, so 'a : b' gives ['a', 'b'].
		return line.split("\\s*" + marker + "\\s*");
	}

	/**
	 * Retrieves a mesh from a .obj file.
	 * 
	 * @param objFile
	 *            name of the file in /data
	 * @return a Mesh with the parsed .obj data.
	 */
	private Mesh getMesh(String objFile) {

		// Mesh files are looked up under data/ relative to the working directory.
		ObjReader reader = new ObjReader("data/" + objFile);
		return reader.getMesh();

	}

	/**
	 * Creates and configures a KinematicChain. Expects transVector to be "0" or "1" with one "1" entry.
	 * 
	 * @param typeKey
	 *            a string indicating the translation type - "R" (rotation) or "T" (translation)
	 * @param pinfo
	 *            PhysInfo construct
	 * @param transVector
	 *            translation vector of form [0 | 1, 0 | 1, 0 | 1]
	 * @param leftTransform
	 *            the max rotation to the left from zero OR the minimum translation
	 * @param rightTransform
	 *            the max rotation to the right from zero OR the maximum translation
	 * @param conversionRatio
	 *            the speed conversion ratio of the joint
	 * @return a KinematicChain constructed from the input parameters
	 */
	private KinematicChain buildChain(String typeKey, PhysInfo pinfo, Vector3 transVector, float leftTransform,
			float rightTransform, double conversionRatio) {

		KinematicChain chain;

		// Create the appropriate type of kinematic chain
		if (typeKey.equalsIgnoreCase("R")) {
			chain = new RotationJoint1D(pinfo, transVector);
			((RotationJoint1D) chain).setMinRotation(leftTransform);
			((RotationJoint1D) chain).setMaxRotation(rightTransform);
		} else {
			chain = new TranslationJoint1D(pinfo, transVector);
			((TranslationJoint1D) chain).setMinTranslation(leftTransform);
			((TranslationJoint1D) chain).setMaxTranslation(rightTransform);
		}

		chain.setSpeedConversionRatio(conversionRatio);

		return chain;
	}

	/**
	 * Reports an unrecoverable error to the default uncaught exception handler, or to the thread's
	 * own handler when no default one is installed.
	 * 
	 * @param errorString
	 *            the error text.
	 */
	private void errorOut(String errorString) {
		System.err.println(errorString);
		// Calling the handler directly throws nothing, so control returns to the caller, which
		// must stop on its own. Without a default handler, the thread's group prints the error.
		UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		if (handler == null) {
			handler = Thread.currentThread().getUncaughtExceptionHandler();
		}
		handler.uncaughtException(Thread.currentThread(), new Exception(errorString));
	}

	public KinematicChain getChain() {
		return chain;
	}

}

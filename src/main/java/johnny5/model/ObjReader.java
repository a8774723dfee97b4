package johnny5.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import johnny5.render.Mesh;
import johnny5.render.Triangle3;
import johnny5.render.Vector3;

/**
 * Reads vertices, normals, textures and triangular faces from a Wavefront .obj file; getMesh turns
 * them into triangles.
 */
public class ObjReader {
	
	private List<Vector3> vertices;
	private List<Vector3> normals;
	private List<Vector3> textures;
	private List<Face> faces;
	
	public ObjReader(String filePath) {
		vertices = new ArrayList<Vector3>();
		normals = new ArrayList<Vector3>();
		textures = new ArrayList<Vector3>();
		faces = new ArrayList<Face>();
		File objFile = null;
		BufferedReader input;
		
		// Open the file
		try {
			objFile = new File(filePath);
			// Make sure file is readable
			if (!validateFile(objFile)) {
				System.err.println(filePath + " is not a readable .obj file.");
			}
		} catch (NullPointerException e) {
			System.err.println("Could not open file. File path is null.");
		} catch (SecurityException e) {
			System.err
					.println("Could not open" + filePath + ", insufficient permissions");
		}
		
		// Create file reader
		input = null;
		try {
			input = new BufferedReader(new FileReader(objFile));
		} catch (FileNotFoundException e) {
			System.err.println("The file: " + objFile.getName() + " could not be found. Please check you path and try again.");
			// Nothing is read, so getMesh gives an empty mesh.
			return;
		}
		
		// Read input
		parseFile(input);
		
		try {
			// The reader is closed here once parsing reaches end of file.
			input.close();
		} catch (IOException e) {
			System.err.println("Error closing file.");
		}
	}
	
	/**
	 * Parse through the input file, reading in vertices, normals, faces, etc.
	 * @param input	input reader
	 */
	private void parseFile(BufferedReader input) {
		// Read in file line by line until EOF
		String line = "";
		while (true) {
			// Read in line
			try {
				line = input.readLine();
			} catch (IOException e) {
				System.err.println("Error reading file.");
			}
			
			// Check for EOF
			if (line == null) {
				break;
			}
			
			// Route line to appropriate method
			if (line.startsWith("v ")) {
				readVertex(line);
			} else if (line.startsWith("vt ")) {
				readTexture(line);
			} else if (line.startsWith("vn ")) {
				readNormal(line);
			} else if (line.startsWith("f ")) {
				readFace(line);
			} else if (line.startsWith("s ")) {
				readSmooth(line);
			} else if (line.startsWith("g")) {
				readGroup(line);
			} 
		}
	}
	
	/**
	 * Group lines are currently ignored.
	 * @param line	current input line
	 */
	private void readGroup(String line) {
	}
	
	/**
	 * Smoothing group lines are currently ignored.
	 * @param line	current input line
	 */
	private void readSmooth(String line) {
		
	}
	
	/**
	 * Reads in a line representing a face
	 * @param line	current input line
	 */
	private void readFace(String line) {
		// Example: 'f 1/2/3 4//6 7' gives index groups [1,2,3], [4,-1,6] and [7]. Only triangles
		// are kept, and indices stay 1-based as written; a negative one counts back from the last
		// vertex, texture or normal read so far and is made 1-based too.
		String[] elements = objCoordsSplit(line);
		if (elements.length == 3) {
			Face face = new Face();
			int[] indices = new int[0];
			for (String element : elements) {
				String[] datums = element.split("/");
				indices = new int[datums.length];
				for (int j = 0; j < datums.length; j++) {
					if (!datums[j].isEmpty()) {
						// A non-numeric slot throws NumberFormatException.
						indices[j] = new Integer(datums[j]);
						if (indices[j] < 0) {
							indices[j] += (j == 0 ? vertices : j == 1 ? textures : normals).size() + 1;
						}
					} else {
						indices[j] = -1;
					}
				}
				face.addIndex(indices);
			}
			faces.add(face);
		} else {
			System.err.println("Read face with: " + elements.length + " vertices. The myoelectric arm simulator only allows " +
					"triangular faces, so this face will not be included.");
		}
	}
	
	/**
	 * Reads in a normal.
	 * @param line	current input line
	 */
	private void readNormal(String line) {
		String[] datums = objCoordsSplit(line, 3);
		normals.add(new Vector3(new Float(datums[0]), new Float(datums[1]),
				new Float(datums[2])));
	}
	
	/**
	 * Reads in a line representing a texture.
	 * @param line current input line
	 */
	private void readTexture(String line) {
		String[] datums = objCoordsSplit(line);
		
		// One to three components are padded with zeros: 'vt 0.5 0.25' becomes (0.5, 0.25, 0).
		if (datums.length <= 3) {
			float[] textureData = { 0, 0, 0 };
			int index = 0;
			for (String data : datums) {
				textureData[index] = new Float(data);
				index++;
			}
			textures.add(new Vector3(textureData[0], textureData[1], textureData[2]));
		} else {
			System.err.println("Error: Read a texture with more than 3 dimensions, " +
					"which cannot be rendered. This texture will be skipped.");
		}
	}
	
	/**
	 * Reads in a vertex.
	 * @param line	current input line
	 */
	private void readVertex(String line) {
		// Exactly three values are expected. Extra values are dropped, and fewer throw
		// ArrayIndexOutOfBoundsException, even after the warning.
		String[] datums = objCoordsSplit(line, 3);
		vertices.add(new Vector3(new Float(datums[0]),
				new Float(datums[1]), new Float(datums[2])));
	}
	
	/**
	 * Converts From vertices and faces to a list of triangles.
	 * @return	list of 3-dimensional triangles made using the input vertices and faces
	 */
	private List<Triangle3> getTriangles() {
		List<Triangle3> triangles = new ArrayList<Triangle3>();
		for (Face face : faces) {
			int[] vertexIndex = new int[3];
			for (int i = 0; i < 3; i++) {
				// Only the vertex index, slot 0, is used; texture and normal indices are ignored
				// here.
				vertexIndex[i] = face.getIndices().get(i)[0];
			}
			// .obj vertex indices are 1-based
			triangles.add(new Triangle3(vertices.get(vertexIndex[0] - 1),
					vertices.get(vertexIndex[1] - 1), vertices.get(vertexIndex[2] - 1)));
		}
		return triangles;
	}
	
	/**
	 * Returns a Mesh constructed from the file.
	 * @return	a Mesh constructed from the file
	 */
	public Mesh getMesh() {
		Mesh mesh = new Mesh();
		for (Triangle3 triangle : getTriangles()) {
			mesh.addTriangle(triangle);
		}
		return mesh;
	}
	
	/**
	 * Does the splitting and trimming of .obj input
	 * @param line	the line to be split
	 * @param numMembers	the number of expected members
	 * @return an array of string members
	 */
	private String[] objCoordsSplit(String line, int numMembers) {
		line = clipLine(line);
		String[] datums = line.split("[\\s]+");
		// A count of 0 turns off the length check.
		if (numMembers != 0 && datums.length != numMembers) {
			System.err.println("Invalid input length for vertex. " +
					"Should be " + numMembers + ", found " + datums.length);
		}
		return datums;
	}
	
	/**
	 * Does the splitting and trimming of .obj input
	 * @param line the line to be split
	 */
	private String[] objCoordsSplit(String line) {
		line = clipLine(line);
		String[] datums = line.split("[\\s]+");
		if (datums.length > 3) {
			System.out.println("Fuck");
		}
		return datums;
	}
	
	/**
	 * 
	 * @param file to be validated
	 * @return true if the file is suitable to be read
	 * @throws SecurityException
	 */
	private boolean validateFile(File file) throws SecurityException {
		return file.isFile() && file.canRead();
	}

	public List<Vector3> getVertices() {
		return vertices;
	}

	public List<Vector3> getNormals() {
		return normals;
	}

	public List<Face> getFaces() {
		return faces;
	}
	
	private String clipLine(String inputLine) {
		// Drops the keyword up to the first space, then trims: 'v  1 2 3' becomes '1 2 3'. With no
		// space, indexOf gives -1 and the whole line is kept.
		return inputLine.substring(inputLine.indexOf(" ") + 1).trim();
	}
	
	public static void main(String [] args) {
		
		ObjReader reader = new ObjReader("data/forearm_link.obj");
		reader.getMesh();
		
		System.out.println("Vertices:");
	}

}

/*
 * Writes a small OBJ text to a temporary file, then checks what ObjReader parses from it and the
 * Mesh it builds, and that a missing file yields an empty mesh rather than an exception.
 */
package johnny5.model.junit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import johnny5.model.ObjReader;
import johnny5.render.Mesh;

import org.junit.Test;

public class ObjReaderTest {

	@Test
	public void readsTrianglesAndSkipsOtherFaces() throws Exception {
		File obj = File.createTempFile("mesh", ".obj");
		Files.write(obj.toPath(), ("# a tetrahedron's corner\n" +
				"v 0 0 0\nv  1 0 0\nv 0 1 0\nv 0 0 1\n" +
				"vt 0.5 0.25\nvn 0 0 1\ng corner\ns off\n" +
				"f 1/1/1 2//1 3\nf 1 2 3 4\nf 2 3 4\n").getBytes("UTF-8"));
		ObjReader reader = new ObjReader(obj.getPath());
		// Deleting the file at once only works because the constructor has already read it.
		obj.delete();

		assertEquals(4, reader.getVertices().size());
		assertEquals(1, reader.getVertices().get(1).x, 0);
		assertEquals(1, reader.getNormals().get(0).z, 0);
		// Of the three face lines, only the two triangles are kept, and the four-index face is
		// dropped.
		assertEquals(2, reader.getFaces().size());
		assertArrayEquals(new int[] { 1, 1, 1 }, reader.getFaces().get(0).getIndices().get(0));
		// An empty texture slot, as in 2//1, is stored as -1.
		assertArrayEquals(new int[] { 2, -1, 1 }, reader.getFaces().get(0).getIndices().get(1));
		assertArrayEquals(new int[] { 4 }, reader.getFaces().get(1).getIndices().get(2));

		Mesh mesh = reader.getMesh();
		assertEquals(6, mesh.getIndexes().size());
		assertEquals(4, mesh.getVertices().size());
		assertEquals(2, mesh.getNormals().size());
	}

	@Test
	public void missingFileGivesAnEmptyMesh() {
		assertEquals(0, new ObjReader("no-such.obj").getMesh().getIndexes().size());
	}
}

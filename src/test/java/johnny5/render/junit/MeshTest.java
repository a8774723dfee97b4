/*
 * Checks how Mesh grows as triangles are added and that clear empties it. setUp builds the four
 * faces of a tetrahedron from four shared Vector3 instances: the origin and the unit point on each
 * axis. Later triangles therefore reuse vertices already in the mesh.
 */
package johnny5.render.junit;

import johnny5.render.Mesh;
import johnny5.render.Triangle3;
import johnny5.render.Vector3;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MeshTest {
	private Mesh mesh;
	private Triangle3 triangleA;
	private Triangle3 triangleB;
	private Triangle3 triangleC;
	private Triangle3 triangleD;
	private Vector3 vertexA;
	private Vector3 vertexB;
	private Vector3 vertexC;
	private Vector3 vertexD;
	@Before
	public void setUp() throws Exception {
		vertexA = new Vector3(0,0,0);
		vertexB = new Vector3(1,0,0);
		vertexC = new Vector3(0,1,0);
		vertexD = new Vector3(0,0,1);
		triangleA = new Triangle3(vertexA, vertexB, vertexC);
		triangleB = new Triangle3(vertexB, vertexC, vertexD);
		triangleC = new Triangle3(vertexA, vertexC, vertexD);
		triangleD = new Triangle3(vertexA, vertexB, vertexD);
		mesh = new Mesh();
	}
	
	@Test
	public void testAddTriangle() {
		mesh.addTriangle(triangleA);
		// One triangle adds three indexes, one normal, three vertices, three texture coordinates
		// and three texture-coordinate indexes.
		assertEquals(3 , mesh.getIndexes().size());
		assertEquals(1 , mesh.getNormals().size());
		assertEquals(3 , mesh.getVertices().size());
		assertEquals(3 , mesh.getTextureCoordinates().size());
		assertEquals(3 , mesh.getTextCoordIndexes().size());
		
		mesh.addTriangle(triangleB);
		assertEquals(6 , mesh.getIndexes().size());
		assertEquals(2 , mesh.getNormals().size());
		// triangleB shares B and C with triangleA, so only vertexD is new and the vertex count
		// reaches 4. Indexes still grow by three and normals by one per triangle.
		assertEquals(4 , mesh.getVertices().size());
		// The texture-coordinate list stays at three however many triangles are added, while its
		// index list grows by three each time.
		assertEquals(3 , mesh.getTextureCoordinates().size());
		assertEquals(6 , mesh.getTextCoordIndexes().size());
		
		mesh.addTriangle(triangleC);
		assertEquals(9 , mesh.getIndexes().size());
		assertEquals(3 , mesh.getNormals().size());
		// From here on every vertex is already present, so the vertex count stays at 4.
		assertEquals(4 , mesh.getVertices().size());
		assertEquals(3 , mesh.getTextureCoordinates().size());
		assertEquals(9 , mesh.getTextCoordIndexes().size());
		
		mesh.addTriangle(triangleD);
		assertEquals(12 , mesh.getIndexes().size());
		assertEquals(4 , mesh.getNormals().size());
		assertEquals(4 , mesh.getVertices().size());
		assertEquals(3 , mesh.getTextureCoordinates().size());
		assertEquals(12 , mesh.getTextCoordIndexes().size());
	}
	
	@Test
	public void testClear() {
		mesh.addTriangle(triangleA);
		mesh.addTriangle(triangleB);
		mesh.addTriangle(triangleC);
		mesh.addTriangle(triangleD);
		assertEquals(12 , mesh.getIndexes().size());
		assertEquals(4 , mesh.getNormals().size());
		assertEquals(4 , mesh.getVertices().size());
		assertEquals(3 , mesh.getTextureCoordinates().size());
		assertEquals(12 , mesh.getTextCoordIndexes().size());
		
		mesh.clear();
		// clear must empty all five lists, not only the indexes.
		assertEquals(0, mesh.getIndexes().size());
		assertEquals(0, mesh.getNormals().size());
		assertEquals(0, mesh.getVertices().size());
		assertEquals(0, mesh.getTextureCoordinates().size());
		assertEquals(0, mesh.getTextCoordIndexes().size());

	}
}

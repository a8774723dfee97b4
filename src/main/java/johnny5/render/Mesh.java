package johnny5.render;

import com.sun.opengl.util.texture.Texture;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * This represents a 3D object made from a number of triangles.
 */


public class Mesh {
	
	/** The list of points in the model. */
	private Vector<Vector3> vertices;

	/** The list of indexes. Every three represent a Triangle */
	private Vector<Integer> indexes;

	/** The list of texture Coordinants */
	private Vector<Vector2> texCoord;

	/** The list of texture Indexes */
	private Vector<Integer> texIndexes;
	
	/** One normal per triangle */
	private Vector<Vector3> normals;

	/** The list's display list */
	private int displayList;

	/** Are we using the display list */
	private boolean useDisplay;

	/** The textures this mesh will use */
	private Texture tex = null;

	/**
	 * All five lists start empty, and useDisplay stays false until buildDisplayList has compiled
	 * the geometry.
	 */
	public Mesh() {
		vertices = new Vector<Vector3>();
		indexes = new Vector<Integer>();
		texCoord = new Vector<Vector2>();
		texIndexes = new Vector<Integer>();
		normals = new Vector<Vector3>();
		useDisplay = false;
	}

	/**
	 * Are we using a display list?
	 * 
	 * @return a boolean value of weither a display list is being used to
	 *         display the mesh.
	 */
	public boolean isUsingDisplayList() {
		return useDisplay;
	}

	/**
	 * Get the display list of this mesh.
	 * 
	 * @return the id to the display list
	 */
	public int getDisplayList() {
		return displayList;
	}

	/**
	 * Add a triangle to this mesh.
	 * 
	 * @param myTri
	 *            the triangle to be added
	 */
	public void addTriangle(Triangle3 myTri) {
		// The normal is computed before it is stored so that normals holds exactly one entry per
		// triangle, which is later read as normals.get(i / 3).
		myTri.calcNormal();
		normals.add(myTri.getNormal());
		Vector2 texCoords[] = myTri.getTexCords();
		for (int j = 0; j < 3; j++) {
			// indexOf compares with equals, so a point equal to one already stored reuses that
			// index instead of adding a copy.
			int index = vertices.indexOf(myTri.getPoint(j));
			if (index != -1) {
				indexes.add(index);
				// Texture coordinates are shared separately from positions, so indexes and
				// texIndexes grow in step but can point to different slots.
				index = texCoord.indexOf(myTri.getTexCord(j));
				if (index != -1) {
					texIndexes.add(index);
				} else {
					// The new slot's index is the list size before the add, which is 0 for an
					// empty list.
					texIndexes.add(texCoord.size());
					texCoord.add(texCoords[j]);
				}
			} else {
				// As above, the new vertex's index is taken before the add.
				indexes.add(vertices.size());
				vertices.add(myTri.getPoint(j));
				index = texCoord.indexOf(myTri.getTexCord(j));
				if (index != -1) {
					texIndexes.add(index);
				} else {
					texIndexes.add(texCoord.size());
					texCoord.add(texCoords[j]);
				}
			}
		}
	}

	/**
	 * Get the Model's vertexes.
	 * 
	 * @return a Vector of Vector3s which are the model's vertexes
	 */
	public Vector<Vector3> getVertices() {
		return vertices;
	}

	/**
	 * Get the Texture Coordinant list.
	 * 
	 * @return The list of texture coordinants
	 */
	public Vector<Vector2> getTextureCoordinates() {
		return texCoord;
	}

	/**
	 * Get the list of index values.
	 * 
	 * @return a list of index values
	 */
	public Vector<Integer> getIndexes() {
		return indexes;
	}

	/**
	 * Get the list of Texture Coordinant Indexes
	 * 
	 * @return the list of texture coordinant indexes
	 */
	public Vector<Integer> getTextCoordIndexes() {
		return texIndexes;
	}

	/**
	 * Get the list of normals.
	 * 
	 * @return a list of normal Vector3
	 */
	public Vector<Vector3> getNormals() {
		return normals;
	}

	/**
	 * Clear the model data.
	 */
	public void clear() {
		texCoord.clear();
		texIndexes.clear();
		vertices.clear();
		indexes.clear();
		normals.clear();
	}

	/**
	 * Set the texture this mesh will use.
	 * 
	 * @param tex
	 *            the texture to apply
	 */
	public void setTexture(Texture tex) {
		this.tex = tex;
	}

	/**
	 * Get the texture this Model should use
	 * 
	 * @return the applied texture
	 * 
	 * @see Texture
	 */
	public Texture getTexture() {
		return tex;
	}

	/**
	 * This is used for drawing to the screen
	 * 
	 * @param gLDrawable
	 *            the drawing area
	 * @param matrix
	 *            the transform applied while drawing
	 */
	public void draw(GLAutoDrawable gLDrawable, Matrix4x4 matrix) {
		GL gl = gLDrawable.getGL();
		System.out.println("Drawing mesh");
		// The push comes before the multiply so the transform affects only this mesh, and the pop
		// after the braces restores the caller's matrix.
		gl.glPushMatrix();{
			// glMultMatrixf reads the 16 floats in column-major order.
			gl.glMultMatrixf( FloatBuffer.wrap( matrix.getArray() ));
			assert (vertices != null);
			assert (indexes != null);
			gl.glEnable(GL.GL_LIGHTING);
			gl.glEnable(GL.GL_TEXTURE_2D);
			if (tex != null) {
				tex.enable();
				tex.bind();
			}
			if (useDisplay == false) {
				gl.glBegin(GL.GL_TRIANGLES);
				// Each pass draws one whole triangle because i advances three times, so
				// indexes.size() must be a multiple of three. The normal is set once per triangle;
				// for example, i = 6 selects normals.get(2).
				for (int i = 0; i < indexes.size(); i++) {
					Vector3 vec = normals.get(i / 3);
					gl.glNormal3f(vec.x, vec.y, vec.z);
					Vector2 texPoint = texCoord.get(texIndexes.get(i));
					gl.glTexCoord2f(texPoint.x, texPoint.y);
					vec = vertices.get(indexes.get(i));
					gl.glVertex3f(vec.x, vec.y, vec.z);
		
					i++;
		
					texPoint = texCoord.get(texIndexes.get(i));
					gl.glTexCoord2f(texPoint.x, texPoint.y);
					vec = vertices.get(indexes.get(i));
					gl.glVertex3f(vec.x, vec.y, vec.z);
		
					i++;
		
					texPoint = texCoord.get(texIndexes.get(i));
					gl.glTexCoord2f(texPoint.x, texPoint.y);
					vec = vertices.get(indexes.get(i));
					gl.glVertex3f(vec.x, vec.y, vec.z);
				}
				gl.glEnd();
			} else {
				// This replays the geometry as it was when buildDisplayList ran, so later changes
				// to the lists are not drawn.
				gl.glCallList(displayList);
			}
			
		}gl.glPopMatrix();
	}

	/**
	 * This is the same as the other draw, but no transform is applied.
	 */
	public void draw(GLAutoDrawable gLDrawable) {
		GL gl = gLDrawable.getGL();
		System.out.println("Drawing mesh");
		// Pairs the pop at the end, so the caller's matrix is left as it was.
		gl.glPushMatrix();
		assert (vertices != null);
		assert (indexes != null);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_TEXTURE_2D);
		if (tex != null) {
			tex.enable();
			tex.bind();
		}
		if (useDisplay == false) {
			gl.glBegin(GL.GL_TRIANGLES);
			for (int i = 0; i < indexes.size(); i++) {
				Vector3 vec = normals.get(i / 3);
				gl.glNormal3f(vec.x, vec.y, vec.z);
				Vector2 texPoint = texCoord.get(texIndexes.get(i));
				gl.glTexCoord2f(texPoint.x, texPoint.y);
				vec = vertices.get(indexes.get(i));
				gl.glVertex3f(vec.x, vec.y, vec.z);
	
				i++;
	
				texPoint = texCoord.get(texIndexes.get(i));
				gl.glTexCoord2f(texPoint.x, texPoint.y);
				vec = vertices.get(indexes.get(i));
				gl.glVertex3f(vec.x, vec.y, vec.z);
	
				i++;
	
				texPoint = texCoord.get(texIndexes.get(i));
				gl.glTexCoord2f(texPoint.x, texPoint.y);
				vec = vertices.get(indexes.get(i));
				gl.glVertex3f(vec.x, vec.y, vec.z);
			}
			gl.glEnd();
		} else {
			gl.glCallList(displayList);
		}
		gl.glPopMatrix();
	}
	/**
	 * This compiles the current triangles once with GL_COMPILE, so nothing is drawn while the list
	 * is being built.
	 */
	public void buildDisplayList(GL gl) {
		// Only one list is ever built, and any later call returns at once, even after clear.
		if (useDisplay) {
			return;
		}
		displayList = gl.glGenLists(1);
		gl.glNewList(displayList, GL.GL_COMPILE);
		gl.glBegin(GL.GL_TRIANGLES);
		for (int i = 0; i < indexes.size(); i++) {
			Vector3 vec = normals.get(i / 3);
			gl.glNormal3f(vec.x, vec.y, vec.z);
			Vector2 texPoint = texCoord.get(texIndexes.get(i));
			gl.glTexCoord2f(texPoint.x, texPoint.y);

			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);

			i++;

			texPoint = texCoord.get(texIndexes.get(i));
			gl.glTexCoord2f(texPoint.x, texPoint.y);

			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);

			i++;

			texPoint = texCoord.get(texIndexes.get(i));
			gl.glTexCoord2f(texPoint.x, texPoint.y);

			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);
		}
		gl.glEnd();
		gl.glEndList();
		// The flag is set last so that draw switches to glCallList only once the list is complete.
		useDisplay = true;
	}
}

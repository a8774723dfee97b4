package johnny5.render;

import com.sun.opengl.util.texture.Texture;

import java.nio.FloatBuffer;
import java.util.Observer;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

//
// Simple node that represents a kinematic chain
//
public abstract class KinematicChain extends RenderUnit implements Observer {
	// The initial information that the object is loaded with
	private PhysInfo initial;

	// A vector of chains that represent the children
	private Vector<KinematicChain> children;

	// The parent chain (if necessary) that this chain is attached to
	private KinematicChain parent;

	private boolean wireframe;
	
	//conversion between kinect units and joint angle units
	protected double speedConversionRatio;

	/**
	 * Marked changed at creation, so the first notifyObservers call is delivered.
	 */
	public KinematicChain(final PhysInfo anInitial) {
		initial = anInitial;
		parent = null;
		wireframe = false;
		children = new Vector<KinematicChain>();
		// A ratio of 1.0 passes kinect units through unchanged.
		speedConversionRatio = 1.0;
		super.setChanged();
	}

	// Abstract method that returns the physical transformation
	abstract public PhysInfo getPhysicalTranformation();

	/**
	 * Returns the joint matrix of this chain
	 *@return Matrix4x4 - the joint matrix
	 */
	abstract public Matrix4x4 getJointMatrix();

	/**
	 * public Matrix4x4 getInitialMatrix
	 * 
	 * Gets the inital matrix information of this chain
	 * @param none
	 * @return Matrix4x4 - A matrix that represents the initial information
	 */
	public Matrix4x4 getInitialMatrix() {
		return initial.toMatrix();
	}
	/**
	 * public PhysInfo getInitialPhysInfo
	 *  
	 * @param none
	 * @return PhysInfo - The physical characteristics of the initial chain
	 */
	public PhysInfo getInitialPhysInfo() {
		return initial;
	}

	/**
	 * public int getNumChildren
	 * 
	 * Gets the number of children that this chain has
	 *  
	 * @param none
	 * @return int - The number of children that this chain has
	 */
	public int getNumChildren() {
		return children.size();
	}

	/**
	 * public int addChild
	 * This adds a chaild to this chain
	 * @param KinematicChain aChain - a child chain to be added to this chain
	 * @return non-negative int - the child ID of the added chain
	 */
	public int addChild(final KinematicChain aChain) {
		// Appends without removing the chain from any earlier parent. The returned id is its
		// index, so the first child gets 0.
		children.add(aChain);
		aChain.parent = this;
		// This chain observes the child, so the child's notifications reach this chain's update.
		aChain.addObserver(this);
		setChanged();
		return children.size() - 1;
	}

	/**
	 * public KinematicChain getChild
	 * This will return the KinematicChain object that represents the requested child
	 * @param non-negative int - index - the child id of the object that is requested
	 * @return KinematicChain - the pointer to the child
	 */
	public KinematicChain getChild(final int index) {
		// An index outside 0 to getNumChildren()-1 throws.
		return children.get(index);
	}

	/**
	 * public KinematicChain getParent
	 * 
	 * Returns the parent of this chain
	 * @param none
	 * @return KinematicChain - The parent of this chain
	 */
	public KinematicChain getParent() {
		return parent;
	}

	/**
	 * Sets the parent of this chain
	 *@param aChain the new parent
	 */
	public void setParent(final KinematicChain aChain) {
		// Only sets the field. Unlike addChild, it neither adds to children nor registers an
		// observer.
		parent = aChain;
	}

	/**
	 * Tells whether this chain has no children
	 *@return true if this chain has no children
	 */
	public boolean isLeaf() {
		if(children.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * private void renderMeshRecursive
	 *
	 * This method renders the mesh of this chain in the OpenGL world.
	 * @param Mesh amesh - This constantains the mesh information for the object
	 * @param Matrix4x4 offset - The offset of the matrix from the origin of the parent object
	 * @param Matrix4x4 mat = The joint matrix of the chain.
	 * @param GLAutoDrawable gLDrawable - the current opengl drawable
	 * @return none
	 */
	private void renderMeshRecursive(final Mesh aMesh, final Matrix4x4 offset, final Matrix4x4 mat,
					final GLAutoDrawable gLDrawable) {
		final GL gl = gLDrawable.getGL();
		final Vector<Vector3> vertices, normals;
		final Vector<Vector2> texCoord;
		final Vector<Integer> indexes, texIndexes;
		Vector2 texPoint;
		Vector3 vec;
		
		// apply the offset and the joint matrix
		gl.glMultMatrixf(FloatBuffer.wrap(offset.getArray()));
		gl.glMultMatrixf(FloatBuffer.wrap(mat.getArray()));
		
		vertices = aMesh.getVertices();
		indexes = aMesh.getIndexes();
		texCoord = aMesh.getTextureCoordinates();
		texIndexes = aMesh.getTextCoordIndexes();
		normals = aMesh.getNormals();
		
		assert (vertices != null);
		assert (indexes != null);

		// Enable lighting and texturing
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_TEXTURE_2D);
		Texture tex = aMesh.getTexture();
		// The texture is optional, but GL_TEXTURE_2D is enabled either way.
		if (tex!= null){
			tex.enable();
			tex.bind();
		}
		
		if (!aMesh.isUsingDisplayList()){
			gl.glBegin(GL.GL_TRIANGLES);

			// each triangle uses three indexes and one normal
			for(int i = 0; i < indexes.size(); i++) {
				vec = normals.get(i/3);
				gl.glNormal3f(vec.x, vec.y,vec.z);
	
				texPoint = texCoord.get(texIndexes.get(i));
				gl.glTexCoord2f(texPoint.x, texPoint.y);
				vec = vertices.get(indexes.get(i));
				gl.glVertex3f(vec.x, vec.y, vec.z);
	
				// Advancing i here plus the loop's i++ consumes three entries per pass, so the
				// size must be a multiple of 3.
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
		}else{
			gl.glCallList(aMesh.getDisplayList());
		}
	}

	/**
	 * private void renderMeshRecursiveWire
	 *
	 * This method renders the mesh of this chain in the OpenGL world
	 * but only renders the wireframe
	 * @param Mesh amesh - This constantains the mesh information for the object
	 * @param Matrix4x4 offset - The offset of the matrix from the origin of the parent object
	 * @param Matrix4x4 mat = The joint matrix of the chain.
	 * @param GLAutoDrawable gLDrawable - the current opengl drawable
	 * @return none
	 */
	private void renderMeshRecursiveWire(final Mesh aMesh, final Matrix4x4 offset, final Matrix4x4 mat,
					final GLAutoDrawable gLDrawable) {
		final GL gl = gLDrawable.getGL();
		final Vector<Vector3> vertices;
		final Vector<Integer> indexes;
		Vector3 vec;
		
		// apply the offset and the joint matrix
		gl.glMultMatrixf(FloatBuffer.wrap(offset.getArray()));
		gl.glMultMatrixf(FloatBuffer.wrap(mat.getArray()));
		vertices = aMesh.getVertices();
		indexes = aMesh.getIndexes();

		assert (vertices != null);
		assert (indexes != null);

		
		// Disable lighting and texturing
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_TEXTURE_2D);
		Texture tex = aMesh.getTexture();
		if (tex!= null){
			tex.enable();
			tex.bind();
		}

		// draw each triangle as a line loop
		for(int i=0; i<indexes.size(); i++) {
			gl.glBegin(GL.GL_LINE_LOOP);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);
			i++;
			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);
			i++;
			vec = vertices.get(indexes.get(i));
			gl.glVertex3f(vec.x, vec.y, vec.z);
			gl.glEnd();
		}
	}

	/**
	 * Returns the conversion ratio between kinect units and joint angle units
	 *@return the conversion ratio
	 */
	public double getSpeedConversionRatio() {
		return speedConversionRatio;
	}

	/**
	 * Sets the conversion ratio between kinect units and joint angle units
	 *@param speedConversionRatio the conversion ratio
	 */
	public void setSpeedConversionRatio(double speedConversionRatio) {
		this.speedConversionRatio = speedConversionRatio;
	}

	@Override
	public void draw(final GLAutoDrawable gLDrawable) {
		final GL gl = gLDrawable.getGL();

		// Get the mesh information for the objet
		Mesh mesh = this.getInitialPhysInfo().getMesh();
		
		//Need to build it (will only do it if necessary)
		if (!mesh.isUsingDisplayList()){
			mesh.buildDisplayList(gLDrawable.getGL());
		}
		
		final Matrix4x4 offset = this.getInitialMatrix();
		final Matrix4x4 transform = this.getJointMatrix();

		// Wireframe always draws in immediate mode and never uses the display list.
		if(wireframe) {
			renderMeshRecursiveWire(mesh, offset, transform, gLDrawable);
		} else {
			renderMeshRecursive(mesh, offset, transform, gLDrawable);
		}

		// Now, make sure that the children are rendered
		for(int i = 0; i < children.size(); i++) {
			// Push the current set of matrices
			gl.glPushMatrix();
			children.get(i).draw(gLDrawable);
			gl.glPopMatrix();
		}
	}
}

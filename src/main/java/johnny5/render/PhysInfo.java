/*
 * Holds the placement of one mesh: location, rotation, uniform scale and visibility. toMatrix
 * turns these into the transform used when the mesh is drawn.
 */
package johnny5.render;

import java.util.Observable;

/**
 * PhysicsInfo represents all the physical aspects of a model, including
 * position, scale, rotation and visibility.
 *
 */
public class PhysInfo extends Observable{
    private Mesh mesh;
	public Vector3 location;
    public Quaternion rotation;
	public float scale;
	private boolean visible;
	
	public PhysInfo (Mesh aMesh) {
		mesh = aMesh;
		location = new Vector3();
        rotation = new Quaternion();
		scale = 1;
		visible = true;
		
		// Only sets the Observable changed flag; observers hear nothing until notifyObservers is
		// called.
		this.setChanged();
	}
    
	public void setMesh(Mesh aMesh) {
        mesh = aMesh;
        this.setChanged();
    }
    
    public Mesh getMesh() {
        return mesh;
    }
    
	/**
	 * The product is translate × rotate × scale; with scale 2 and the identity rotation, only the
	 * scale and translation parts differ from the identity matrix.
	 */
	public Matrix4x4 toMatrix() {
        Matrix4x4 mScale = Matrix4x4.scale(scale);
        Matrix4x4 mRot = rotation.toMatrix();
        Matrix4x4 mTrans = Matrix4x4.translate(location);
        return mTrans.multiply(mRot).multiply(mScale);
        
    }
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean state) {
		visible = state;
		this.setChanged();
	}
	
	@Override
	public PhysInfo clone() {
		// The copy shares the same Mesh object; the location and rotation come from their own
		// clone methods.
		PhysInfo result = new PhysInfo(mesh);
		result.location = location.clone();
		result.rotation = rotation.clone();
		result.scale = scale;
		result.visible = visible;
		return result;
	}
}

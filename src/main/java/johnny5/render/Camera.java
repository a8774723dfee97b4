package johnny5.render;

import java.awt.Point;
import java.util.Observable;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 *This contains the camera data to be used for viewing
 *
 */
public class Camera extends Observable {
	/**
	 * World position of the eye. target, upVector and rightVector are directions relative to it.
	 */
	private Vector3 pos;

	// this stores the direction of the camera
	private Vector3 target;

	/**
	 * Kept at unit length. Every change to it also recomputes rightVector.
	 */
	private Vector3 upVector;

	/**
	 * Always target cross upVector, normalized, and recomputed whenever either of those changes.
	 */
	private Vector3 rightVector;

	final GL gl;

	final GLU glu;

	//
	// Default constructor
	//
	public Camera(GL aGL) {
		gl = aGL;
		glu = new GLU();
		// Starts at the origin looking down positive Y with Z up
		pos = new Vector3(0, 0, 0);
		// target is a direction, not a point. lookAtTarget adds pos to it.
		target = new Vector3(0, 1, 0);
		upVector = new Vector3(0, 0, 1);
		// Matches target cross up: (0,1,0) x (0,0,1) = (1,0,0).
		rightVector = new Vector3(1, 0, 0);
	}

	//
	// Public methods
	//

	/**
	 * Applies the camera transformation with gluLookAt
	 */
	public void lookAtTarget() {
		// Target direction is relative to source
		glu.gluLookAt(pos.x, pos.y, pos.z, target.x + pos.x, target.y + pos.y, target.z + pos.z, upVector.x, upVector.y,
						upVector.z);
	}

	/**
	 * Rotates the camera around its direction
	 *@param amount the rotation angle
	 */
	public void rotateByX(final float amount){
		// Rolling about the view direction changes only up and right, never target.
		final Quaternion q = Quaternion.fromAxisAngle(target, amount);
		upVector = q.rotate(upVector).normalize();
		rightVector = target.cross(upVector).normalize();
		// setChanged is required first, or notifyObservers delivers nothing.
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Rotates the camera around its right vector
	 *@param amount the rotation angle
	 */
	public void rotateByY(final float amount){
		// rightVector is the rotation axis, so it stays unchanged and perpendicular to the new
		// target.
		final Quaternion q = Quaternion.fromAxisAngle(rightVector, amount);
		target = q.rotate(target).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Rotates the camera around its up vector
	 *@param amount the rotation angle
	 */
	public void rotateByZ(final float amount){
		final Quaternion q = Quaternion.fromAxisAngle(upVector, amount);
		target = q.rotate(target).normalize();
		// The axis upVector is unchanged, so only right needs recomputing.
		rightVector = target.cross(upVector).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Rotates the camera around its direction, right and up vectors at once
	 *@param amount the rotation angles
	 */
	public void rotateByXYZ(final Vector3 amount){
		// All three quaternions are built from the axes as they are before this call changes any
		// of them.
		final Quaternion x = Quaternion.fromAxisAngle(target, amount.x);
		final Quaternion y = Quaternion.fromAxisAngle(rightVector, amount.y);
		final Quaternion z = Quaternion.fromAxisAngle(upVector, amount.z);
		// target gets the combined x*y*z rotation, while upVector is rotated by x alone.
		final Quaternion m = x.multiply(y).multiply(z);
		target = m.rotate(target).normalize();
		upVector = x.rotate(upVector).normalize();
		rightVector = target.cross(upVector).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Points the camera at a point
	 *@param aTarget the point to look at
	 */
	public void setTarget(final Vector3 aTarget) {
		// Takes a world point and stores the unit direction from pos to it.
		target = aTarget.sub(pos).normalize();
		rightVector = target.cross(upVector).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Sets the direction of the camera
	 *@param aTarget the new direction
	 */
	public void setDir(final Vector3 aTarget) {
		// Normalized, so any nonzero length gives the same direction.
		target = aTarget.normalize();
		rightVector = target.cross(upVector).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Sets the position of the camera
	 *@param position the new position
	 */
	public void setPos(final Vector3 position) {
		pos = position;
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Sets the up vector of the camera
	 *@param up the new up vector
	 */
	public void setUp(final Vector3 up) {
		upVector = up.normalize();
		rightVector = target.cross(upVector).normalize();
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * public Vector3 getUp
	 * This method will get the up position of the camera
	 * @param none
	 * @return Vector3 - A vector representing the up position of the camera
	 */
	public Vector3 getUp(){
		return upVector;
	}

	/**
	 * public Vector3 getRight
	 * This method will get the right position of the camera
	 * @param none
	 * @return Vector3 - A vector representing the right position of the camera
	 */
	public Vector3 getRight(){
		return rightVector;
	}

	/**
	 * public Vector3 getDir
	 * This method will get the direction of the camera
	 * @param none
	 * @return Vector3 - A vector representing the direction of the camera
	 */
	public Vector3 getDir(){
		return target;
	}

	/**
	 * public Vector3 getPos
	 * This method will get the position of the camera
	 * @param none
	 * @return Vector3 - A vector representing the position of the camera
	 */
	public Vector3 getPos(){
		return pos;
	}

	//Funcs for the editor
	/**
	 * Resets the orientation and then rotates it by the given angles
	 *@param rot the rotation angles
	 */
	public void setRot(final Vector3 rot) {
		// Resets to the constructor's axes before rotating, so rot is an absolute orientation, not
		// an increment.
		target = new Vector3(0, 1, 0);
		rightVector = new Vector3(1, 0, 0);
		upVector = new Vector3(0, 0, 1);
		this.rotateByXYZ(rot);
	}

	/**
	 * Builds a ray from the camera through a window coordinate
	 *@param x the window x coordinate
	 *@param y the window y coordinate
	 *@return the picking ray
	 */
	public Ray getPickerRay(final int x, final int y) {
		// x and y are OpenGL window coordinates, with the origin at the bottom-left of the
		// viewport.
		final Ray result = new Ray();

		final double[] near = new double[3];
		final double[] far = new double[3];
		final double[] proj = new double[16];
		final double[] model = new double[16];
		final int[] view = new int[4];

		// get matrixes from OpenGL
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, model, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, proj, 0);
		gl.glGetIntegerv(GL.GL_VIEWPORT, view, 0);

		// Window depths 0 and 1 unproject to points on the near and far planes.
		glu.gluUnProject(x, y, 0.0, model, 0, proj, 0, view, 0, near, 0);
		glu.gluUnProject(x, y, 1.0, model, 0, proj, 0, view, 0, far, 0);

		final Vector3 vNear = new Vector3(near[0], near[1], near[2]);
		final Vector3 vFar = new Vector3(far[0], far[1], far[2]);

		// Compute the ray direction; the source is the camera position pos
		final Vector3 dir = vFar.sub(vNear).normalize();

		// The ray starts at pos, not at the near-plane point.
		result.set(pos, dir);
		return result;
	}

	/**
	 * Builds a ray from the camera through a window point
	 *@param loc the window point
	 *@return the picking ray
	 */
	public Ray getPickerRay(final Point loc) {
		// Passes loc unchanged, so its y must already be measured from the viewport bottom.
		return getPickerRay(loc.x, loc.y);
	}

	@Override
	public String toString() {
		String result = "";
		result += "Pos: " + pos.toString();
		result += ", Target: " + target.toString();
		result += ", UpVector: " + upVector.toString();
		result += ", rightVector: " + rightVector.toString();
		return result;
	}
}

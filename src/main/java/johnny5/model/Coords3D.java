/*
 * Stores one fixed 3D point; getCoords returns a new array each call.
 */
package johnny5.model;

public class Coords3D {

	private float x;
	private float y;
	private float z;

	public Coords3D(Float xCoord, Float yCoord, Float zCoord) {

		x = xCoord;
		y = yCoord;
		z = zCoord;
	}

	public float[] getCoords() {
		return new float[] { x, y, z };
	}
}

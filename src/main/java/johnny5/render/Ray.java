/*
 * A ray stored as an origin and a direction. The constructor and set keep the given vectors
 * themselves, not copies.
 */
package johnny5.render;

public class Ray {
	public Vector3 orig;
	public Vector3 dir;
	
	public Ray() {
		orig = new Vector3();
		dir = new Vector3();
	}
	
	public Ray(Vector3 origin, Vector3 direction) {
		orig = origin;
		dir = direction;
	}
	
	/**
	 * Gives the point orig + dir·s; s = 0 yields the origin.
	 */
	public Vector3 multiply(float s) {
		return dir.multiply(s).add(orig);
	}
	
	public void set(Vector3 Origin, Vector3 Direction) {
		orig = Origin;
		dir = Direction;
	}
	
	@Override
	public String toString() {
		String result = "Origin: " + orig.toString();
		result += " direction: " + dir.toString();
		return result;
	}
}

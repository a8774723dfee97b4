/*
 * Quaternion math with vector part x, y, z and scalar t, used for rotations. It has component-wise
 * arithmetic, the Hamilton product, rotation of vectors, spherical interpolation, and conversions
 * to and from rotation matrices, axis-angle and Euler angles. Most operations return a new
 * Quaternion, while the methods ending in Assign change this one and return it for chaining.
 */
package johnny5.render;

/**
 * This is a Quaternion class.
 */
public class Quaternion {
	/**
	 * The no-argument constructor sets these to (0,0,0,1), the identity rotation.
	 */
	public float x, y, z, t;

	/**
	 * Creates a default quaternion.
	 */
	public Quaternion() {
		x = 0;
		y = 0;
		z = 0;
		t = 1;
	}

	/**
	 * Creates a new quaternion using the given args.
	 * 
	 * @param x
	 *            The x coord
	 * @param y
	 *            The y coord
	 * @param z
	 *            The z coord
	 * @param t
	 *            The scalar part
	 */
	public Quaternion(float x, float y, float z, float t) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.t = t;
	}

	public Quaternion add(Quaternion op) {
		Quaternion result = new Quaternion();
		result.t = op.t + t;
		result.x = op.x + x;
		result.y = op.y + y;
		result.z = op.z + z;
		return result;
	}

	public Quaternion addAssign(Quaternion op) {
		t += op.t;
		x += op.x;
		y += op.y;
		z += op.z;
		return this;
	}

	public Quaternion sub(Quaternion op) {
		Quaternion result = new Quaternion();
		result.t = t - op.t;
		result.x = x - op.x;
		result.y = y - op.y;
		result.z = z - op.z;
		return result;
	}

	public Quaternion subAssign(Quaternion op) {
		t -= op.t;
		x -= op.x;
		y -= op.y;
		z -= op.z;
		return this;
	}

	/**
	 * Hamilton product this × op; it is not commutative. For example, (1,0,0,0) × (0,1,0,0) gives
	 * (0,0,1,0).
	 */
	public Quaternion multiply(Quaternion op) {
		Quaternion result = new Quaternion();
		result.t = t * op.t - x * op.x - y * op.y - z * op.z;
		result.x = t * op.x + x * op.t + y * op.z - z * op.y;
		result.y = t * op.y - x * op.z + y * op.t + z * op.x;
		result.z = t * op.z + x * op.y - y * op.x + z * op.t;
		return result;
	}

	public Quaternion multAssign(Quaternion op) {
		// Temporaries keep every new component based on the old values; writing t first would
		// corrupt the x, y and z formulas.
		float newT = t * op.t - x * op.x - y * op.y - z * op.z;
		float newX = t * op.x + x * op.t + y * op.z - z * op.y;
		float newY = t * op.y - x * op.z + y * op.t + z * op.x;
		float newZ = t * op.z + x * op.y - y * op.x + z * op.t;
		t = newT;
		x = newX;
		y = newY;
		z = newZ;
		return this;
	}

	/**
	 * Float division, so f = 0 yields infinities or NaN instead of an exception.
	 */
	public Quaternion divAssign(float f) {
		t /= f;
		x /= f;
		y /= f;
		z /= f;
		return this;
	}

	public Quaternion divide(float f) {
		return new Quaternion(x / f, y / f, z / f, t / f);
	}

	public Quaternion multAssign(float f) {
		t *= f;
		x *= f;
		y *= f;
		z *= f;
		return this;
	}

	public Quaternion multiply(float f) {
		return new Quaternion(x * f, y * f, z * f, t * f);
	}

	/**
	 * Four-dimensional dot product; for two unit quaternions it is the cosine of half the angle
	 * between them, the same sum interpolate computes.
	 */
	public float inner(Quaternion op) {
		return t * op.t + x * op.x + y * op.y + z * op.z;
	}

	/**
	 * Returns t·B − op.t·A − A×B, where A and B are the two vector parts.
	 */
	public Vector3 outer(Quaternion op) {
		Vector3 A = new Vector3(x, y, z);
		Vector3 B = new Vector3(op.x, op.y, op.z);
		return B.multiply(t).sub(A.multiply(op.t)).sub(A.cross(B));
	}

	public Vector3 cross(Quaternion op) {
		Vector3 A = new Vector3(x, y, z);
		Vector3 B = new Vector3(op.x, op.y, op.z);
		return A.cross(B);
	}

	/**
	 * Treats v as the pure quaternion (v, 0) and returns this × (v, 0) without building it.
	 */
	public Quaternion multiply(Vector3 v) {
		return new Quaternion(t * v.x + y * v.z - z * v.y, t * v.y + z * v.x - x
				* v.z, t * v.z + x * v.y - y * v.x, -(x * v.x + y * v.y + z * v.z));
	}

	/**
	 * Computes q·v·q*. This is a pure rotation only when q has unit length. Example: 90° about z,
	 * q = (0,0,0.7071,0.7071), turns (1,0,0) into (0,1,0).
	 */
	public Vector3 rotate(Vector3 v) {
		Quaternion r = multiply(v).multiply(conjugate());
		return new Vector3(r.x, r.y, r.z);
	}

	/**
	 * Spherical interpolation from this (weight 0) toward q (weight 1), weighting each end by a
	 * sine ratio of the half-angle.
	 */
	public Quaternion interpolate(Quaternion q, float weight) {
		Quaternion qm = new Quaternion();

		double cosHalfTheta = t * q.t + x * q.x + y * q.y + z * q.z;

		if (Math.abs(cosHalfTheta) >= 1) {
			// Returns this same object, not a copy, when the dot product reaches ±1.
			return this;
		}

		double halfTheta = Math.acos(cosHalfTheta);
		double sinHalfTheta = Math.sqrt(1 - cosHalfTheta * cosHalfTheta);

		// A near-zero sine means the dot product is close to ±1. This branch returns the plain
		// midpoint, whatever the weight, to avoid dividing by almost zero.
		if (Math.abs(sinHalfTheta) < 0.001) {
			qm.t = t * 0.5f + q.t * 0.5f;
			qm.x = x * 0.5f + q.x * 0.5f;
			qm.y = y * 0.5f + q.y * 0.5f;
			qm.z = z * 0.5f + q.z * 0.5f;
			return qm;
		}

		double ratioA = Math.sin((1 - weight) * halfTheta) / sinHalfTheta;
		double ratioB = Math.sin(weight * halfTheta) / sinHalfTheta;
		qm.t = (float) (t * ratioA + q.t * ratioB);
		qm.x = (float) (x * ratioA + q.x * ratioB);
		qm.y = (float) (y * ratioA + q.y * ratioB);
		qm.z = (float) (z * ratioA + q.z * ratioB);
		return qm;
	}

	/**
	 * Fills the upper 3×3 with the rotation for a unit quaternion and sets [3][3] to 1. The
	 * identity quaternion gives 1s on that diagonal and 0s off it.
	 */
	public Matrix4x4 toMatrix() {
		Matrix4x4 result = new Matrix4x4();

		result.set(3, 3, 1);
		float x2 = x + x;
		float y2 = y + y;
		float z2 = z + z;
		float xx = x * x2;
		float xy = x * y2;
		float xz = x * z2;
		float yy = y * y2;
		float yz = y * z2;
		float zz = z * z2;
		float tx = t * x2;
		float ty = t * y2;
		float tz = t * z2;

		result.set(0, 0, 1 - (yy + zz));
		result.set(0, 1, xy - tz);
		result.set(0, 2, xz + ty);
		result.set(1, 0, xy + tz);
		result.set(1, 1, 1 - (xx + zz));
		result.set(1, 2, yz - tx);
		result.set(2, 0, xz - ty);
		result.set(2, 1, yz + tx);
		result.set(2, 2, 1 - (xx + yy));

		return result;
	}

	/**
	 * Reads only the upper 3×3. For a rotation, trace + 1 equals 4t², so t comes from it while
	 * that is above 1e-3. Otherwise the largest diagonal entry picks which component to take from
	 * a square root, which keeps s away from zero. Example: the identity gives s = 0.25, t = 1 and
	 * x = y = z = 0.
	 */
	public static Quaternion fromMatrix(Matrix4x4 a) {
		Quaternion result = new Quaternion();

		float s;
		float trace = a.get(0, 0) + a.get(1, 1) + a.get(2, 2) + 1.0f;
		if (trace > 1e-3) {
			s = (float) (0.5 / Math.sqrt(trace));
			result.t = 0.25f / s;
			result.x = (a.get(2, 1) - a.get(1, 2)) * s;
			result.y = (a.get(0, 2) - a.get(2, 0)) * s;
			result.z = (a.get(1, 0) - a.get(0, 1)) * s;
		} else {
			if (a.get(0, 0) > a.get(1, 1) && a.get(0, 0) > a.get(2, 2)) {
				s = (float) (2.0 * Math.sqrt(1.0f + a.get(0, 0) - a.get(1, 1) - a
						.get(2, 2)));
				result.t = (a.get(2, 1) - a.get(1, 2)) / s;
				result.x = 0.25f * s;
				result.y = (a.get(0, 1) + a.get(1, 0)) / s;
				result.z = (a.get(0, 2) + a.get(2, 0)) / s;
			} else if (a.get(1, 1) > a.get(2, 2)) {
				s = (float) (2.0 * Math.sqrt(1.0f + a.get(1, 1) - a.get(0, 0) - a
						.get(2, 2)));
				result.t = (a.get(0, 2) - a.get(2, 0)) / s;
				result.x = (a.get(0, 1) + a.get(1, 0)) / s;
				result.y = 0.25f * s;
				result.z = (a.get(1, 2) + a.get(2, 1)) / s;
			} else {
				s = (float) (2.0 * Math.sqrt(1.0f + a.get(2, 2) - a.get(0, 0) - a
						.get(1, 1)));
				result.t = (a.get(1, 0) - a.get(0, 1)) / s;
				result.x = (a.get(0, 2) + a.get(2, 0)) / s;
				result.y = (a.get(1, 2) + a.get(2, 1)) / s;
				result.z = 0.25f * s;
			}
		}

		return result;
	}

	/**
	 * axis.w holds the angle in radians; the axis is used as given, so it must already be unit
	 * length for a unit result.
	 */
	public static Quaternion fromAxisAngle(Vector4 axis) {
		float sinHalfAngle = (float) Math.sin(axis.w / 2.0f);
		Quaternion ret = new Quaternion();
		ret.t = (float) Math.cos(axis.w / 2.0f);
		ret.x = axis.x * sinHalfAngle;
		ret.y = axis.y * sinHalfAngle;
		ret.z = axis.z * sinHalfAngle;
		return ret;
	}

	public static Quaternion fromAxisAngle(Vector3 axis, float angle) {
		float sinHalfAngle = (float) Math.sin(angle / 2.0f);
		Quaternion ret = new Quaternion();
		ret.t = (float) Math.cos(angle / 2.0f);
		ret.x = axis.x * sinHalfAngle;
		ret.y = axis.y * sinHalfAngle;
		ret.z = axis.z * sinHalfAngle;
		return ret;
	}

	public static Quaternion fromAxisAngle(float xin, float yin, float zin, float angle) {
		float sinHalfAngle = (float) Math.sin(angle / 2.0f);
		Quaternion ret = new Quaternion();
		ret.t = (float) Math.cos(angle / 2.0f);
		ret.x = xin * sinHalfAngle;
		ret.y = yin * sinHalfAngle;
		ret.z = zin * sinHalfAngle;
		return ret;
	}

	/**
	 * Returns the angle in w as 2·acos(t) and the unit axis in x, y, z. Example:
	 * (0,0,0.7071,0.7071) gives angle π/2 about (0,0,1).
	 */
	public Vector4 toAxisAngle() {
		Vector4 result = new Vector4();
		float s;
		float normal;

		// acos is only defined up to 1, so t > 1 is handled through the normalized copy.
		if (t > 1) {
			// normalize leaves this unchanged, so the normalized copy answers instead.
			return normalize().toAxisAngle();
		}

		result.w = (float) (2 * Math.acos(t));
		s = (float) Math.sqrt(1 - t * t);

		// No vector part, as in the identity, leaves no axis to scale: it stays zero.
		if (x == 0 && y == 0 && z == 0) {
			return result;
		}

		// s is near zero when t is near ±1; dividing by the length of the vector part then gives
		// the axis without blowing up.
		if (s < 0.001) {
			normal = 1 / (float) Math.sqrt(x * x + y * y + z * z);
			result.x = x * normal;
			result.y = y * normal;
			result.z = z * normal;
		} else {
			s = 1 / s;
			result.x = x * s;
			result.y = y * s;
			result.z = z * s;
		}
		return result;
	}

	/**
	 * test is half the sine of the y result. Past ±0.499, y is within about 2.6° of ±90°; there
	 * the code sets y to ±π/2, x to 0, and puts the whole remaining turn in z.
	 */
	public Vector3 toEuler() {
		Vector3 result = new Vector3();
		double test = x * y + z * t;
		if (test > 0.499) {
			result.z = (float) (2 * Math.atan2(x, t));
			result.y = (float) (Math.PI / 2);
			result.x = 0;
			return result;
		}
		if (test < -0.499) {
			result.z = (float) (-2 * Math.atan2(x, t));
			result.y = (float) (-Math.PI / 2);
			result.x = 0;
			return result;
		}
		double sqx = x * x;
		double sqy = y * y;
		double sqz = z * z;
		result.z = (float) Math.atan2(2 * y * t - 2 * x * z, 1 - 2 * sqy - 2 * sqz);
		result.y = (float) Math.asin(2 * test);
		result.x = (float) Math.atan2(2 * x * t - 2 * y * z, 1 - 2 * sqx - 2 * sqz);
		return result;
	}

	/**
	 * The z angle feeds c1 and s1, y feeds c2 and s2, and x feeds c3 and s3. A zero vector gives
	 * the identity (0,0,0,1).
	 */
	public static Quaternion fromEuler(Vector3 euler) {
		Vector3 e = euler.multiply(0.5f); // the formula works on half angles

		double c1 = Math.cos(e.z), c2 = Math.cos(e.y), c3 = Math.cos(e.x);
		double s1 = Math.sin(e.z), s2 = Math.sin(e.y), s3 = Math.sin(e.x);

		double c2c3 = c2 * c3;
		double s2c3 = s2 * c3;
		double c2s3 = c2 * s3;
		double s2s3 = s2 * s3;

		Quaternion ret = new Quaternion();
		ret.t = (float) (c1 * c2c3 - s1 * s2s3);
		ret.x = (float) (s1 * s2c3 + c1 * c2s3);
		ret.y = (float) (s1 * c2c3 + c1 * s2s3);
		ret.z = (float) (c1 * s2c3 - s1 * c2s3);
		return ret;
	}

	/**
	 * For a unit quaternion this is also its inverse, which rotate relies on.
	 */
	public Quaternion conjugate() {
		Quaternion result = new Quaternion();
		result.t = t;
		result.x = -x;
		result.y = -y;
		result.z = -z;
		return result;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z + t * t);
	}

	@Override
	public Quaternion clone() {
		return new Quaternion(x, y, z, t);
	}

	/**
	 * Returns a new quaternion and leaves this unchanged. For zero length, result keeps its
	 * default (0,0,0,1), so the identity comes back.
	 */
	public Quaternion normalize() {
		Quaternion result = new Quaternion();
		float m = (float) Math.sqrt(x * x + y * y + z * z + t * t);
		if (m != 0) {
			result.x = x / m;
			result.y = y / m;
			result.z = z / m;
			result.t = t / m;
		}
		return result;
	}
}

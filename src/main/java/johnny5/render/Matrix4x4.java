package johnny5.render;

/**
 * A 4x4 matrix of floats, indexed [row][column]. Vectors are columns, so a.multiply(b) applies b
 * first and a second.
 */
public class Matrix4x4 {
	private float[][] m;

	/**
	 * Creates a matrix with all sixteen entries zero.
	 */
	public Matrix4x4() {
		m = new float[4][4];
	}

	public static Matrix4x4 Identity() {
		Matrix4x4 result = new Matrix4x4();
		for (int i = 0; i < 4; i++) {
			result.m[i][i] = 1;
		}
		return result;
	}

	public float get(int row, int col) {
		return m[row][col];
	}

	public void set(int row, int col, float value) {
		m[row][col] = value;
	}

	/**
	 * The sixteen entries in column-major order, as glMultMatrixf reads them.
	 */
	public float[] getArray() {
		float[] result = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				result[col * 4 + row] = m[row][col];
			}
		}
		return result;
	}

	/**
	 * This is the product this * op, so op is applied first.
	 */
	public Matrix4x4 multiply(Matrix4x4 op) {
		Matrix4x4 result = new Matrix4x4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int k = 0; k < 4; k++) {
					result.m[row][col] += m[row][k] * op.m[k][col];
				}
			}
		}
		return result;
	}

	public Vector4 multiply(Vector4 v) {
		float[] in = { v.x, v.y, v.z, v.w };
		float[] out = new float[4];
		for (int row = 0; row < 4; row++) {
			for (int k = 0; k < 4; k++) {
				out[row] += m[row][k] * in[k];
			}
		}
		return new Vector4(out[0], out[1], out[2], out[3]);
	}

	/**
	 * v is treated as a point (w = 1), so translations apply to it.
	 */
	public Vector3 multiply(Vector3 v) {
		Vector4 result = multiply(new Vector4(v.x, v.y, v.z, 1f));
		return new Vector3(result.x, result.y, result.z);
	}

	public Matrix4x4 multiply(float f) {
		Matrix4x4 result = new Matrix4x4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				result.m[row][col] = m[row][col] * f;
			}
		}
		return result;
	}

	public Matrix4x4 multAssign(float f) {
		m = multiply(f).m;
		return this;
	}

	public Matrix4x4 divide(float f) {
		return multiply(1f / f);
	}

	public Matrix4x4 divAssign(float f) {
		return multAssign(1f / f);
	}

	public Matrix4x4 Transpose() {
		Matrix4x4 result = new Matrix4x4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				result.m[col][row] = m[row][col];
			}
		}
		return result;
	}

	/**
	 * The signed determinant of the 3x3 matrix left when row and col are removed.
	 */
	private float cofactor(int row, int col) {
		float[] a = new float[9];
		int index = 0;
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				if (r != row && c != col) {
					a[index++] = m[r][c];
				}
			}
		}
		float minor = a[0] * (a[4] * a[8] - a[5] * a[7]) - a[1] * (a[3] * a[8] - a[5] * a[6]) + a[2]
				* (a[3] * a[7] - a[4] * a[6]);
		return (row + col) % 2 == 0 ? minor : -minor;
	}

	/**
	 * Expands along the first row.
	 */
	public float Determinant() {
		float det = 0;
		for (int col = 0; col < 4; col++) {
			det += m[0][col] * cofactor(0, col);
		}
		return det;
	}

	/**
	 * The adjugate divided by the determinant; a singular matrix gives infinite or NaN entries.
	 */
	public Matrix4x4 Inverse() {
		float det = Determinant();
		Matrix4x4 result = new Matrix4x4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				result.m[col][row] = cofactor(row, col) / det;
			}
		}
		return result;
	}

	/**
	 * diag(k, k, k, 1)
	 */
	public static Matrix4x4 scale(float k) {
		Matrix4x4 result = Identity();
		for (int i = 0; i < 3; i++) {
			result.m[i][i] = k;
		}
		return result;
	}

	public static Matrix4x4 translate(Vector3 t) {
		Matrix4x4 result = Identity();
		result.m[0][3] = t.x;
		result.m[1][3] = t.y;
		result.m[2][3] = t.z;
		return result;
	}

	/**
	 * Right-handed rotation about x by angle radians.
	 */
	public static Matrix4x4 rotX(float angle) {
		return rotateAroundAxis(new Vector3(1, 0, 0), angle);
	}

	public static Matrix4x4 rotY(float angle) {
		return rotateAroundAxis(new Vector3(0, 1, 0), angle);
	}

	public static Matrix4x4 rotZ(float angle) {
		return rotateAroundAxis(new Vector3(0, 0, 1), angle);
	}

	/**
	 * Rotation by angle radians about a unit axis, by Rodrigues' formula
	 * c I + s [axis]x + (1 - c) axis axis^T.
	 */
	public static Matrix4x4 rotateAroundAxis(Vector3 axis, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float[] k = { axis.x, axis.y, axis.z };
		// cross[row][col] holds [axis]x, the matrix of axis cross v.
		float[][] cross = { { 0, -axis.z, axis.y }, { axis.z, 0, -axis.x }, { -axis.y, axis.x, 0 } };
		Matrix4x4 result = Identity();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				result.m[row][col] = (row == col ? c : 0) + s * cross[row][col] + (1 - c) * k[row] * k[col];
			}
		}
		return result;
	}

	/**
	 * rotX(x) * rotY(y) * rotZ(z), so the z rotation applies first.
	 */
	public static Matrix4x4 rotXYZ(Vector3 angles) {
		return rotX(angles.x).multiply(rotY(angles.y)).multiply(rotZ(angles.z));
	}

	public static Matrix4x4 rotXYZtrans(Vector3 angles, Vector3 t) {
		return translate(t).multiply(rotXYZ(angles));
	}
}

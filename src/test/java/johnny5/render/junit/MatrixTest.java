/*
 * Exercises Matrix4x4 through JUnit. The tests build matrices with the static factories and check
 * products, scalar arithmetic, determinants, transposes and inverses against expected matrices or
 * transformed vectors. setUp resets all four fields to the identity before every test. A field a
 * test never reassigns, most often matrixD, therefore serves as the identity reference. Matrices
 * are compared entry by entry through testMatrix, and vectors component by component within a
 * small tolerance.
 */
package johnny5.render.junit;

import johnny5.render.Matrix4x4;
import johnny5.render.Quaternion;
import johnny5.render.Vector3;
import johnny5.render.Vector4;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class MatrixTest {
	/**
	 * Working matrices shared by the tests; setUp resets them before each test so nothing carries
	 * over between tests.
	 */
	private Matrix4x4 matrixA;
	private Matrix4x4 matrixB;
	private Matrix4x4 matrixC;
	private Matrix4x4 matrixD;
	
	@Before
	public void setUp() throws Exception {
		matrixA = Matrix4x4.Identity();
		matrixB = Matrix4x4.Identity();
		matrixC = Matrix4x4.Identity();
		matrixD = Matrix4x4.Identity();
	}

	//Test multiplying two scale matrices
	@Test
	public void testMultiplyFloat() {
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		// Scale matrices compose by multiplying their factors, so scale(2) times scale(3) must
		// equal scale(6).
		testMatrix(matrixA.multiply(matrixB), matrixC);
		
	}
	
	//Test multiplying the matrix with a vector
	@Test
	public void testMultiplyVector4() {
		matrixA = Matrix4x4.translate(new Vector3(1f,1f,1f));
		// The point has w = 1, which lets the translation column apply: a translation by (1,1,1)
		// moves (0,0,0,1) to (1,1,1,1), and w must stay 1.
		Vector4 v = new Vector4(0,0,0,1);
		
		v = matrixA.multiply(v);
		
		assertEquals(1, v.x, .01);
		assertEquals(1, v.y, .01);
		assertEquals(1, v.z, .01);
		assertEquals(1, v.w, .01);
	}
	
	@Test
	public void testMultiplyVector3() {
		matrixA = Matrix4x4.translate(new Vector3(1f,1f,1f));
		Vector3 v = new Vector3(0,0,0);
		
		// The Vector3 overload must also apply the translation, so a three-component vector is
		// treated as a point: (0,0,0) becomes (1,1,1).
		v = matrixA.multiply(v);
		
		assertEquals(1, v.x, .01);
		assertEquals(1, v.y, .01);
		assertEquals(1, v.z, .01);
	}
	
	@Test
	public void testMultiplyMatrix4x4() {
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		testMatrix(matrixA.multiply(matrixB), matrixC);	
		
		matrixD = Matrix4x4.translate(new Vector3(1f,1f,1f));
		Vector3 v = new Vector3(1f,1f,1f);
		
		// A becomes scale(2)·scale(3)·scale(6) = scale(36), and D = translate(1,1,1)·A scales
		// first and then translates. So (1,1,1) goes to (36,36,36) and then to (37,37,37).
		matrixA = matrixA.multiply(matrixB).multiply(matrixC);
		matrixD = matrixD.multiply(matrixA);
		
		v = matrixD.multiply(v);
		assertEquals(37, v.x, .01);
		assertEquals(37, v.y, .01);
		assertEquals(37, v.z, .01);		
	}
	@Test
	public void testMultAssign() {
		matrixA.multAssign(3f);
		// Multiplying the identity by 3 also turns the bottom-right entry into 3. scale(3) keeps
		// that entry at 1, as its determinant of 27 shows, so resetting entry (3,3) to 1 makes the
		// two matrices comparable.
		matrixA.set(3, 3, 1);
		
		matrixB = Matrix4x4.scale(3f);
		testMatrix(matrixA, matrixB);
	}

	@Test
	public void testDivide() {
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		// scale(s) leaves entry (3,3) at 1, so it is set to s here to make the whole diagonal s.
		// Dividing by s then yields the identity held in matrixD.
		matrixA.set(3, 3, 2f);
		matrixB.set(3, 3, 3f);
		matrixC.set(3, 3, 6f);
		
		matrixA = matrixA.divide(2f);
		matrixB = matrixB.divide(3f);
		matrixC = matrixC.divide(6f);
		
		testMatrix(matrixA, matrixD);
		testMatrix(matrixB, matrixD);
		testMatrix(matrixC, matrixD);

	}
	
	@Test
	public void testDivAssign() {
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		matrixA.set(3, 3, 2f);
		matrixB.set(3, 3, 3f);
		matrixC.set(3, 3, 6f);
		
		matrixA.divAssign(2f);
		matrixB.divAssign(3f);
		// divAssign also returns a matrix; assigning that result to matrixC must give the same
		// identity as the in-place calls above.
		matrixC = matrixC.divAssign(6f);
		
		testMatrix(matrixA, matrixD);
		testMatrix(matrixB, matrixD);
		testMatrix(matrixC, matrixD);
	}
	
	@Test
	public void testIdentity() {
		assertEquals(matrixA.Determinant(), 1, .001);
		// A product of four identities must still be the identity.
		testMatrix(matrixA.multiply(matrixB).multiply(matrixC).multiply(matrixD), matrixA);
	}
	@Test
	public void testDeterminant() {
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		// Only the three spatial axes are scaled, so the determinant is the factor cubed: 2³ = 8,
		// 3³ = 27, 6³ = 216, and the unscaled identity gives 1.
		assertEquals(matrixA.Determinant(), 8, .001);
		assertEquals(matrixB.Determinant(), 27, .001);
		assertEquals(matrixC.Determinant(), 216, .001);
		assertEquals(matrixD.Determinant(), 1, .001);
	
	}
	@Test
	public void testTranspose() {
		matrixA = Matrix4x4.rotX((float) (Math.PI/2f));
		// A matrix and its transpose share a determinant; this is checked here for a quarter turn
		// about x and below for a translation.
		assertEquals(matrixA.Determinant(), matrixA.Transpose().Determinant(), .001);
		
		// The identity is symmetric, so its transpose must equal it.
		testMatrix(matrixB, matrixB.Transpose());
		
		matrixC = Matrix4x4.translate(new Vector3(1f,1f,1f));
		
		assertEquals(matrixC.Determinant(), matrixC.Transpose().Determinant(), .001);
		
		matrixD = Matrix4x4.scale(6f);
		
		//Multiply the matrix B by 2, transposing it and getting the determ has to be 16
		matrixB.multAssign(2);
		
		// multAssign(2) on the identity doubles all four diagonal entries, including (3,3). The
		// determinant is therefore 2⁴ = 16, unlike scale(2), whose determinant is 8.
		assertEquals(matrixB.Transpose().Determinant(), 16, .001);
		assertEquals(matrixD.Transpose().Determinant(), 216, .001);
	}
	
	@Test
	public void testInverse() {
		
		// The identity is its own inverse.
		testMatrix(matrixA, matrixA.Inverse());
		
		matrixD.multAssign(6f);
		
		// After multAssign(6f), D is diag(6,6,6,6), so its inverse must be the identity times 1/6.
		testMatrix(matrixD.Inverse(), matrixA.multiply(1f/6f));
		
		matrixB = Matrix4x4.rotZ(0.5f);
		matrixC = matrixB.Inverse();
		
		// A rotation times its inverse must give the identity.
		testMatrix(matrixA, matrixB.multiply(matrixC));
		
	
	}
	
	@Test
	public void testRotX() {
		matrixA = Matrix4x4.rotX((float) Math.PI);
		matrixB = Matrix4x4.rotX((float) -Math.PI);
		
		// Turns of π and −π about the same axis reach the same orientation, so the two matrices
		// must match within tolerance. Their product is a full turn and must equal the identity in
		// matrixC.
		testMatrix(matrixA,matrixB);
		
		testMatrix(matrixA.multiply(matrixB),matrixC);
		
		Vector3 v = new Vector3(1,1,1);
		
		Vector3 result = matrixA.multiply(v);
		
		//X should stay the same
		assertEquals(result.x, v.x, .01);
		//Y and Z should be inverted
		assertEquals(result.y, -v.y, .01);
		assertEquals(result.z, -v.z, .01);
		
		
		// A vector with unequal components shows that each axis maps onto itself rather than a
		// swapped axis, which (1,1,1) cannot reveal: (1,1.5,3) must become (1,−1.5,−3).
		v = new Vector3(1,1.5,3);
		
		result = matrixA.multiply(v);
		
		//X should stay the same
		assertEquals(result.x, v.x, .01);
		//Y and Z should be inverted
		assertEquals(result.y, -v.y, .01);
		assertEquals(result.z, -v.z, .01);
		
	
	}
	@Test
	public void testRotY() {
		matrixA = Matrix4x4.rotY((float) Math.PI);
		matrixB = Matrix4x4.rotY((float) -Math.PI);
		
		// As with rotX, the turns of ±π about y must agree and must compose to the identity.
		testMatrix(matrixA,matrixB);
		
		testMatrix(matrixA.multiply(matrixB),matrixC);
		
		Vector3 v = new Vector3(1,1,1);
		
		Vector3 result = matrixA.multiply(v);
		
		//X and z should be inverted.
		assertEquals(result.x, -v.x, .01);
		//y should stay the same
		assertEquals(result.y, v.y, .01);
		//X and z should be inverted.
		assertEquals(result.z, -v.z, .01);
		
		
		// (1,1.5,3) must become (−1,1.5,−3).
		v = new Vector3(1,1.5,3);
		
		result = matrixA.multiply(v);
		
		//X and z should be inverted.
		assertEquals(result.x, -v.x, .01);
		//y should stay the same
		assertEquals(result.y, v.y, .01);
		//X and z should be inverted.
		assertEquals(result.z, -v.z, .01);
		
		
	
	}
	
	@Test
	public void testRotZ() {
		matrixA = Matrix4x4.rotZ((float) Math.PI);
		matrixB = Matrix4x4.rotZ((float) -Math.PI);
		
		// The turns of ±π about z must agree and must compose to the identity.
		testMatrix(matrixA,matrixB);

		testMatrix(matrixA.multiply(matrixB),matrixC);
		
		Vector3 v = new Vector3(1,1,1);
		
		Vector3 result = matrixA.multiply(v);
		
		//x and y should be inverted
		assertEquals(result.x, -v.x, .01);
		assertEquals(result.y, -v.y, .01);
		//z should stay the same
		assertEquals(result.z, v.z, .01);
		
		
		// (1,1.5,3) must become (−1,−1.5,3).
		v = new Vector3(1,1.5,3);
		
		result = matrixA.multiply(v);
		
		//x and y should be inverted
		assertEquals(result.x, -v.x, .01);
		assertEquals(result.y, -v.y, .01);
		//z should stay the same
		assertEquals(result.z, v.z, .01);
		
		
	
	}	
	
	@Test
	public void testScale() {
		//POSITIVE SCALING
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		assertEquals(matrixA.Determinant(), 8, .001);
		assertEquals(matrixB.Determinant(), 27, .001);
		assertEquals(matrixC.Determinant(), 216, .001);
		
		testMatrix(matrixA.multiply(matrixB), matrixC);
		
		Vector3 v = new Vector3(1,1,1);
		
		Vector3 result = matrixA.multiply(v);
		//All should be double
		assertEquals(result.x, v.x*2, .01);
		assertEquals(result.y, v.y*2, .01);
		assertEquals(result.z, v.z*2, .01);
		//Multiply another vector
		v = new Vector3(1,1.5,3);
		
		result = matrixA.multiply(v);
		//All should be double
		assertEquals(result.x, v.x*2, .01);
		assertEquals(result.y, v.y*2, .01);
		assertEquals(result.z, v.z*2, .01);
		

	}
	
	@Test
	public void testRotateAroundAxis() {
		//(0,0,0), (1,0,0) expected rot x
		float angle = (float) Math.PI/2f;
		// These are reference quarter turns about each coordinate axis. rotateAroundAxis with the
		// matching unit axis must reproduce each one, and Quaternion.fromAxisAngle(...).toMatrix()
		// must agree with rotateAroundAxis.
		matrixA = Matrix4x4.rotX(angle);
		matrixB = Matrix4x4.rotY(angle);
		matrixC = Matrix4x4.rotZ(angle);
		
		//(0,0,0), (1,0,0) 
		testMatrix(matrixA,Matrix4x4.rotateAroundAxis(new Vector3(1,0,0), angle));
		testMatrix(matrixB,Matrix4x4.rotateAroundAxis(new Vector3(0,1,0), angle));
		testMatrix(matrixC,Matrix4x4.rotateAroundAxis(new Vector3(0,0,1), angle));
	
		//These should be equal if my math is going to be correct
		testMatrix(Quaternion.fromAxisAngle(new Vector3(1,0,0), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(1,0,0), angle));
		testMatrix(Quaternion.fromAxisAngle(new Vector3(0,1,0), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(0,1,0), angle));
		testMatrix(Quaternion.fromAxisAngle(new Vector3(0,0,1), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(0,0,1), angle));

		// The same checks are repeated for −π/2, where the sine terms change sign.
		angle = -(float) Math.PI/2f;
		matrixA = Matrix4x4.rotX(angle);
		matrixB = Matrix4x4.rotY(angle);
		matrixC = Matrix4x4.rotZ(angle);
		//(0,0,0), (1,0,0) 
		testMatrix(matrixA,Matrix4x4.rotateAroundAxis(new Vector3(1,0,0), angle));
		testMatrix(matrixB,Matrix4x4.rotateAroundAxis(new Vector3(0,1,0), angle));
		testMatrix(matrixC,Matrix4x4.rotateAroundAxis(new Vector3(0,0,1), angle));
	
		//These should be equal if my math is going to be correct
		testMatrix(Quaternion.fromAxisAngle(new Vector3(1,0,0), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(1,0,0), angle));
		testMatrix(Quaternion.fromAxisAngle(new Vector3(0,1,0), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(0,1,0), angle));
		testMatrix(Quaternion.fromAxisAngle(new Vector3(0,0,1), angle).toMatrix(), Matrix4x4.rotateAroundAxis(new Vector3(0,0,1), angle));
		
		Vector3 v = new Vector3(1,1,1).normalize();
		testMatrix(Quaternion.fromAxisAngle(v, angle).toMatrix(), Matrix4x4.rotateAroundAxis(v, angle));

		// (0.5, 0.5, √0.5) has length √(0.25 + 0.25 + 0.5) = 1, so like the normalized (1,1,1) it
		// is already a unit axis.
		v = new Vector3(0.5f,0.5f,Math.sqrt(0.5f));
		testMatrix(Quaternion.fromAxisAngle(v, angle).toMatrix(), Matrix4x4.rotateAroundAxis(v, angle));

	}
	
	@Test
	public void testRotXYZ() {
		//NOTE: Double the angle, get to the same spot
		
		matrixA = Matrix4x4.rotX((float) Math.PI);
		matrixB = Matrix4x4.rotY((float) Math.PI);
		matrixC = Matrix4x4.rotZ((float) Math.PI);
		
		// The upper 3×3 blocks of half turns about x, y and z are diag(1,−1,−1), diag(−1,1,−1) and
		// diag(−1,−1,1). Their product is diag(1,1,1), so the chain must equal the identity in
		// matrixD.
		testMatrix(matrixA.multiply(matrixB).multiply(matrixC) ,matrixD);
		
		// For the same reason, rotXYZ with π on every axis must equal rotXYZ with zero angles,
		// which is the identity.
		matrixA = Matrix4x4.rotXYZ(new Vector3(Math.PI,Math.PI,Math.PI));
		matrixB = Matrix4x4.rotXYZ(new Vector3(0,0,0));
		
		testMatrix(matrixA, matrixB);
	}
	
	@Test
	public void testRotXYZtrans() {
		//NOTE: Double the angle, get to the same spot
		matrixA = Matrix4x4.rotX((float) Math.PI);
		matrixB = Matrix4x4.rotY((float) Math.PI);
		matrixC = Matrix4x4.rotZ((float) Math.PI);
		// rotXYZtrans(angles, t) must equal translate(t)·rotX·rotY·rotZ, so a point is rotated
		// before it is translated.
		matrixD = Matrix4x4.translate(new Vector3(1,1,1));
		
		//Test to make sure translation and rotation is the same as separate
		testMatrix(matrixD.multiply(matrixA).multiply(matrixB).multiply(matrixC) ,
				Matrix4x4.rotXYZtrans(new Vector3(Math.PI,Math.PI,Math.PI), new Vector3(1,1,1)));
		
		matrixA = Matrix4x4.rotXYZ(new Vector3(Math.PI,Math.PI,Math.PI));
		matrixB = Matrix4x4.rotXYZ(new Vector3(0,0,0));
	
		// With zero translation, rotXYZtrans reduces to rotXYZ. Because the three half turns
		// cancel, π angles and zero angles give the same matrix, and matrixA and matrixB are
		// interchangeable in these checks.
		testMatrix(matrixA, Matrix4x4.rotXYZtrans(new Vector3(Math.PI,Math.PI,Math.PI), new Vector3(0,0,0)));
		testMatrix(matrixA, Matrix4x4.rotXYZtrans(new Vector3(0,0,0), new Vector3(0,0,0)));
		
		testMatrix(matrixB, Matrix4x4.rotXYZtrans(new Vector3(Math.PI,Math.PI,Math.PI), new Vector3(0,0,0)));
		testMatrix(matrixB, Matrix4x4.rotXYZtrans(new Vector3(0,0,0), new Vector3(0,0,0)));
	
		testMatrix(matrixA, matrixB);
	}
	
	@Test
	public void testTranslate() {
		//POSITIVE SCALING
		matrixA = Matrix4x4.scale(2f);
		matrixB = Matrix4x4.scale(3f);
		matrixC = Matrix4x4.scale(6f);
		
		//Sanity Check
		testMatrix(matrixA.multiply(matrixB), matrixC);
		
		matrixD = Matrix4x4.translate(new Vector3(1,1,1));
		
		//We should end up with X, Y and Z at 37.  Ideal!
		Vector3 v = new Vector3(1,1,1);
		
		matrixA = matrixA.multiply(matrixB).multiply(matrixC);
		matrixD = matrixD.multiply(matrixA);
		
		v = matrixD.multiply(v);
		assertEquals(37, v.x, .01);
		assertEquals(37, v.y, .01);
		assertEquals(37, v.z, .01);
		
		//Change where we are translating to
		matrixD = Matrix4x4.translate(new Vector3(1,1,1));
		v = new Vector3(1,2,3);
		
		// With the order reversed, A·translate(1,1,1) translates first and then scales by 36:
		// (1,2,3) becomes (2,3,4) and then (72,108,144).
		matrixD = matrixA.multiply(matrixD);
		
		v = matrixD.multiply(v);

		assertEquals(72, v.x, .01);
		assertEquals(108, v.y, .01);
		assertEquals(144, v.z, .01);
	
	}
	
	
	/**
	 * Compares the arrays returned by getArray element by element within 0.001.
	 */
	public void testMatrix(Matrix4x4 expected, Matrix4x4 actual) {
		assertArrayEquals(expected.getArray(), actual.getArray(), 0.001f);
	}
}

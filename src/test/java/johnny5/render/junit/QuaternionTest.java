/*
 * Checks Quaternion conversion to and from axis-angle and Euler form, as well as interpolation and
 * multiplication. Axis-angle values travel as a Vector4 with the axis in x, y, z and the angle in
 * w. Results are compared per component through the equals overloads with a 0.001 tolerance. setUp
 * rebuilds a quarter turn and a half turn about z, plus an identity, before each test.
 */
package johnny5.render.junit;

import johnny5.render.Quaternion;
import johnny5.render.Vector3;
import johnny5.render.Vector4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuaternionTest {
	private Quaternion quaternionA;
	private Quaternion quaternionB;
	private Quaternion ident;
	private Vector3 eulerTest;
	@Before
	public void setUp() throws Exception {
		quaternionA = Quaternion.fromAxisAngle(new Vector3(0,0,1), (float) Math.PI/2f);
		quaternionB = new Quaternion();
		quaternionB = Quaternion.fromAxisAngle(new Vector3(0,0,1), (float) Math.PI);
		// The identity has a zero vector part and scalar 1; the scalar is the fourth constructor
		// argument and is read back as t.
		ident = new Quaternion(0,0,0,1);
		
		eulerTest = new Vector3((float) Math.PI, (float) Math.PI, (float) Math.PI);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test_interpolation() {
		// Halfway between a quarter turn (π/2) and a half turn (π) about z is a turn of 3π/4 about
		// the same axis.
		Quaternion quaternion = quaternionA.interpolate(quaternionB,0.5f);
		Vector4 axisAngle = quaternion.toAxisAngle();
		equals(axisAngle, new Vector4(0,0,1,Math.PI*3d/4d));
		
		// At parameter 0 the start quaternion must come back, so the target ident has no effect
		// and the angle stays π/2.
		quaternion = quaternionA.interpolate(ident, 0f);
		axisAngle = quaternion.toAxisAngle();
		equals(axisAngle, new Vector4(0,0,1,Math.PI/2d));
	}
	
	@Test
	public void test_To_From_AxisAngle() {
		Vector4 test = new Vector4(1,0,0, Math.PI);
		Quaternion quaternion = Quaternion.fromAxisAngle(test);
		
		Vector4 axisAngle = quaternion.toAxisAngle();
		
		equals(axisAngle, test);
		
		
		// A zero axis must round-trip as a zero axis while keeping its angle of π/2.
		test = new Vector4(Math.sqrt(0),Math.sqrt(0),Math.sqrt(0), Math.PI/2d);

		quaternion = Quaternion.fromAxisAngle(test);
		
		axisAngle = quaternion.toAxisAngle();
		
		equals(axisAngle, test);
	}
	
	@Test
	public void test_AxisAngle_Of_Identity_And_Of_Drifted_Scalar() {
		// The identity turns by 0 about no axis.
		equals(new Quaternion().toAxisAngle(), new Vector4(0, 0, 0, 0));

		// A turn about z whose scalar part drifted above one is read from its normalized copy.
		Quaternion drifted = new Quaternion(0, 0, 0.1f, 1.0001f);
		// The expected angle 2·atan2(0.1, 1.0001) ≈ 0.199 rad is unchanged by scaling the
		// quaternion, since atan2 depends only on the ratio of vector length to scalar.
		equals(drifted.toAxisAngle(), new Vector4(0, 0, 1, 2 * Math.atan2(0.1, 1.0001)));
	}

	/* 
	 * NOTE:  There are 2 possible euler angles that will result in the same orientation
	 * use the static(asserted) naming convention to determine if it is correct
	 */
	@Test
	public void test_To_From_Euler() {	
		// Half turns about x, y and z cancel to no rotation, so toEuler is expected to return
		// zeros rather than π.
		Quaternion quaternion = Quaternion.fromEuler(eulerTest);
		
		Vector3 euler = quaternion.toEuler();
		//Expected 0, 0, 0
		equals(euler, new Vector3(0,0,0));
		
		Vector3 test = new Vector3(Math.PI/2d, 0,0);
		
		quaternion = Quaternion.fromEuler(test);
		euler = quaternion.toEuler();
		//Expected Math.PI/2d, 0, 0
		equals(euler, test);
		
		test = new Vector3(0, 0,Math.PI/2d);
		
		quaternion = Quaternion.fromEuler(test);
		euler = quaternion.toEuler();
		//Expected 0, 0, Math.PI/2d
		equals(euler, test);
		
		test = new Vector3(0, Math.PI/2d, 0);
		
		quaternion = Quaternion.fromEuler(test);
		euler = quaternion.toEuler();
		//Expected 0, Math.PI/2d, 0
		equals(euler, test);
		
		
	}
	
	@Test
	public void test_Multiplication() {	
		// ident acts as a right identity: multiplying by it must leave the quaternion unchanged.
		Quaternion quaternion = quaternionA.multiply(ident);
		
		equals(quaternion, quaternionA);
		
		quaternion = quaternionB.multiply(ident);
		equals(quaternion, quaternionB);
		
		// B·A composes a half turn and a quarter turn about z, 3π/2 in total. The asserted triple
		// is the form toEuler reports for that orientation, one of the equivalent Euler forms the
		// note describes.
		quaternion = quaternionB.multiply(quaternionA);
		Vector3 result = quaternion.toEuler();
		equals(result, new Vector3(0,-Math.PI/2d,-2d*Math.PI));

	}
	
	/**
	 * These overloads take two arguments, so they sit beside Object.equals rather than overriding
	 * it; each asserts per component within 0.001.
	 */
	public void equals(Vector3 expected, Vector3 actual) {
		assertEquals("X vec compare", expected.x,actual.x,0.001);
		assertEquals("Y vec compare", expected.y,actual.y,0.001);
		assertEquals("Z vec compare", expected.z,actual.z,0.001);
	}
	
	public void equals(Quaternion expected, Quaternion actual) {
		assertEquals("X quaternion compare", expected.x,actual.x,0.001);
		assertEquals("Y quaternion compare", expected.y,actual.y,0.001);
		assertEquals("Z quaternion compare", expected.z,actual.z,0.001);
		assertEquals("T quaternion compare", expected.t,actual.t,0.001);
	}
	
	public void equals(Vector4 expected, Vector4 actual) {
		assertEquals("X quaternion compare", expected.x,actual.x,0.001);
		assertEquals("Y quaternion compare", expected.y,actual.y,0.001);
		assertEquals("Z quaternion compare", expected.z,actual.z,0.001);
		assertEquals("T quaternion compare", expected.w,actual.w,0.001);
	}
	
	public void equals(float expected, float actual) {
		assertEquals("Float compare", expected, actual, 0.001);
	}

}

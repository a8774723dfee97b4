package johnny5.render;

public class Vector2 {

	public float x, y;

	public Vector2() {
		this.x = 0;
		this.y = 0;
	}

	public Vector2(float xin, float yin) {
		this.x = xin;
		this.y = yin;
	}

	public Vector2(double xin, double yin) {
		this.x = (float) xin;
		this.y = (float) yin;
	}

	public Vector2 add(Vector2 myPoint) {
		return new Vector2(this.x + myPoint.x, this.y + myPoint.y);
	}

	public Vector2 addAssign(Vector2 myPoint) {
		this.x += myPoint.x;
		this.y += myPoint.y;
		return this;
	}

	public Vector2 sub(Vector2 myPoint) {
		return new Vector2(this.x - myPoint.x, this.y - myPoint.y);
	}

	public Vector2 subAssign(Vector2 myPoint) {
		this.x -= myPoint.x;
		this.y -= myPoint.y;
		return this;
	}

	public Vector2 multiply(float ascalar) {
		return new Vector2(this.x * ascalar, this.y * ascalar);
	}

	public Vector2 divide(float ascalar) {

		return new Vector2(this.x / ascalar, this.y / ascalar);
	}

	public Vector2 multAssign(float ascalar) {
		this.x *= ascalar;
		this.y *= ascalar;
		return this;
	}

	public Vector2 assign(float a) {
		this.x = a;
		this.y = a;
		return this;
	}

	public float length(Vector2 other) {
		float xtmp = other.x - this.x;
		float ytmp = other.y - this.y;
		return (float) Math.sqrt(xtmp * xtmp + ytmp * ytmp);
	}

	public float length(float inx, float iny) {
		float xtmp = inx - this.x;
		float ytmp = iny - this.y;
		return (float) Math.sqrt(xtmp * xtmp + ytmp * ytmp);
	}

	/**
	 * Swaps the components: (2,5) becomes (5,2).
	 */
	Vector2 getInverse() {
		return new Vector2(this.y, this.x);
	}

	/**
	 * Rotates a quarter turn counterclockwise: (1,0) becomes (0,1).
	 */
	Vector2 getReciprocal() {
		return new Vector2(-this.y, this.x);
	}

	public float dot(Vector2 other) {
		return this.x * other.x + this.y * other.y;
	}

	/**
	 * Z component of the 3D cross product; positive when B turns counterclockwise from this.
	 */
	public float cross(Vector2 B) {
		return this.x * B.y - this.y * B.x;
	}

	public float length() {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y);
	}

	/**
	 * A zero-length vector yields NaN components.
	 */
	public Vector2 normalize() {
		float temp = length();
		return new Vector2(this.x / temp, this.y / temp);
	}

	public float calcDir() {
		return (float) Math.atan2(this.y, this.x);
	}

	public float calcDir(Vector2 B) {
		return (float) Math.atan2(B.y - this.y, B.x - this.x);
	}

	/**
	 * 
	 * @param A
	 *            the normal point
	 * @param B
	 *            the center point A->B forms line
	 * @param C
	 *            the query point to calculate B->C
	 * @return the dot product of A->B B->C forming displacement vectors
	 */
	public float dot(Vector2 A, Vector2 B, Vector2 C) {
		Vector2 AB = new Vector2();
		Vector2 BC = new Vector2();
		AB.x = B.x - A.x;
		AB.y = B.y - A.y;
		BC.x = C.x - B.x;
		BC.y = C.y - B.y;
		return AB.x * BC.x + AB.y * BC.y;
	}

	/**
	 * 
	 * @param A
	 *            the normal point
	 * @param B
	 *            the center point
	 * @param C
	 *            the query point
	 * @return the cross product of A->B and A->C forming displacement vectors
	 */
	public float cross(Vector2 A, Vector2 B, Vector2 C) {
		Vector2 AB = new Vector2();
		Vector2 AC = new Vector2();
		// creates displacement vectors so we only have one point
		AB.x = B.x - A.x;
		AB.y = B.y - A.y;
		AC.x = C.x - A.x;
		AC.y = C.y - A.y;
		return AB.x * AC.y - AB.y * AC.x;
	}

	/**
	 * 
	 * @param A
	 *            the center point
	 * @param B
	 *            the normal point
	 * @param C
	 *            the query point
	 * @param isSegment
	 *            if the line is a segment
	 * @return the distance from C to Line AB
	 */
	public float linePointDist(Vector2 A, Vector2 B, Vector2 C, boolean isSegment) {
		// Parallelogram area divided by base length gives the height: A(0,0), B(4,0), C(2,3) gives
		// 12 / 4 = 3. A and B must differ or this divides by zero.
		float dist = cross(A, B, C) / A.length(B);
		if (isSegment) {
			// Positive means C lies past B along A->B, so B is the nearest point of the segment.
			float dot1 = dot(A, B, C);
			if (dot1 > 0)
				return B.length(C);

			// Same test from the other end: positive means C lies before A.
			float dot2 = dot(B, A, C);
			if (dot2 > 0)
				return A.length(C);
		}

		return Math.abs(dist);
	}
	
	/**
	 * Overrides Object.equals, so collections such as Mesh's texture coordinates find equal points;
	 * floats are compared exactly.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Vector2)){
			return false;
		}
		Vector2 b = (Vector2) o;
		if(this.x == b.x && this.y == b.y){
			return true;
		}
		return false;
	}
	
}

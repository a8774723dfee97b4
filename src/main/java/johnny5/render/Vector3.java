/*
 * Holds a mutable three-component float vector with arithmetic, products, lengths and clamping.
 * Most operations come in two forms: the plain form returns a new Vector3 and leaves this one
 * unchanged, while the Assign forms change this vector in place and return it so calls can be
 * chained. Overloads taking doubles narrow the result back to float.
 */
package johnny5.render;

public class Vector3 {
	public float x,y,z;
	
	public Vector3(float xIn, float yIn, float zIn){
		x = xIn;
		y = yIn;
		z = zIn;
	}
	
	public Vector3(double xIn, double yIn, double zIn){
		x = (float) xIn;
		y = (float) yIn;
		z = (float) zIn;
	}
	
	public Vector3(){
		x = 0;
		y = 0;
		z = 0;
	}
	
	public Vector3 add(Vector3 aVec){
		return new Vector3(x+aVec.x, y+aVec.y, z+aVec.z);
	}
	
	public Vector3 assign(float a){
		x = a;
		y = a;
		z = a;
		return this;
	}
	
	public Vector3 addAssign(Vector3 aVec){
		x += aVec.x;
		y += aVec.y;
		z += aVec.z;
		return this;
	}
	
	public Vector3 sub(Vector3 aVec){
		return new Vector3(x-aVec.x, y-aVec.y, z-aVec.z);
	}
	
	public Vector3 subAssign(Vector3 aVec){
		x -= aVec.x;
		y -= aVec.y;
		z -= aVec.z;
		return this;
	}
	
	public Vector3 multiply(float in){
		return new Vector3(x*in, y*in, z*in);
	}
	
	/**
	 * Each product is computed in double and then goes through the double constructor, which casts
	 * it back to float.
	 */
	public Vector3 multiply(double in){
		return new Vector3(x*in, y*in, z*in);
	}
	
	public Vector3 multiply(Vector3 aVec){
		return new Vector3(x*aVec.x, y*aVec.y, z*aVec.z);
	}
	
	public Vector3 multAssign(Vector3 aVec){
		x *= aVec.x;
		y *= aVec.y;
		z *= aVec.z;
		return this;
	}
	
	public Vector3 multAssign(float in){
		x *= in;
		y *= in;
		z *= in;
		return this;
	}
	
	public Vector3 divide(float in){
		return new Vector3(x/in, y/in, z/in);
	}
	
	public Vector3 divAssign(float in){
		x /= in;
		y /= in;
		z /= in;
		return this;
	}
	
	public Vector3 divide(Vector3 aVec){
		return new Vector3(x/aVec.x, y/aVec.y, z/aVec.z);
	}
	
	public Vector3 divAssign(Vector3 aVec){
		x /= aVec.x;
		y /= aVec.y;
		z /= aVec.z;
		return this;
	}
	
	/**
	 * Compares the components exactly. As an overload taking Vector3, it is picked only when the
	 * argument's static type is Vector3.
	 */
	public boolean equals(Vector3 aVec){
		if(this.x == aVec.x && this.y == aVec.y && this.z == aVec.z)
			return true;
			return false;
	}
	
	public Vector3 negate(){
		return new Vector3(-x, -y, -z);
	}
	
	/**
	 * Uses only A and B and ignores this vector's own components.
	 */
	public float dot(Vector3 A, Vector3 B){
		return A.x * B.x + A.y * B.y + A.z * B.z;
	}
	
	public float dot(Vector3 B){
		return this.x * B.x + this.y * B.y + this.z * B.z;
	}
	
	public Vector3 cross(Vector3 A){
		return new Vector3(y*A.z - z*A.y, z*A.x - x*A.z, x*A.y - y*A.x);
	}
	
	/**
	 * Uses only A and B and ignores this vector; gives the same result as A.cross(B).
	 */
	public Vector3 cross(Vector3 A, Vector3 B){
		return new Vector3((A.y * B.z) - (A.z * B.y),
                (A.z * B.x) - (B.z * A.x),
                (A.x * B.y) - (A.y * B.x));
	}
	
	public float length(){
		return (float) Math.sqrt(this.x*this.x + this.y*this.y + this.z*this.z);
	}
	
	/**
	 * Small performance increase if you only need the actual value
	 * and not the square root of it
	 * @return the squared length of this vector
	 */
	public float lengthSquared(){
		return (this.x*this.x + this.y*this.y + this.z*this.z);
	}
	
	/**
	 * Uses only the given values, not this vector's fields, so it returns the magnitude of (xin,
	 * yin, zin).
	 */
	public float length(float xin, float yin, float zin){
		return (float) Math.sqrt(xin*xin + yin*yin + zin*zin);
	}

	/**
	 * Returns the Euclidean distance between this point and B.
	 */
	public float length(Vector3 B){
	float xtmp = x - B.x;
	float ytmp = y - B.y;
	float ztmp = z - B.z;
	return (float) Math.sqrt(xtmp*xtmp + ytmp*ytmp + ztmp*ztmp);
	}

	/**
	 * Comparing squared lengths avoids a square root. For example, (3,4,0) with magnitude 2 gives
	 * 25 > 4, so the vector is rescaled to (1.2,1.6,0).
	 */
	public Vector3 constrain(float magnitude) {
		if (this.lengthSquared() > magnitude*magnitude) {
		  Vector3 unit = this.normalize();
		  this.x = unit.x;
		  this.y = unit.y;
		  this.z = unit.z;
		  this.multAssign(magnitude);
		  }
		return this;
	}
	
	/**
	 * Clamps each component separately to the range [-limit, limit] for its axis.
	 */
	public Vector3 constrain(float xin, float yin, float zin) {
		if (this.x > xin) {
		  this.x = xin;
		  }
		if (this.x < -xin) {
		  this.x = -xin;
		  }
		if (this.y > yin) {
		  this.y = yin;
		  }
		if (this.y < -yin) {
		  this.y = -yin;
		  }
		if (this.z > zin) {
		  this.z = zin;
		  }
		if (this.z < -zin) {
		  this.z = -zin;
		  }
		return this;
	}
	
	/**
	 * Zeroes any component strictly between -min and min, for example x = 0.05 with min 0.1, and
	 * then clamps every component to [-max, max].
	 */
	public Vector3 fix(float min, float max){
		if( -min < x && min > x){
			x = 0;
		}
		
		if( -min < y && min > y){
			y = 0;
		}
		
		if( -min < z && min > z){
			z = 0;
		}
		
		this.constrain(max, max, max);
		return this;
	}
	
	public Vector3 normalize(){
		// For a zero vector the reciprocal is infinite, and 0 times infinity makes every component
		// NaN.
		float temp = 1.0f / this.length();
	    assert(temp != 0);
	    return new Vector3(this.x*temp, this.y*temp, this.z*temp);
	}
	
	@Override
	public String toString(){
		return "x:" + x + " y:" + y + " z:" + this.z;
	}
	
	@Override
	public Vector3 clone() {
		return new Vector3(this.x, this.y, this.z);
	}
}

/*
 * Holds four public float components and has no operations; the no-argument constructor zeroes all
 * four, and the double constructor narrows each value to float.
 */
package johnny5.render;

public class Vector4 {
	public float x,y,z,w;
	
	public Vector4(){
		x = 0;
		y = 0;
		z = 0;
		w = 0;
	}
	
	public Vector4(float xin, float yin, float zin, float win){
		this.x = xin;
		this.y = yin;
		this.z = zin;
		this.w = win;
	}
	
	public Vector4(double xin, double yin, double zin, double win){
		this.x = (float) xin;
		this.y = (float) yin;
		this.z = (float) zin;
		this.w = (float) win;		
	}
}

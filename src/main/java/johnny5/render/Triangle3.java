/*
 * Stores three vertices, one texture coordinate per vertex and a cached unit normal. The normal is
 * recomputed whenever the vertices change through the three-point constructor, setVertex or
 * reverse. The no-argument constructor leaves the vertices unset and only fills default texture
 * coordinates.
 */
package johnny5.render;

import java.util.Vector;

public class Triangle3
{
	private Vector3[] myPoints = new Vector3[3];
	private Vector2[] myTexCord = new Vector2[3];
	private Vector3 normal;
	
	public Triangle3()
	{
		myTexCord[0] = new Vector2(0.0f, 0.0f);
		myTexCord[1] = new Vector2(1.0f, 0.0f);
		// The defaults map the vertices to the texture corners (0,0), (1,0) and (1,1).
		myTexCord[2] = new Vector2(1.0f, 1.0f);
	}
	
	public String toString()
	{
		String s = "";
		s += myPoints[0].toString() + "\n";
		s += myPoints[1].toString() + "\n";
		s += myPoints[2].toString() + "\n";
		
		return s;
	}
	
	public Triangle3(Vector3 a, Vector3 b, Vector3 c)
	{	
		myPoints[0] = a;
		myPoints[1] = b;
		myPoints[2] = c;
		
		calcNormal();
		
		myTexCord[0] = new Vector2(0.0f, 0.0f);
		myTexCord[1] = new Vector2(1.0f, 0.0f);
		myTexCord[2] = new Vector2(1.0f, 1.0f);
	}
	
	public Vector3 getPoint(int i)
	{
		return myPoints[i];
	}
	
	public void setVertex(int num, Vector3 point)
	{
		myPoints[num] = point;
		calcNormal();
	}
	
	public Vector<Vector3> getPoints()
	{
		// The list is new, but it holds the same Vector3 objects as the triangle.
		Vector<Vector3> temp = new Vector<Vector3>();
		
		for (int i = 0 ; i < 3; i++)
			temp.add(myPoints[i]);
		
		return temp;
	}
	
	public void setTexCord(int i, Vector2 aPoint)
	{
		myTexCord[i] = aPoint;
	}
	
	public void setTexCord(int i, float x, float y)
	{
		myTexCord[i] = new Vector2(x, y);
	}
	
	public Vector2 getTexCord(int i)
	{
		return myTexCord[i];
	}
	
	Vector2[] getTexCords()
	{
		// Returns the internal array itself, so writes to it change this triangle.
		return myTexCord;
	}
	
	public Vector3 getNormal()
	{
		return normal;
	}
	
	public void calcNormal()
	{
		normal = calcNormal(myPoints[0], myPoints[1], myPoints[2]);
	}
	
	public Vector3 calcNormal(Vector3 a, Vector3 b, Vector3 c)
	{
		Vector3 d = a.sub(b);
		Vector3 e = a.sub(c);
		
		// The normal is (a-b) x (a-c), normalized, so vertex order sets its side: a=(0,0,0),
		// b=(1,0,0) and c=(0,1,0) give d=(-1,0,0), e=(0,-1,0) and the normal (0,0,1).
		return d.cross(e).normalize();
	}
	
	public Vector3 getAveragePos()
	{
		double x = (myPoints[0].x + myPoints[1].x + myPoints[2].x)/3.0f;
		double y = (myPoints[0].y + myPoints[1].y + myPoints[2].y)/3.0f;
		double z = (myPoints[0].z + myPoints[1].z + myPoints[2].z)/3.0f;
		
		return new Vector3(x, y, z);
	}
	
	/**
	 * Swapping the first two vertices reverses the winding and flips the normal; texture
	 * coordinates stay put, and the triangle changes in place.
	 */
	public Triangle3 reverse()
	{
		Vector3 temp = myPoints[0];
		myPoints[0] = myPoints[1];
		myPoints[1] = temp;
		
		calcNormal();
		return this;
	}
}

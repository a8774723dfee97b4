/*
 * Turns its child frame about a fixed axis by a clamped angle. update adds a delta and setRotation
 * sets an absolute angle. Both clamp into [minRot, maxRot] and notify observers only when the
 * stored angle actually changes.
 */
package johnny5.render;

import java.util.Observable;

public class RotationJoint1D extends KinematicChain
{
	private Vector3 axis;
	private float rotation = 0.0f;
	private float maxRot;
	private float minRot;
	
	public RotationJoint1D(PhysInfo anInitial, Vector3 anAxis)
	{
		super(anInitial);
		axis = anAxis;
		// With infinite limits nothing is clamped; setting limits later does not re-clamp the
		// current angle.
		maxRot = Float.POSITIVE_INFINITY;
		minRot = Float.NEGATIVE_INFINITY;
	}
	

	public void update(double value)
	{
		float tmp = rotation;
		
		rotation += value;
		
		if (rotation > maxRot)
			rotation = maxRot;
		else if (rotation < minRot)
			rotation = minRot;
		
		// With rotation 1.0, max 1.2 and update(0.5), the sum 1.5 clamps to 1.2 and notifies; a
		// second update(0.5) clamps back to 1.2 and stays silent.
		if (rotation != tmp)
		{
			setChanged();
			notifyObservers();
		}
		
	}
	

	public float getRotation(){
		return rotation;
	}
	
	public void setRotation(float rot){
		float tmp = rotation;
		
		rotation = rot;
		
		if (rotation > maxRot)
			rotation = maxRot;
		else if (rotation < minRot)
			rotation = minRot;
		
		if (rotation != tmp)
		{
			setChanged();
			notifyObservers();
		}
	}


	@Override
	public Matrix4x4 getJointMatrix()
	{
		return Matrix4x4.rotateAroundAxis(axis, rotation);
	}


	@Override
	public PhysInfo getPhysicalTranformation()
	{
		PhysInfo info = getInitialPhysInfo().clone();
		info.location = new Vector3(0, 0, 0);
		info.rotation = Quaternion.fromAxisAngle(axis, rotation);
		info.scale = 1;
		return info;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		setChanged();
		notifyObservers();
		
	}


	public void setMaxRotation(float maxRot){
		this.maxRot = maxRot;
	}
	public float getMaxRotation(){
		return maxRot;
	}


	public void setMinRotation(float minRot)
	{
		this.minRot = minRot;
	}
	public float getMinRotation()
	{
		return minRot;
	}


	
	
	
	
}

/*
 * Slides its child frame along a fixed axis; the translation is the axis scaled by offset. update
 * adds a delta and setOffset sets an absolute value. Both clamp into [minTranslation,
 * maxTranslation] and notify observers only when the stored offset changes.
 */
package johnny5.render;

import java.util.Observable;

public class TranslationJoint1D extends KinematicChain
{

	private Vector3 axis;
	private float offset;
	private float minTranslation;
	private float maxTranslation;
	
	public TranslationJoint1D(PhysInfo initial, Vector3 anAxis)
	{
		super(initial);
		
		axis = anAxis;
		// Both limits are still 0 here, so an offset of 0 passes the clamps unchanged and no
		// notification fires; any other value would clamp to 0.
		setOffset(0);
		maxTranslation = Float.POSITIVE_INFINITY;
		minTranslation = Float.NEGATIVE_INFINITY;
	}

	@Override
	public Matrix4x4 getJointMatrix()
	{
		// With axis (0, 1, 0) and offset 2, the translation is (0, 2, 0).
		return Matrix4x4.translate(axis.multiply(offset));
	}

	@Override
	public PhysInfo getPhysicalTranformation()
	{
		PhysInfo info = getInitialPhysInfo().clone();
		info.rotation = new Quaternion();
		info.location = axis.multiply(offset);
		info.scale = 1;
		return info;
	}

	public void update(double offsetDelta)
	{
		float tmp = offset;
		offset += offsetDelta;
		
		if (offset > maxTranslation)
			offset = maxTranslation;
		else if (offset < minTranslation)
			offset = minTranslation;
		
		if (tmp != offset)
		{
			setChanged();
			notifyObservers();
		}
	}

	public void setOffset(float anOffset)
	{
		float tmp = offset;
		offset = anOffset;
		
		if (offset > maxTranslation)
			offset = maxTranslation;
		else if (offset < minTranslation)
			offset = minTranslation;
		
		if (tmp != offset)
		{
			setChanged();
			notifyObservers();	
		}
	}

	public float getOffset()
	{
		return offset;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		setChanged();
		notifyObservers();
	}

	public void setMinTranslation(float minTranslation){
		this.minTranslation = minTranslation;
	}
	
	public float getMinTranslation()
	{
		return minTranslation;
	}

	public void setMaxTranslation(float maxTranslation){
		this.maxTranslation = maxTranslation;
	}
	
	public float getMaxTranslation(){
		return maxTranslation;
	}
	
}

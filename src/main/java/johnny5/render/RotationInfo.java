package johnny5.render;

/**
 * One sample of five degrees of freedom, with velocities in v and directions in d. Both are
 * indexed shoulder rotation, elbow flexion, wrist flexion, wrist rotation, hand open/close, and a
 * timestamp goes with them.
 */
public class RotationInfo 
{
	
	public int[] v = new int[5];
	public int[] d = new int[5];
	
	public long timeStamp;
	
	public RotationInfo() {
		this(0,0,0,0,0,0,0,0,0,0,0);
	}
	
	public RotationInfo(int i) {
		// Puts i in all ten values and in the timestamp.
		this(i, i, i, i, i, i, i, i, i, i, i);
	}
	
	// ccwDirection is not used
	public RotationInfo(int[] flexRotVelocities, int[] flexRotDirections, long time, int ccwDirection) {
		// Both arrays need at least five entries. Extra entries are ignored, and fewer throw
		// ArrayIndexOutOfBoundsException.
		this(flexRotVelocities[0],			// Holds velocities for
			  flexRotVelocities[1],			// each degree of
			  flexRotVelocities[2],			// freedom separately
			  flexRotVelocities[3],
			  flexRotVelocities[4],
			  flexRotDirections[0],
			  flexRotDirections[1],
			  flexRotDirections[2],
			  flexRotDirections[3],
			  flexRotDirections[4],
			  time);
	}
	
	public RotationInfo(int shoulderRotationVelocity, int elbowFlexionVelocity, int wristFlexionVelocity, int wristRotationVelocity, int handOpenCloseVelocity, int shoulderRotationDirection, int elbowFlexionDirection, int wristFlexionDirection, int wristRotationDirection, int handOpenCloseDirection, long time) 
	{
		v[0] = shoulderRotationVelocity;
		v[1] = elbowFlexionVelocity;
		v[2] = wristFlexionVelocity;
		v[3] = wristRotationVelocity;
		v[4] = handOpenCloseVelocity;
		
		d[0] = shoulderRotationDirection;
		d[1] = elbowFlexionDirection;
		d[2] = wristFlexionDirection;
		d[3] = wristRotationDirection;
		d[4] = handOpenCloseDirection;
		
		timeStamp = time;
	}
	
	public String toString() {
		// Ten values, then the timestamp, joined by dashes, e.g. "1-2-3-4-5-0-1-0-1-0-1000". A
		// negative value puts two dashes together.
		String result = "";
		
		result += v[0]+"-";				// Shoulder Rotation Velocity
		result += v[1]+"-";				// Elbow Flexion Velocity
		result += v[2]+"-";				// Wrist Flexion Velocity
		result += v[3]+"-";				// Wrist Rotation Velocity
		result += v[4]+"-";				// Hand Open Velocity
		result += d[0]+"-";				// Shoulder Rotation Direction
		result += d[1]+"-";				// Elbow Flexion Direction
		result += d[2]+"-";				// Wrist Flexion Direction
		result += d[3]+"-";				// Wrist Rotation Direction
		result += d[4]+"-";				// Hand Open Direction
		result += timeStamp;
	
		return result;
	}
}

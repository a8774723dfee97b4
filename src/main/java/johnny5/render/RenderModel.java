/*
 * Holds the scene's camera, physical items and kinematic chains, and passes any change from them
 * on to its own observers, such as the view. Each add registers the model as an observer of the
 * item and returns its index. setCamera, add and clear only mark the model changed, while remove
 * and update also notify.
 */
package johnny5.render;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class RenderModel extends Observable implements Observer {
	private Camera cam;
	private Vector<PhysInfo> physInfos;
	private Vector<KinematicChain> chains;
	
	public RenderModel()
	{
		physInfos = new Vector<PhysInfo>();
		chains = new Vector<KinematicChain>();
	}
	
	public void setCamera(Camera aCam)
	{
		cam = aCam;
		cam.addObserver(this);
		setChanged();
	}
	
	public int add(PhysInfo item)
	{
		physInfos.add(item);
		item.addObserver(this);
		setChanged();
		// The index is the item's position at the time of adding; a later remove shifts every item
		// after it down by one.
		return physInfos.size()-1;
	}
	
	public int add(KinematicChain chain)
	{
		chains.add(chain);
		chain.addObserver(this);
		setChanged();
		return chains.size()-1;
	}
	
	public PhysInfo getInfo(int index)
	{
		return physInfos.get(index);
	}
	
	public KinematicChain getKin(int index){
		return chains.get(index);
	}
	
	public boolean remove(KinematicChain chain)
	{
		boolean tmp = chains.remove(chain);
		chain.deleteObserver(this);
		setChanged();
		notifyObservers();
		return tmp;
	}
	
	public boolean remove(PhysInfo info)
	{
		boolean tmp = physInfos.remove(info);
		info.deleteObserver(this);
		setChanged();
		notifyObservers();
		return tmp;
	}
	
	public void clear()
	{
		chains.clear();
		physInfos.clear();
		setChanged();
	}
	
	
	public Camera getCamera()
	{
		return cam;
	}
	
	public Vector<PhysInfo> getPhysInfos()
	{
		return physInfos;
	}
	
	public Vector<KinematicChain> getKinChains()
	{
		return chains;
	}


	@Override
	public void update(Observable obs, Object arg0) 
	{
		setChanged();
		notifyObservers();
		
	}
}

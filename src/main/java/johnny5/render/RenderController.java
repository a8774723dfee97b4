package johnny5.render;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import johnny5.model.ConfigReader;
import johnny5.network.RecordingStream;

/**
 * Polls held keys on its own thread to move the camera, and maps channel numbers to joints in the
 * flattened chain list.
 */
public class RenderController implements KeyListener, MouseListener, Runnable
{
	 // Defines a constant for determining movement speed
    private static final float moveSpeed = 2.0f;
    private static final float rotSpeed  = 1.0f;

    private long last_time;
    private long cur_time;
    private float delta;
    
    private long net_last_time;
    
    private Vector<RotationInfo> recording;
    private LinkedList<RotationInfo> streamData;
    private RecordingStream rso;
    
    /**
     * Maps a key code to whether it is held. A key never pressed has no entry, so get returns null
     * and the == Boolean.TRUE checks treat it as up. Written on the event thread and read on the
     * tick thread, hence a concurrent map.
     */
    private ConcurrentHashMap<Integer, Boolean> keys = new ConcurrentHashMap<Integer, Boolean>();
    
    private RenderModel model;
    private Camera cam;
    private KinematicChain chain;
    private Vector<KinematicChain> links;

	public RenderController(RenderModel aModel)
	{
		model = aModel;
		links = new Vector<KinematicChain>();
	}
	
	public void Initialize()
	{
		//Set Up Camera
		cam = model.getCamera();
		// The camera starts five units back on z, looking at the origin with +y up.
		cam.setPos(new Vector3(0, 0, -5));
		cam.setUp(new Vector3(0, 1, 0));
		cam.setTarget(new Vector3(0, 0, 0));
		
		//Set up Model
		Load();
		// Load must run first so that chain is set before the model registers it.
		model.add(chain);
		
		last_time = System.currentTimeMillis();
		// Seeding cur_time here makes the first tick's delta the gap since Initialize rather than
		// since the epoch.
		cur_time = System.currentTimeMillis();
	}
	

    //Collects the children of every level, breadth first per node, into links
    private void traverseChain(KinematicChain aChain)
    {
    	
        if (aChain == null) return;
        for (int i = 0; i < aChain.getNumChildren(); i++)
        {
            // All of a node's children are added before any of them is descended into. This order
            // fixes the channel numbers used by updateKinValue and setKinValue.
            links.add(aChain.getChild(i));
        }
        for (int i = 0; i < aChain.getNumChildren(); i++)
        {
            traverseChain(aChain.getChild(i));
		}
    }
    
	private void Load()
	{
		ConfigReader reader = new ConfigReader("data/config");
			
		chain = reader.getChain();
		// The root goes in first, so channel 0 addresses the root itself.
		links.add(chain);
		traverseChain(chain);
	}
	
    private void keyThink()
    {
    	//This method activates every time-slice and deals accordingly with the user input.
    	if (keys.get(KeyEvent.VK_W) == Boolean.TRUE)
		{
			// Movement scales by elapsed seconds, so speed is moveSpeed units per second whatever
			// the tick rate. For example, a 50 ms tick moves 0.05 * 2 = 0.1 units.
			Vector3 pos = cam.getPos().add(cam.getDir().multiply(delta*moveSpeed));
			cam.setPos(pos);
		}
		if (keys.get(KeyEvent.VK_S) == Boolean.TRUE)
		{
			Vector3 pos = cam.getPos().add(cam.getDir().multiply(-delta*moveSpeed));
			cam.setPos(pos);
		}
		if (keys.get(KeyEvent.VK_A) == Boolean.TRUE)
		{
			Vector3 pos = cam.getPos().add(cam.getRight().multiply(-delta*moveSpeed));
			cam.setPos(pos);
		}
		if (keys.get(KeyEvent.VK_D) == Boolean.TRUE)
		{
			Vector3 pos = cam.getPos().add(cam.getRight().multiply(delta*moveSpeed));
			cam.setPos(pos);
		}
		if (keys.get(KeyEvent.VK_PAGE_UP) == Boolean.TRUE)
		{
			Vector3 pos = cam.getPos().add(cam.getUp().multiply(delta*moveSpeed));
			cam.setPos(pos);
		}
		if (keys.get(KeyEvent.VK_PAGE_DOWN) == Boolean.TRUE)
		{
			Vector3 pos = cam.getPos().add(cam.getUp().multiply(-delta*moveSpeed));
			cam.setPos(pos);
		}
		
		//Keys related to rotating the camera
		
		if (keys.get(KeyEvent.VK_UP) == Boolean.TRUE)
		{
			// Rotation is rotSpeed per second, so a 50 ms tick turns 0.05.
			cam.rotateByY(delta*rotSpeed);
		}
		if (keys.get(KeyEvent.VK_DOWN) == Boolean.TRUE)
		{
			cam.rotateByY(-delta*rotSpeed);
		}
		if (keys.get(KeyEvent.VK_LEFT) == Boolean.TRUE)
		{
			cam.rotateByZ(delta*rotSpeed);
		}
		if (keys.get(KeyEvent.VK_RIGHT) == Boolean.TRUE)
		{
			cam.rotateByZ(-delta*rotSpeed);
		}
    }
    
	@Override
	public void keyPressed(KeyEvent e)
	{
		System.out.println("KeyPressed");
		// The state stays true until keyReleased, so keyThink keeps acting every tick while the
		// key is held.
		keys.put(e.getKeyCode(), true);
		
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			System.out.println("Quitting");
			System.exit(0);
		}
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		System.out.println("KeyReleased");
		keys.put(e.getKeyCode(), false);
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		Ray loc = cam.getPickerRay(e.getLocationOnScreen());
		System.out.println("Picked loc " + loc.orig.toString() + " dir " + loc.dir.toString());
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		
		
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	
	/*
	 * updateKinValue
	 * 
	 * expects:	
	 * 		channel = index of the joint in the link list
	 * 		update = update value
	 * side effects:
	 * 		adjusts one joint at a time 
	 */
	public void updateKinValue(int channel, double update)
	{
		
		System.out.println(channel + ":" + update);
		KinematicChain aChain;
		// channel indexes links in the order Load built it; an index out of range throws from
		// Vector.get. Links that are neither joint type are ignored.
		aChain = links.get(channel);
		if(aChain instanceof RotationJoint1D){
			((RotationJoint1D) aChain).update(update * aChain.getSpeedConversionRatio());
		} else if(aChain instanceof TranslationJoint1D) 
			((TranslationJoint1D) aChain).update(update * aChain.getSpeedConversionRatio());
	}
	
	/*
	 * setKinValue
	 * 
	 * expects:	
	 * 		channel = index of the joint in the link list
	 * 		value   = new rotation or offset of the joint
	 * side effects:
	 * 		adjusts one joint at a time 
	 */
	public void setKinValue(int channel, float value){
		System.out.println(value);
		KinematicChain aChain = links.get(channel);
		if(aChain instanceof RotationJoint1D){
			((RotationJoint1D) aChain).setRotation(value);
		} else if(aChain instanceof TranslationJoint1D)
			((TranslationJoint1D) aChain).setOffset(value);
	}

	@Override
	public void run() 
	{
    	net_last_time = System.currentTimeMillis();
		
		//The real tick loop is here. 
		while(true)
		{
			last_time = cur_time;
			cur_time = System.currentTimeMillis();
			
			// Converts milliseconds to seconds. For example, 1050 - 1000 = 50 ms gives 0.05.
			delta = (float)((cur_time - last_time) / 1000.0);
			
			keyThink();
			
			// About 20 ticks per second. The real interval is measured through delta, so a longer
			// sleep does not change movement speed.
			try {Thread.sleep(50);} catch (InterruptedException e){System.out.println("Who did this");e.printStackTrace();}
		}
	}
	
	public RecordingStream getRecordingStream()
	{
		return rso;
	}
	
	public void setRecordingStream(RecordingStream aStream)
	{
		rso = aStream;
	}
}

/*
 * Owns the OpenGL canvas and camera and, as the canvas's GL listener, draws every registered
 * render unit each frame. init sets depth testing and one light, and reshape sets a perspective
 * projection for the new size. display clears, applies the camera, draws the units, notifies
 * observers and requests another repaint. toScreenSpace saves both matrices and switches to a
 * pixel-sized orthographic projection, and toWorldSpace pops them back.
 */
package johnny5.render;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class RenderView extends Observable implements GLEventListener, Observer
{
	private static final long serialVersionUID = 1L;
	private GLCanvas canvas; 
	private Vector<RenderUnit> renUnits;
	private Camera cam;
	
	//Constants used for the Camera settings
	private static final float nearPlane = .1f;
	private static final float farPlane = 1000.0f;
	
	Thread joglThread;

	//Variable to determine if something has changed.
	boolean pending;
	
	public RenderView()
	{
		System.out.println("Initialized");
		renUnits = new Vector<RenderUnit>();
		pending = false;
	}
	
	public GLCanvas getCanvas()
	{
		// The canvas and camera are made once, on the first call; getCamera returns null until
		// then.
		if (canvas != null)
			return canvas;
		System.err.println("Making canvas");
		// Create a OpenGL Graphics Interface
		GLCapabilities glCap = new GLCapabilities();
		glCap.setDoubleBuffered(true);
		glCap.setHardwareAccelerated(true);
		System.err.println("Canvas about to be made");
		canvas = new GLCanvas(glCap);
		System.err.println("Canvas made.");
		canvas.addGLEventListener(this);
		canvas.setVisible(true);
		canvas.setEnabled(true);
		cam = new Camera(canvas.getGL());
		System.out.println("Returned Canvas");
		return canvas;
	}

	@Override
	public void display(GLAutoDrawable gLDrawable)
	{
		// Set on every frame, so joglThread names the thread that last drew.
		joglThread = Thread.currentThread();
		
		GL gl = gLDrawable.getGL();
		
	    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
	    // reshape leaves the modelview matrix current, and resetting it here stops the camera
	    // transform from piling up frame after frame.
	    gl.glLoadIdentity();
	   
	    //update view matrix
	    cam.lookAtTarget();
		
		// Units draw in the order they were added; the initializer adds the axes, then the model,
		// then the menu bar last.
		for(RenderUnit tmp : renUnits)
		{
			tmp.draw(gLDrawable);
		}
		
	    gl.glFlush();
	   
	    // pending is cleared after each frame, but repaint schedules the next frame regardless, so
	    // drawing never stops.
	    pending = false;
	    setChanged();
	    notifyObservers();
	    gLDrawable.repaint();
	}

	@Override
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
	{
		System.out.println("Display Changed");
	}

	@Override
	public void init(GLAutoDrawable gLDrawable)
	{
		System.out.println("Init");
		GL gl = gLDrawable.getGL();
		
	    gl.glShadeModel(GL.GL_SMOOTH);
	    gl.glClearColor(0f, 0f, 0f, 0f);
	    
	    gl.glClearDepth(1.0f);
	    gl.glEnable(GL.GL_DEPTH_TEST);
	    gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
	    
	    float[] LightAmbient = {.5f, .5f, .5f, 1.0f};
	    float[] LightDiffuse = {1.0f, 1.0f, 1.0f, 1.0f};
	    float[] LightPosition = {0.0f, 0.0f, 10.0f, 1.0f};
		
		gl.glLightfv(GL.GL_LIGHT1, GL.GL_AMBIENT, FloatBuffer.wrap(LightAmbient));
		gl.glLightfv(GL.GL_LIGHT1, GL.GL_DIFFUSE, FloatBuffer.wrap(LightDiffuse));
		gl.glLightfv(GL.GL_LIGHT1, GL.GL_POSITION, FloatBuffer.wrap(LightPosition));
		
		gl.glEnable(GL.GL_LIGHT1);
		
		gl.glEnable(GL.GL_LIGHTING);
	
		toWorldSpace(gLDrawable);
		
		// Buffers swap automatically after display returns, which pairs with the double buffering
		// requested in getCanvas.
		gLDrawable.setAutoSwapBufferMode(true);
	}
	
	public int addRenderUnit(RenderUnit ren)
	{
		ren.setRenderView(this);
		renUnits.add(ren);
		return renUnits.size() - 1;
	}
	
	public void clearRenderUnits()
	{
		renUnits.clear();
	}
	
	public boolean removeRenderUnit(RenderUnit ren)
	{
		
		return renUnits.remove(ren);
	}

	@Override
	public void reshape(GLAutoDrawable gLDrawable, int x, int y, int width, int height)
	{
		System.out.println("Reshaped");
		final GL gl = gLDrawable.getGL();
	    final GLU glu = new GLU();

		// Clamping to 1 keeps the aspect division finite; a 800x0 window gets aspect 800.
		if (height <= 0) {
	        height = 1;
	    }

	    final float aspect = ((float) width) / height;
	    gl.glViewport(0, 0, width, height);
	    //set up the projection matrix
	    gl.glMatrixMode(GL.GL_PROJECTION);
	    gl.glLoadIdentity();
	    // A 50 degree vertical field of view; anything nearer than nearPlane or beyond farPlane is
	    // clipped.
	    glu.gluPerspective(50.0, aspect, nearPlane, farPlane);
	    
	    
	    //this is the modelview matrix
	    gl.glMatrixMode(GL.GL_MODELVIEW);
	    gl.glLoadIdentity();
	}
	
	public static void toScreenSpace(GLAutoDrawable gLDrawable)
	{
		GL gl = gLDrawable.getGL();
		
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		
		//2D Setup
		gl.glLoadIdentity();
	    // One unit maps to one pixel with the origin at the lower left; on an 800x600 drawable,
	    // (800, 600) is the top right corner.
	    gl.glOrtho(0.0f,  gLDrawable.getWidth(), 0.0f,  gLDrawable.getHeight(), nearPlane, farPlane);
	      
	    gl.glMatrixMode(GL.GL_MODELVIEW);
	    gl.glPushMatrix();
	    gl.glLoadIdentity();
	}
	
	public static void toWorldSpace(GLAutoDrawable gLDrawable)
	{
		GL gl = gLDrawable.getGL();
		//Return back to perspective
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();  
	    
	    gl.glMatrixMode(GL.GL_MODELVIEW);
	    gl.glPopMatrix();
	}

	public Camera getCamera()
	{
		return cam;
	}

	//Update
	public void update(Observable o, Object arg)
	{
		// Only raises the flag; display is what clears it.
		if (!pending)
			pending = true;
	}


	/**
	 * Returns null when the file cannot be opened or decoded; errors are printed, not thrown.
	 * filterParm is applied to both minification and magnification.
	 */
	public static Texture loadTexture(String filename, int filterParm, boolean mipmap) 
	{
	    Texture t = null;
		
	    try 
	    {
	        FileInputStream file = new FileInputStream(new File(filename));
	        
	        t = TextureIO.newTexture(file, mipmap,null);
	        file.close();
	    
	        t.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, filterParm );
	        t.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, filterParm );
	    } 
	    catch (IOException e) 
	    {
	        System.err.println( "Error loading " + filename );
	    }
	    catch (Exception e)
	    {
	        System.err.println("Exception while loading "+ filename);
	        e.printStackTrace();
	    }
	
	    return t;
	}
	

	
}

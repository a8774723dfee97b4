/*
 * Builds the model, controller, view and recording stream, and Initialize wires them together. The
 * model feeds changes to the view, the view's camera is handed to the model before the controller
 * loads its chain, and the canvas forwards key and mouse events to the controller. Initialize then
 * starts the controller's tick loop and the recording stream on two new threads.
 */
package johnny5.render;

import javax.media.opengl.GLCanvas;

import johnny5.gui.GUIFactory;
import johnny5.gui.RenderMenuBar;
import johnny5.network.RecordingStream;

public class RenderMVCInitializer
{
	RenderController controller;
	RenderView view;
	RenderModel model;
	GLCanvas canvas;
	RecordingStream recordingStream;
	
	public RenderMVCInitializer()
	{
		model = new RenderModel();
		controller = new RenderController(model);
		view = new RenderView();
		recordingStream = new RecordingStream();
	}
	
	public RenderView getRenderView(){
		return view;
	}
	
	public RenderModel getRenderModel(){
		return model;
	}
	
	public RenderController getRenderController(){
		return controller;
	}
	
	public void Initialize()
	{
		//Initialize the view part, which includes setting initial cam position.
		canvas = view.getCanvas();
		model.addObserver(view);
		// view.getCamera only returns a camera after getCanvas above has created it, and
		// controller.Initialize reads this camera from the model to place it.
		model.setCamera(view.getCamera());
		
		//Initialize the model itself
		controller.Initialize();
		
		//Register the origin axes and the model with the view.
		view.addRenderUnit(new OriginDraw());
		view.addRenderUnit(new ModelRender(model));
		
		view.addRenderUnit(new RenderMenuBar(GUIFactory.getBar()));
		
		view.getCanvas().addKeyListener(controller);
		view.getCanvas().addMouseListener(controller);
		
		new Thread(controller).start();
		
		recordingStream.addController(controller);
		controller.setRecordingStream(recordingStream);
		new Thread(recordingStream).start();
	}
	
	public GLCanvas getCanvas(){
		return canvas;
	}
}

package johnny5.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Vector;

import johnny5.render.RenderController;
import johnny5.render.RotationInfo;

/**
 * Reads joint readings from the socket and forwards each one to the render controller. playState
 * decides whether the run loop reads live data, replays recData, or does nothing while PAUSED.
 */
public class RecordingStream implements Runnable {

    private RenderController controller;
    private BufferedReader in;
    private ThreadSocket tsObj;
    private int port;
    private LinkedList<RotationInfo> queueData;
    // Volatile, since loadRecording replaces it on the event thread while run adds to it.
    private volatile Vector<RotationInfo> recData;

    public enum PlayStates {PLAYING, PAUSED, RECORDING, NO_RECORDING }
    /**
     * Index of the next recData entry to replay. stopReplay resets it to 0. It and recData change
     * only while this stream is locked, so a replay step never reads an entry that has gone.
     */
    private int playPoint = 0;
    private boolean recording;
    // Volatile, since the actions change it from the event thread while run spins on it.
    private volatile PlayStates playState = PlayStates.NO_RECORDING;

    /**
     * Returns the live vector itself. The run thread keeps adding to it while recording.
     */
    public Vector<RotationInfo> getRecording(){
    	return recData;
    }
    //
    // Constructor; the RenderController is attached later with addController
    //
    public RecordingStream() {
        recording = false;
        queueData = new LinkedList<RotationInfo>();
        recData = new Vector<RotationInfo>();
        tsObj = new ThreadSocket();
        port = 8000;
        controller = null;
    }

    public void addController(RenderController addController){
    	controller = addController;
    }

    public synchronized void startRecording(){
    	// Clears in place, so any vector obtained earlier from getRecording or passed to
    	// loadRecording is emptied too.
    	recData.clear();
    	playState = PlayStates.RECORDING;
    }

    public void stopRecording(){
    	playState = PlayStates.NO_RECORDING;
    }

    public boolean isRecording(){
    	if(playState == PlayStates.RECORDING)
    		return true;
    	else
    		return false;
    }

    public boolean isPlaying(){
    	return playState == PlayStates.PLAYING;
    }

    public synchronized void loadRecording(Vector<RotationInfo> playableData){
    	stopReplay();
    	// stopReplay leaves the state PAUSED at frame 0, so nothing plays until playReplay is
    	// called.
    	recData = playableData;
    }

    public void playReplay(){
    	playState = PlayStates.PLAYING;
    }

    public void pauseReplay(){
    	playState = PlayStates.PAUSED;
    }

    public synchronized void stopReplay(){
    	// PAUSED matches neither branch of the run loop, so the socket is not read until the state
    	// changes.
    	playState = PlayStates.PAUSED;
    	playPoint = 0;
    }

    public void setPort(final int newPort){
    	port = newPort;
    }

    //
    // Opens the socket and continuously reads data from it, passing each reading to the render controller
    // (and storing it while recording). While playing, the stored readings are replayed instead.
    //
    public void run() {

    	tsObj.setPort(port);
        tsObj.connect();

        try {
            while(true) {
            	if(playState == PlayStates.NO_RECORDING || playState == PlayStates.RECORDING){
	                // Spins, seeing any change of state, until the socket has a connection and
	                // hands out a reader.
	                if(in == null) {
	                    in = tsObj.getInputStream();
	                    continue;
	                }

	                // This blocks, so a switch to PLAYING takes effect only after the next line
	                // arrives. A broken connection ends like a closed one.
	                String data = null;
	                try {
	                	data = in.readLine();
	                } catch(IOException e) {
	                	System.err.println("Sensor connection lost: " + e.getMessage());
	                }

	                if(data != null) {

	                	// Expects eleven '-' separated fields: ten ints, then a long. A line with
	                	// fewer fields or a non-number is skipped.
	                	String[] dataArray = data.split("-");
	                	RotationInfo ri;
	                	try {
	                		ri = new RotationInfo(Integer.parseInt(dataArray[0]), Integer.parseInt(dataArray[1]),
	     				Integer.parseInt(dataArray[2]), Integer.parseInt(dataArray[3]), Integer.parseInt(dataArray[4]),
	     				Integer.parseInt(dataArray[5]), Integer.parseInt(dataArray[6]), Integer.parseInt(dataArray[7]),
	     				Integer.parseInt(dataArray[8]), Integer.parseInt(dataArray[9]), Long.parseLong(dataArray[10]));
	                	} catch(RuntimeException e) {
	                		System.err.println("Skipped malformed reading: " + data);
	                		continue;
	                	}

	                	if(playState == PlayStates.RECORDING){
	                	    recData.add(ri);
	                	}
	      				updateController(ri);

	                } else {
	                	// The sensor has gone: listen for it again in the background, so a replay
	                	// can still start meanwhile.
	                	in = null;
	                	tsObj.listenAgain();
	                }

            	}

            	else if(playState == PlayStates.PLAYING){//playing....
            		// At the end of the recording, replay stops and rewinds. Frames are sent back
            		// to back, and the recorded timestamp is not used for pacing.
            		synchronized(this){
            			if(playPoint >= recData.size()){
            				stopReplay();
            			}
            			else{
            				updateController(recData.get(playPoint));
            				playPoint++;
            			}
            		}

            	}
            }//while(true)
        }
        catch(Exception e) {
        	// Any exception leaves the loop for good, and the thread ends.
        	System.err.println("WHY MUST THIS BEEEEE?!?!?");
            e.printStackTrace();
        }
        finally {
        	// Closes the connection and stops listening.
        	tsObj.stopThread();
        }

    }

    private void updateController(final RotationInfo ri){
    	// A d value of 0 means a positive direction, and speeds are scaled by 1/50. For example,
    	// v=100 with d=1 gives -2.0.
    	float dir = 0f;

        //shoulder rotation
        dir = (ri.d[0] == 0 ? 1 : -1);
    	controller.updateKinValue(1, dir*ri.v[0]/50.f);

        //elbow flexion
        dir = (ri.d[1] == 0 ? 1 : -1);
    	controller.updateKinValue(2, dir*ri.v[1]/50.f);

        //wrist flexion
        dir = (ri.d[2] == 0 ? 1 : -1);
        controller.updateKinValue(3, dir*ri.v[2]/50.f);

        //wrist rotation
        dir = (ri.d[3] == 0 ? 1 : -1);
        controller.updateKinValue(4, dir*ri.v[3]/50.f);

        //hand open close
        dir = (ri.d[4] == 0 ? 1 : -1);
        // The hand value drives joints 5 and 6 with opposite signs, so the two move in opposite
        // directions.
        controller.updateKinValue(5, -1.f*dir*ri.v[4]/50.f);
        controller.updateKinValue(6, dir*ri.v[4]/50.f);

    }
}

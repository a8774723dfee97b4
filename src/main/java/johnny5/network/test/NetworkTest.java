package johnny5.network.test;

import java.io.BufferedReader;
import java.io.IOException;

import johnny5.network.ThreadSocket;

//
// @brief: This class is used for testing the functionality of reading system input
//         from the socket and will be viewed in real time
public class NetworkTest {

    private static final int CHECKPOINT = 1000;

    public static void main(String[] args) {
        // create the socket to read the input data from the kinect
        ThreadSocket tsObj = new ThreadSocket();
        tsObj.setPort(8000);
        new Thread(tsObj).start();
        BufferedReader reader = null;
        int count = 0;
        // After any exception, the read loop restarts and keeps the same reader.
        while(true) {
            try {
            	while(true) {
                    String data;
                    // Spins until a client connects and the socket hands out a reader.
                    while(reader == null) {
                    	reader = tsObj.getInputStream();
                    }

                    // This blocks until a line arrives. null means end of stream: the socket then
                    // listens for the next client.
                    data = reader.readLine();
                    
                    if(data != null) {
                        // Uses the same '-' separated format that RecordingStream parses.
                        String[] dataArray = data.split("-");
                        count++;
                        // Only every 50th line is shown, to keep the output readable.
                        if(count % 50 == 0) {
                            displayFields(dataArray);                        
                        }
                    } else {
                        reader = null;
                        tsObj.listenAgain();
                    }
                }
            } catch(IOException e) {
                // The connection broke: listen for the next client.
                e.printStackTrace();
                reader = null;
                tsObj.listenAgain();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs at least eleven fields, or it throws, and main's outer loop catches the exception.
     */
    private static void displayFields(final String[] data) {
        // print the data out
        System.out.println("Shoulder Rotation: [" + data[0] + "]\n" + 
                  		   "Elbow Flexion: [" + data[1] + "]\n" + 
                  		   "Wrist Flexion: [" + data[2] + "]\n" + 
                  		   "Wrist Rotation: [" + data[3] + "]\n" + 
                  		   "Hand Open/Close: [" + data[4] + "]\n" +
                  		   "Shoulder Position: [" + data[5] + "]\n" +  
                  		   "Elbow Position: [" + data[6] + "]\n" +  
                  		   "Wrist1 Position: [" + data[7] + "]\n" + 
                  		   "Wrist2 Position: [" + data[8] + "]\n" +
                  		   "Hand Position: [" + data[9] + "]\n" +
                  		   "Timestamp:[" + data[10] + "]\n");
    }
}

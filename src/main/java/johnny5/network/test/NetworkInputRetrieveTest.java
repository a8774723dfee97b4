package johnny5.network.test;

import java.io.BufferedReader;

import johnny5.network.ThreadSocket;

//
// @brief: This class is used for testing the functionality of reading system input
//         from the socket and will be viewed in real time
//
public class NetworkInputRetrieveTest {
    
    /**
     * count is measured in characters, not frames.
     */
    private static final int CHECKPOINT = 10000;
    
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
                    // Each reading is taken as a fixed 72-char frame.
                    char[] charArray = new char[72];
                    while(reader == null) {
                        reader = tsObj.getInputStream(); 
                    }
                    
                    // read one rotation info object from the input
                    // value - is the number of characters successfully read
                    int value = reader.read(charArray, 0, 72);
                    
                    if((value != -1) && (value == 72)) {
                        count += value;
                        // This prints for the first frame that lands within 100 chars past each
                        // multiple of CHECKPOINT. For example, 139 frames give 10008, and 10008 %
                        // 10000 = 8.
                        if((count % CHECKPOINT < 100) && (value == 72)) {
                            // print the current amount of bytes read:
                            System.out.println("Bytes read: " + count);
                            
                            // print the data:
                            System.out.println("Shoulder Rotation: [" + (int)charArray[0] + "]\n" +
                            "Elbow Flexion: [" + (int)charArray[4] + "]\n" +
                            "Wrist Flexion: [" + (int)charArray[8] + "]\n" + 
                            "Wrist Rotation: [" + (int)charArray[12] + "]\n" +
                            "Hand Open/Close: [" + (int)charArray[16] + "]\n" + 
                            "Shoulder Position: [" + (double)charArray[20] + "]\n" + 
                            "Elbow Position: [" + (double)charArray[28] + "]\n" + 
                            "Wrist1 Position: [" + (double)charArray[36] + "]\n" + 
                            "Wrist2 Position: [" + (double)charArray[44] + "]\n" + 
                            "Hand Position: [" + (double)charArray[52] + "]\n" + 
                            "Timestamp:[" + (long)charArray[60] + "]\n" + 
                            "End Value (-5 always):[" + (int)charArray[68] + "]\n");
                        }
                    } else if(value != 72) {
                        // Also printed with -1 once the stream ends, after which the loop keeps
                        // reading.
                        System.out.println("Only " + value + "bytes were read. (We want 72)");
                    }
                    
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}

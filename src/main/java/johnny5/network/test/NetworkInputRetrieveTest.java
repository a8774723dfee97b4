package johnny5.network.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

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
                    // A frame may arrive in pieces: read on until it is whole or the stream ends.
                    while(value > 0 && value < 72) {
                        int more = reader.read(charArray, value, 72 - value);
                        if(more == -1) {
                            break;
                        }
                        value += more;
                    }
                    
                    if((value != -1) && (value == 72)) {
                        count += value;
                        // This prints for the first frame that lands within 100 chars past each
                        // multiple of CHECKPOINT. For example, 139 frames give 10008, and 10008 %
                        // 10000 = 8.
                        if((count % CHECKPOINT < 100) && (value == 72)) {
                            // print the current amount of bytes read:
                            System.out.println("Bytes read: " + count);
                            
                            // print the data: each char holds one byte, and the fields are binary,
                            // low byte first: five ints, five doubles, a long and an int.
                            ByteBuffer frame = ByteBuffer.wrap(new String(charArray).getBytes(StandardCharsets.ISO_8859_1))
                                    .order(ByteOrder.LITTLE_ENDIAN);
                            System.out.println("Shoulder Rotation: [" + frame.getInt(0) + "]\n" +
                            "Elbow Flexion: [" + frame.getInt(4) + "]\n" +
                            "Wrist Flexion: [" + frame.getInt(8) + "]\n" + 
                            "Wrist Rotation: [" + frame.getInt(12) + "]\n" +
                            "Hand Open/Close: [" + frame.getInt(16) + "]\n" + 
                            "Shoulder Position: [" + frame.getDouble(20) + "]\n" + 
                            "Elbow Position: [" + frame.getDouble(28) + "]\n" + 
                            "Wrist1 Position: [" + frame.getDouble(36) + "]\n" + 
                            "Wrist2 Position: [" + frame.getDouble(44) + "]\n" + 
                            "Hand Position: [" + frame.getDouble(52) + "]\n" + 
                            "Timestamp:[" + frame.getLong(60) + "]\n" + 
                            "End Value (-5 always):[" + frame.getInt(68) + "]\n");
                        }
                    } else if(value != 72) {
                        // Also printed with -1 once the stream ends, after which the socket
                        // listens for the next client.
                        System.out.println("Only " + value + "bytes were read. (We want 72)");
                        if(value == -1) {
                            reader = null;
                            tsObj.listenAgain();
                        }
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
}

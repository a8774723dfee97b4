package johnny5.network.junit;

import java.io.BufferedReader;
import java.io.PrintWriter;

import johnny5.network.ThreadSocket;

import junit.framework.TestCase;

/**
 * JUnit testing on the socket class 
 */
public class ThreadSocketUnitTest extends TestCase {

	// Tests the connect method
	public void testConnect() throws InterruptedException { 
		
		ThreadSocket socket = new ThreadSocket();
		socket.setPort(0);
		new Thread(socket).start();
		// Gives the socket thread time to start before it is stopped.
		Thread.sleep(1000);
		socket.stopThread();
		
	}
	
	// Tests the get methods
	public void testRetrieve() throws InterruptedException { 
		ThreadSocket socket = new ThreadSocket();
		socket.setPort(0);
		new Thread(socket).start();
		BufferedReader in = socket.getInputStream();
        PrintWriter out = socket.getOutputStream();
		// No client has connected yet, so both streams must be null.
		assertEquals(null, in);
		assertEquals(null, out);
		
		Thread.sleep(1000);
		
		socket.stopThread();
		
		// repeat process to make sure null values are returned
		
		in = socket.getInputStream();
        out = socket.getOutputStream();
		assertEquals(null, in);
		assertEquals(null, out);
	}
}

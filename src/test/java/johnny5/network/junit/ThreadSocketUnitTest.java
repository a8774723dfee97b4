/*
 * JUnit tests that run a ThreadSocket on its own thread and check the reader and writer it hands
 * out. The first two tests set port 0 and connect no client, so they check only that it starts and
 * stops, and that both getters give null before any client and after stopThread. The third test
 * connects a real client, checks that a line travels each way, and checks that stopThread ends the
 * client's stream.
 */
package johnny5.network.junit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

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

	// Tests that a client that connects is served a reader and a writer over its connection
	public void testServesClient() throws Exception {
		// Binding port 0 lets the system pick a free port, and closing the probe at once frees
		// that number for the ThreadSocket to use.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		ThreadSocket socket = new ThreadSocket();
		socket.setPort(port);
		new Thread(socket).start();

		Socket client = null;
		// The server thread may not be listening yet, so the connection is retried every 50 ms, up
		// to 100 times, for about five seconds.
		for (int tries = 0; client == null && tries < 100; tries++) {
			try {
				client = new Socket("127.0.0.1", port);
			} catch (ConnectException e) {
				Thread.sleep(50);
			}
		}
		new PrintWriter(client.getOutputStream(), true).println("100-0-0-0-0-0-0-0-0-0-1");
		BufferedReader in = null;
		// The reader appears only after the server accepts the client, so it is polled in the same
		// way.
		for (int tries = 0; in == null && tries < 100; tries++) {
			Thread.sleep(50);
			in = socket.getInputStream();
		}
		assertEquals("100-0-0-0-0-0-0-0-0-0-1", in.readLine());
		socket.getOutputStream().println("ready");
		assertEquals("ready", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());

		socket.stopThread();
		assertEquals(null, socket.getInputStream());
		// A read of -1 means the client sees end of stream, so stopThread closed the connection.
		assertEquals(-1, client.getInputStream().read());
		client.close();
	}
}

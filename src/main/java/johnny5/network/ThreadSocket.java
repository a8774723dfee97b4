package johnny5.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Listens on a port for one client, the arm's sensor, and hands out reader and writer over its
 * connection. Both are null until the client has connected and again after stopThread.
 */
public class ThreadSocket implements Runnable {

    private int port;
    // Volatile, since readers on other threads spin on the getters until a client connects.
    private volatile ServerSocket serverSocket;
    private volatile Socket clientSocket;
    private volatile BufferedReader in;
    private volatile PrintWriter out;

    /**
     * Sets the port to listen on; 0 picks any free port.
     */
    public void setPort(final int newPort) {
        port = newPort;
    }

    public void run() {
        connect();
    }

    //
    // Listens on the port and blocks until one client connects. Failures are printed, not thrown.
    //
    public void connect() {
        try {
            serverSocket = new ServerSocket(port);
            clientSocket = serverSocket.accept();
            out = new PrintWriter(clientSocket.getOutputStream(), true);
            // One char a byte, so binary frames read as chars keep their bytes.
            in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), StandardCharsets.ISO_8859_1));
        } catch(IOException e) {
            System.err.println("Socket on port " + port + " closed: " + e.getMessage());
        }
    }

    public BufferedReader getInputStream() {
        return in;
    }

    public PrintWriter getOutputStream() {
        return out;
    }

    //
    // Drops the client and listens for the next one on a thread of its own.
    //
    public void listenAgain() {
        stopThread();
        new Thread(this).start();
    }

    //
    // Closes the listening socket and the client, so a waiting connect returns.
    //
    public void stopThread() {
        in = null;
        out = null;
        try {
            if(serverSocket != null) {
                serverSocket.close();
            }
            if(clientSocket != null) {
                clientSocket.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Acts as the server itself on a loopback socket at the client's default port. It reads the login
 * request's header and answers with a reply whose first four bytes go out half a second before the
 * other sixteen. The test then expects the client's login listener to report invalid credentials
 * from the joined reply.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelvovel.speedalert.messages.MessageSocket;
import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A reply whose header the network delivers in two parts, here from a server of the test's own
 * in place of the stand-in, is still read as one reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFramingTest {
    /**
     * Volatile because the listener may set it on another thread while waitFor polls it.
     */
    private volatile String result;

    @Test
    public void aReplyHeaderInTwoPartsIsReadWhole() throws Exception {
        ServerSocket server = new ServerSocket();
        // Address reuse lets the port be bound again soon after an earlier socket on it has
        // closed.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), MessageSocket.Type.DEFAULT.getPort()));
        Thread split = new Thread(() -> {
            try (Socket client = server.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] head = new byte[6];
                in.readFully(head);
                // Bytes 2 to 5 of the request header are read as a little-endian timestamp and
                // carried into the reply.
                int timestamp = ByteBuffer.wrap(head, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // a LOGIN reply for invalid credentials: uid 1 and two bytes
                byte[] reply = ByteBuffer.allocate(20).put((byte) 0xFF).putInt(timestamp).put((byte) 34).putInt(10)
                        .putLong(1).array();
                // The reply fills 18 of its 20 bytes (1 + 4 + 1 + 4 + 8), leaving two zeros;
                // sending 4 bytes, pausing 500 ms, then sending 16 makes the client get its header
                // in two reads.
                OutputStream out = client.getOutputStream();
                out.write(reply, 0, 4);
                out.flush();
                Thread.sleep(500);
                out.write(reply, 4, 16);
                out.flush();
                // Reads until the client closes, so the socket stays open while the client handles
                // the reply.
                while (in.read() >= 0) { }
            } catch (Exception e) {
                // the test has ended
            }
        });
        // A daemon thread cannot keep the JVM alive if accept is still blocked when the test ends.
        split.setDaemon(true);
        split.start();

        Application app = RuntimeEnvironment.getApplication();
        MessageReceivers.login(new LoginListener() {
            public void onLoginSuccess(long uid, byte news, String vehicle, String licence, String dob, String gender,
                                       String fuel, String postcode, String insurer) {
                result = "success";
            }
            public void onLoginInvalidCredentials() { result = "invalid"; }
            public void onLoginError() { result = "error"; }
        }).register(app);
        new Login("driver@example.com", "wrong", "1.0").send(app);
        TestServer.waitFor(() -> result != null);
        assertEquals("invalid", result);
    }
}

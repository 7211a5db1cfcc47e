/*
 * Keeps one shared client socket per Type in a static concurrent map and connects it on a
 * background thread. create makes the instance or, if it exists and is down, schedules a
 * reconnect; get returns it, or null before the first create. connect retries until a connect with
 * a 4-second timeout succeeds, then stores the streams and sets the static connected flag for its
 * type. close clears that flag and the streams, so status checks and create can start the next
 * connect. Only the DEFAULT socket keeps an input stream.
 */
package com.pelvovel.speedalert.messages;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.request.MessageType;
import com.pelvovel.speedalert.utils.Closeables;
import com.pelvovel.speedalert.utils.Collections;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentMap;

public final class MessageSocket implements Closeable {
	private static ConcurrentMap<Type, MessageSocket> sockets = Collections
			.newConcurrentHashMap();

	private static final String TAG = MessageSocket.class.getName();

	/**
	 * System property naming the host of both sockets instead of the given names.
	 */
	public static final String HOST_SETTING = "speedalert.server.host";

	/**
	 * One static flag per Type, so status can be read without the instance; connect sets it and
	 * close clears it.
	 */
	private static volatile boolean iSAConnected = false;
	private static volatile boolean iLogConnected = false;

	private Socket socket;

	/**
	 * The port also identifies the socket's type: connect and close compare it with DEFAULT's port
	 * to choose the host, the streams kept and the flag used.
	 */
	private int port;

	private InputStream iInputStream;
	private OutputStream iOutputStream;

	/**
	 * Stops a second connect thread from starting while one is running; that thread clears it
	 * after connect returns.
	 */
	private volatile boolean iConnecting = false;

	public static enum Type {
		DEFAULT(4343), TRIP_DATA(1111);

		private int port;

		Type(int pPort) {
			port = pPort;
		}

		public int getPort() {
			return port;
		}
	}

	private MessageSocket(Type pType) {
		port = pType.getPort();

		// Connects after 100 ms on a background thread, so a new instance has null streams until
		// connect finishes.
		connectToServer(100);

	}

	/**
	 * Returns at once if a connect is already running. Otherwise it starts a maximum-priority
	 * thread that sleeps pSleepTime ms, runs connect and clears iConnecting. It is synchronized so
	 * two callers cannot both pass the check.
	 */
	private synchronized void connectToServer(final int pSleepTime) {

		if (iConnecting == true) {
			return;
		}

		iConnecting = true;

		try {
			Thread reconnect = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(pSleepTime);
					} catch (InterruptedException ex) {
						Log.e(TAG,
								"SAClient: startConnecting: InterruptedException: "
										+ ex.toString());
					}
					connect();
					iConnecting = false;
				}
			};
			reconnect.setPriority(Thread.MAX_PRIORITY);
			reconnect.start();
		} catch (Exception ex) {
			Log.e(TAG,
					"startReconnection: Exception: " + ex.toString());
		}
	}

	// generate connection to speed alert servers (one for live and another
	// for logging)

	private void connect() {
		while (true) {
			if (LoggingSettings.INFO)
				Log.i(TAG, "Attempting to login to speedAlert:"
						+ port);
			try {

				InetAddress address;
				try {
					// HOST_SETTING, when set, names the host for both types. If resolution throws,
					// a fixed IP literal is used instead.
					if (port == Type.DEFAULT.port) {
						address = InetAddress.getByName(System.getProperty(HOST_SETTING, "live-server.example"));
					} else {
						address = InetAddress
								.getByName(System.getProperty(HOST_SETTING, "log-server.example"));
					}
				} catch (Exception e) {
					// Failover IP for DNS
					address = InetAddress.getByName("203.0.113.10");
					
				}

				InetSocketAddress socketAddress = new InetSocketAddress(address,
						port);
				// Streams and socket from an earlier attempt are closed and cleared before a new
				// Socket is made.
				if (iInputStream != null) {
					iInputStream.close();
					iInputStream = null;
				}
				if (iOutputStream != null) {
					iOutputStream.close();
					iOutputStream = null;
				}
				if (socket != null) {
					socket.close();
					socket = null;
				}
				socket = new Socket();
				// 4 second timeout
				socket.connect(socketAddress, 4000);
				if (socket.isConnected()) {
					if (LoggingSettings.INFO)
						Log.i(TAG, "login to speedAlert:"
								+ port + " looks good");
					// only the SA connection has incoming stream
					if (port == Type.DEFAULT.getPort()) {
						iInputStream = socket.getInputStream();
						iOutputStream = socket.getOutputStream();
						iSAConnected = true;
					} else {
						iOutputStream = socket.getOutputStream();
						iLogConnected = true;
					}
					break;
				}
				// sleep for 1 second
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (UnknownHostException e) {
				if (LoggingSettings.INFO)
					Log.i(TAG, "Exception while attempting to login to speedAlert "
							+ e.getLocalizedMessage());
				e.printStackTrace();
			} catch (IOException e) {
				if (LoggingSettings.INFO)
					Log.i(TAG, "IOException while attempting to login to speedAlert "
							+ e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {
		// Acts only while its type's flag is set, so a second close does nothing. Closing the
		// socket makes blocked reads and writes on its streams fail with an IOException.
		if (port == Type.DEFAULT.port) {
			if (iSAConnected) {
				iSAConnected = false;
				if (LoggingSettings.DEBUG)
					Log.d(TAG, "Closing SA Server ...");

				Closeables.closeQuietly(socket);
				iOutputStream = null;
				iInputStream = null;

				if (LoggingSettings.DEBUG)
					Log.d(TAG, "Closed.");
			}
		} else {
			if (iLogConnected) {
				iLogConnected = false;
				if (LoggingSettings.DEBUG)
					Log.d(TAG, "Closing Logging Server ...");

				Closeables.closeQuietly(socket);
				iOutputStream = null;
				iInputStream = null;
				if (LoggingSettings.DEBUG)
					Log.d(TAG, "Closed.");
			}
		}
	}

	/**
	 * Every message code other than TRIP_DATA's maps to DEFAULT.
	 */
	public static void create(final byte pMessageType) {
		if (pMessageType == MessageType.TRIP_DATA.getCode()) {
			create(Type.TRIP_DATA);
		} else {
			create(Type.DEFAULT);
		}
	}
	
	/**
	 * Does nothing while the type is connected. Otherwise it reuses the stored instance with a
	 * reconnect delayed by 1000 ms, or stores a new one that connects after 100 ms. Both connect
	 * in the background, so callers must poll getConnectionStatus or the streams.
	 */
	public static void create(final Type pType) {
		if ((pType == Type.DEFAULT && iSAConnected == false)
				|| (pType == Type.TRIP_DATA && iLogConnected == false)) {
			MessageSocket socket = sockets.get(pType);
			if (socket != null) {
				socket.connectToServer(1000);
			} else {
				sockets.put(pType,
						new MessageSocket(pType));
			}
		}
	}

	/**
	 * Null if create was never called for this type.
	 */
	public static MessageSocket get(Type pType) {
		return sockets.get(pType);
	}

	public static synchronized MessageSocket get(byte messageType) {
		if (messageType == MessageType.TRIP_DATA.getCode()) {
			return sockets.get(Type.TRIP_DATA);
		} else {
			return sockets.get(Type.DEFAULT);
		}

	}

	public InputStream getInputStream() {
		return iInputStream;
	}

	public OutputStream getOutputStream() {
		return iOutputStream;
	}

	/**
	 * Uses the same code-to-type mapping as create(byte).
	 */
	public static synchronized boolean getConnectionStatus(byte pMessageType) {
		if (pMessageType == MessageType.TRIP_DATA.getCode()) {
			return iLogConnected;
		} else {
			return iSAConnected;
		}
	}

	public static synchronized boolean getConnectionStatus(Type pType) {
		if (pType == MessageSocket.Type.TRIP_DATA) {
			return iLogConnected;
		} else {
			return iSAConnected;
		}
	}
}

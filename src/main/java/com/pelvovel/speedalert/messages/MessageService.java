/*
 * Runs the client side of the default server connection as an Android service. Started intents
 * carry a Request, which is added to a FIFO queue. A send thread first writes pending GetCell
 * messages taken from GetCellTimer, then drains the queue to the default MessageSocket's output
 * stream. A receive thread reads framed messages from that socket's input stream, parses them with
 * ResponseParser and broadcasts each parsed Response. Both threads share the socket and the
 * destroying flag; on a failure the thread that failed closes the socket, and the receive thread
 * also recreates it.
 */
package com.pelvovel.speedalert.messages;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.parse.ResponseParser;
import com.pelvovel.speedalert.messages.parse.ResponseParserContext;
import com.pelvovel.speedalert.messages.request.GetCell;
import com.pelvovel.speedalert.messages.request.GetCellTimer;
import com.pelvovel.speedalert.messages.request.MessageType;
import com.pelvovel.speedalert.messages.request.Request;
import com.pelvovel.speedalert.messages.request.RequestData;
import com.pelvovel.speedalert.messages.response.Response;
import com.pelvovel.speedalert.utils.LifeCycleThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class MessageService extends Service implements ResponseParserContext {

	private static final String TAG = MessageService.class.getName();

	/**
	 * Requests from onStartCommand, read by the send thread. It is touched only through the
	 * synchronized EnqueueOrDequeue so that adds and removes from the two threads don't
	 * interleave; the initial capacity of 5 grows as needed.
	 */
	private Vector<Request> sendQueue = new Vector<Request>(5);

	private SendThread sendThread = new SendThread();

	private ReceiveThread receiveThread = new ReceiveThread();

	/**
	 * Set by onDestroy and read by both threads; volatile so they see it without locking. Once it
	 * is true, the send loops stop and neither thread closes or recreates the socket, since
	 * onDestroy has already closed it.
	 */
	private volatile boolean destroying;

	@Override
	public Context getAndroidContext() {
		return this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		destroying = false;

		// create connects on a background thread, so the socket may not be usable yet when the
		// threads start; the send thread waits for its output stream.
		if (!MessageSocket.getConnectionStatus(MessageSocket.Type.DEFAULT)) {
			MessageSocket.create(MessageSocket.Type.DEFAULT);
		}

		sendThread.start();
		receiveThread.start();

		if (LoggingSettings.DEBUG)
			Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		// Set before the socket is closed, so the read or write failures this close causes in the
		// threads don't make them close or reconnect it again.
		destroying = true;
		// close the outbound connection
		MessageSocket.get(MessageSocket.Type.DEFAULT).close();
		if (sendThread != null) {
			sendThread.stop();
		}
		if (receiveThread != null) {
			receiveThread.stop();
		}

		if (LoggingSettings.DEBUG)
			Log.d(TAG, "onDestroy");
	}

	/**
	 * Queues the request carried by the intent, unless it is a GET_CELL request.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (LoggingSettings.INFO)
			Log.i(TAG, "onStartCommand");
		// GET_CELL requests are not queued, because the send thread takes GetCell messages from
		// GetCellTimer instead.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Parcelable object = bundle.getParcelable(Request.INTENT_KEY);
				if (object != null) {
					// Request.class.cast throws ClassCastException if the stored parcelable is
					// some other type.
					Request request = Request.class.cast(object);
					if (request != null) {
						if (request.getType() != MessageType.GET_CELL) {
							EnqueueOrDequeue(request, true);
						} else {
							if (LoggingSettings.DEBUG)
								Log.d(TAG, "request is GET_CELL");
						}
					} else if (LoggingSettings.DEBUG)
						Log.d(TAG, "request is null");
				} else if (LoggingSettings.DEBUG)
					Log.d(TAG, "object is null");
			} else if (LoggingSettings.DEBUG)
				Log.d(TAG, "bundle is null");
		} else if (LoggingSettings.DEBUG)
			Log.d(TAG, "intent is null");
		// START_STICKY asks Android to recreate the service after it is killed, later calling this
		// method with a null intent, which is handled above.
		return Service.START_STICKY;
	}

	/**
	 * One synchronized method serves both directions. With pEnqueue true it appends req and
	 * returns null; with false it removes and returns the head, or null when the queue is empty.
	 * For example, after enqueuing A then B, three dequeues return A, B, then null.
	 */
	private synchronized Request EnqueueOrDequeue(Request req,
			boolean pEnqueue) {
		Request request = null;
		if (pEnqueue) {
			if (LoggingSettings.DEBUG)
				Log.d(TAG, "Enqueue");
			sendQueue.addElement(req);
			if (LoggingSettings.DEBUG)
				Log.d(TAG, "~Enqueue");
		} else if (sendQueue.size() > 0) {
			if (LoggingSettings.DEBUG)
				Log.d(TAG, "Dequeue");
			request = sendQueue.elementAt(0);
			sendQueue.removeElementAt(0);
			if (LoggingSettings.DEBUG)
				Log.d(TAG, "~Dequeue");
		}

		return request;
	}

	/**
	 * Parse a received message and broadcast the resulting response
	 * 
	 * @param timestamp
	 * @param type
	 * @param body
	 */
	private void receiveResponse(int timestamp, byte type, byte[] body) {
		// The service passes itself as the parser's context; a null parse result is dropped
		// without a broadcast.
		ResponseParser parser = new ResponseParser(this);
		Response response = parser.parse(timestamp, type, body);
		if (response != null) {
			response.broadcast(getApplicationContext());
		}
	}

	/**
	 * Thread to send messages on the socket OutputStream
	 */
	private class SendThread extends LifeCycleThread {
		@Override
		public void doRun() {
			// Set by any write failure; it stops both sending phases and makes this pass close the
			// socket at its end.
			boolean closesocket = false;
			RequestData data;
			Request request;

			// wait for the output stream
			OutputStream stream = null;
			// Waits until the default socket has an output stream, checking once per second.
			// connect sets the stream from a background thread and close sets it back to null. The
			// wait also ends when the service is destroying, in which case stream stays null.
			while (!destroying) {

				stream = MessageSocket.get(MessageSocket.Type.DEFAULT)
						.getOutputStream();

				if (stream != null) {
					break; // we have an outputstream lets drop out of loop to
							// do some work
				} else {
					try {
						Log.e(TAG, "OutputStream getcell is null");
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// All pending GetCell messages are written before any queued request in this pass.
			if (stream != null) {
				// GET CELL
				while (!destroying && !closesocket) {
					GetCell currentGetCell = GetCellTimer.getMessage();
					if (currentGetCell != null) {

						data = currentGetCell.getRequestData();
						try {
							if (LoggingSettings.DEBUG)
								Log.d(TAG, "OutputStream writing get cell ...");

							data.write(stream);

							if (LoggingSettings.DEBUG)
								Log.d(TAG,
										"OutputStream after write get cell ...");

						} catch (IOException error) {
							// connection closed?
							Log.w(TAG,
									"Error sending GetCell IOException",
									error);
							closesocket = true;
							// The failed GetCell is handed back to GetCellTimer so that a later
							// pass can send it.
							GetCellTimer.reEnqueue(currentGetCell);
						}

					} else {
						break; // GetCellQueue is empty go to SendRequest
					}
				}
			}

			// Send queued requests
			while (!destroying && !closesocket) {
				request = EnqueueOrDequeue(null, false);

				if (request == null) {
					break; // SendRequest is empty go to closesocket
				}

				data = request.getRequestData();
				if (data != null && stream != null) {
					try {
						if (LoggingSettings.DEBUG)
							Log.d(TAG, "OutputStream writing ...");

						data.write(stream);

						if (LoggingSettings.DEBUG)
							Log.d(TAG, "OutputStream after write");

					} catch (IOException error) {
						// connection closed?
						Log.w(TAG,
								"Error sending Request IOException",
								error);
						closesocket = true;
					}
				}

			}

			// The send thread closes the socket here only when the service is not destroying,
			// because onDestroy closes it itself. The close clears the connected flag, so the
			// receive thread's status check then calls create.
			if (!destroying && closesocket) {
				if (LoggingSettings.DEBUG)
					Log.d(TAG, "SendThread closing socket ...");

				MessageSocket.get(MessageSocket.Type.DEFAULT).close();

				if (LoggingSettings.DEBUG)
					Log.d(TAG, "SendThread after close");
			}

			// Each pass ends with a one-second pause, even after sending.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Thread to receive messages from the socket InputStream
	 */
	private class ReceiveThread extends LifeCycleThread {
		@Override
		public void doRun() {
			boolean closesocket = false;

			try {

				// While the socket is down, wait a second and ask for a reconnect. create does
				// nothing when the socket is already connected, and connectToServer returns at
				// once when a connect is already running.
				if (!MessageSocket
						.getConnectionStatus(MessageSocket.Type.DEFAULT)) {
					Thread.sleep(1000);
					MessageSocket.create(MessageSocket.Type.DEFAULT);
				} else {
					InputStream inputStream = MessageSocket.get(
							MessageSocket.Type.DEFAULT).getInputStream();

					// available() at or below zero means no bytes are buffered yet; the thread
					// sleeps a second instead of blocking in read.
					if (inputStream.available() <= 0) {
						Thread.sleep(1000);
					} else {
						// Header: one skipped byte, timestamp (int),
						// type (byte) and body size (int)
						int kMessageHeaderSize = 10;
						byte[] iMessageHeader = new byte[kMessageHeaderSize];

						int iMessageTimestamp = 0;
						byte iMessageType = -1;
						// Stays null for a zero-size body, so receiveResponse then gets a null
						// body.
						byte[] iMessageBody = null;
						int iMessageSize = 0;

						// read may return fewer than 10 bytes. readFully fills the rest from
						// offset c, blocking until all 10 arrive or throwing EOFException, an
						// IOException caught below. For example, with c = 6 it reads the last 4
						// bytes into positions 6 to 9.
						int c = inputStream.read(iMessageHeader, 0,
								kMessageHeaderSize);
						// The rest of a header that came in parts
						if (c != -1)
							new DataInputStream(inputStream).readFully(iMessageHeader, c, kMessageHeaderSize - c);

						// If we got some data
						if (c != -1) {

							DataInputStream headerStream = new DataInputStream(
									new ByteArrayInputStream(iMessageHeader));
							// skip the first byte
							headerStream.readByte();
							// DataInputStream reads big-endian: the timestamp is header bytes 1 to
							// 4, the type is byte 5 and the size is bytes 6 to 9.
							iMessageTimestamp = headerStream.readInt();
							iMessageType = headerStream.readByte();
							iMessageSize = headerStream.readInt();

							// A negative size is handled like a dropped connection: the socket is
							// closed and recreated below.
							if (iMessageSize < 0) {
								throw new IOException("Invalid body size "
										+ iMessageSize);
							}

							// if there is body message then read it
							if (iMessageSize != 0) {
								if (LoggingSettings.DEBUG)
									Log.d(TAG, "body size " + iMessageSize
											+ " bytes");

								ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
								// The buffer is at most 4096 bytes, and each read asks only for
								// the bytes still missing, so it never takes the next message's
								// header. For example, a 10000-byte body arrives in reads of at
								// most 4096, 4096 and 1808 bytes.
								byte[] byteArray = new byte[Math.min(
										iMessageSize, 4096)];
								int total = 0;

								// Read the whole body
								while (total != iMessageSize) {
									c = inputStream.read(byteArray, 0,
											Math.min(byteArray.length,
													iMessageSize - total));
									// End of stream in the middle of a body leaves c at -1, so the
									// partial body is discarded and the connection is treated as
									// closed.
									if (c == -1) {
										break;
									} else {
										bodyStream.write(byteArray, 0, c);
										total += c;
									}
								}
								iMessageBody = bodyStream.toByteArray();
							}
						}
						// End of stream means the connection was closed
						if (c == -1) {
							closesocket = true;
						} else {
							receiveResponse(iMessageTimestamp, iMessageType,
									iMessageBody);
						}
					}
				}
			} catch (IOException e) {
				// connection closed
				Log.e(TAG, "Error receiving", e);
				closesocket = true;
			} catch (Exception e) {
				Log.e(TAG, "Error receiving", e);
				closesocket = true;
			}
			
			// Close, wait a second, then call create. The close cleared the connected flag and the
			// instance is still in the map, so create schedules a background reconnect after
			// another 1000 ms.
			if (!destroying && closesocket) {
				Log.e(TAG, "Receive Thread closing socket");
				MessageSocket.get(MessageSocket.Type.DEFAULT).close();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MessageSocket.create(MessageSocket.Type.DEFAULT);
			}
		}
	}
}

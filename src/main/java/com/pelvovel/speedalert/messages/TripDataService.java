/*
 * Android service that queues Requests from start intents. Each send-thread pass, once the
 * TRIP_DATA socket reports connected, writes the queued requests in order to the output stream of
 * the socket each request names. A request whose socket has no output stream goes back to the head
 * of the queue, and that socket is closed; a write failure also closes the current socket. Unlike
 * MessageService, it neither creates sockets nor reads responses.
 */
package com.pelvovel.speedalert.messages;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.parse.ResponseParserContext;
import com.pelvovel.speedalert.messages.request.Request;
import com.pelvovel.speedalert.messages.request.RequestData;
import com.pelvovel.speedalert.utils.LifeCycleThread;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class TripDataService extends Service implements ResponseParserContext {

	private static final String TAG = TripDataService.class.getName(); 

	private Vector<Request> sendQueue = new Vector<Request>(5);

	private SendThread sendThread = new SendThread();


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		sendThread.start();
		
		if (LoggingSettings.DEBUG) Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {		
		if (sendThread != null) {
			sendThread.stop();
		}

		if (LoggingSettings.DEBUG) Log.d(TAG, "onDestroy");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart delivers a null intent
		if (intent == null) {
			return Service.START_STICKY;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return Service.START_STICKY;
		}
		// A missing extra casts to null and is still enqueued; when the send thread dequeues it,
		// the null reads as an empty queue and ends that pass.
		Request request = Request.class.cast(bundle.getParcelable(Request.INTENT_KEY));
		
		EnqueueOrDequeue(request, true);

		return Service.START_STICKY;
	}
	
	/**
	 * Enqueue appends req and returns null; dequeue removes and returns the head, or null when
	 * empty. It is synchronized because onStartCommand and the send thread both call it.
	 */
	private synchronized Request EnqueueOrDequeue(Request req, boolean pEnqueue) {
		Request request = null;
		if (pEnqueue){
			sendQueue.addElement(req);
		}else if (sendQueue.size() > 0) {
			request = sendQueue.elementAt(0);
			sendQueue.removeElementAt(0);
		} 

		return request;
	}

	
	/**
	 * Null-safe: a null request gives null data, and the send loop skips that request.
	 */
	private RequestData createRequest(Request message) {
		return message == null ? null : message.getRequestData();
	}

	@Override
	public Context getAndroidContext() {
		return this;
	}

	private class SendThread extends LifeCycleThread {
		@Override
		public void doRun() {
			boolean closesocket = false;
			// Queued requests wait until the trip data socket, which connects in the background, is up.
			if (!MessageSocket.getConnectionStatus(MessageSocket.Type.TRIP_DATA)) return;
			// Holds the socket of the last request that had data; that is the socket closed after
			// a failure.
			MessageSocket.Type currentSocket = MessageSocket.Type.DEFAULT;
			try {
				while (true) {
					Request request = EnqueueOrDequeue(null, false);
					if (request == null) {
						break;
					} 
					
					RequestData requestData = createRequest(request);
					if (requestData != null) {
						currentSocket = request.getSocket();
						OutputStream outputStream = MessageSocket.get(currentSocket).getOutputStream();
						if (outputStream != null) {
							requestData.write(outputStream);
						} else {
							Log.e(TAG, "OutputStream is null");
							// The request goes back to the head of the queue for a later pass, and
							// this pass ends, so only its socket is closed.
							sendQueue.insertElementAt(request, 0);
							closesocket = true;
							break;
						}
					}
				}
			} catch (IOException error) {
				// connection closed?
				Log.w(TAG, "Error sending Request IOException", error);
				closesocket = true;
			}

			// Only that one socket is closed, and nothing in this service reconnects it.
			if (closesocket) { 
				MessageSocket.get(currentSocket).close();
			}
		}
	}
}

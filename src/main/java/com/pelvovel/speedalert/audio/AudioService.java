/*
 * Receives sound requests as Intents and hands them to one AudioThread created with the service.
 * onHandleIntent runs on the IntentService worker thread and only enqueues, while playback happens
 * on AudioThread, which drains the shared queue.
 */
package com.pelvovel.speedalert.audio;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioService extends IntentService {
	private static final String TAG = AudioService.class.getName();

	/**
	 * Holds at most 5 pending events; put blocks the worker thread while the queue is full.
	 */
	private BlockingQueue<AudioEvent> queue = new LinkedBlockingQueue<AudioEvent>(5);
	private AudioThread audioThread;

	public AudioService() {
		super(AudioService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioThread = new AudioThread(getApplicationContext(), queue);
		audioThread.start();
	}

	@Override
	public void onDestroy() {
		if (audioThread != null) {
			audioThread.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onHandleIntent(Intent intent) {
		try {
			queue.put(AudioEvent.fromIntent(intent));
		} catch (InterruptedException e) {
			Log.w(TAG, "Error queuing audio event", e);
		}
	}

}

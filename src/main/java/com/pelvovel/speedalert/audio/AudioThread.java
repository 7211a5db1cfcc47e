/*
 * Plays queued sound events on its own thread. Each doRun call takes one AudioEvent, blocking
 * until one arrives, then creates a MediaPlayer for its resource, applies the volume to both
 * channels and starts playback without waiting for it to end.
 */
package com.pelvovel.speedalert.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.pelvovel.speedalert.utils.LifeCycleThread;

import java.util.concurrent.BlockingQueue;

public class AudioThread extends LifeCycleThread {
	private static final String TAG = AudioThread.class.getName();

	private Context ctx;
	private BlockingQueue<AudioEvent> queue;

	public AudioThread(Context ctx, BlockingQueue<AudioEvent> queue) {
		this.ctx = ctx;
		this.queue = queue;
	}

	@Override
	public void doRun()  {
		AudioEvent evt;
		try {
			evt = queue.take();
			try
			{
				// MediaPlayer.create returns null when the resource cannot be prepared; the
				// resulting exception is caught below and logged with the resource id.
				final MediaPlayer player = MediaPlayer.create(ctx, evt.getResourceId());
				player.getDuration();
				player.setVolume(evt.getVolume(), evt.getVolume());
				// Releases the player once playback completes, since no other reference to it is
				// kept.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {        	
						mp.stop();
						mp.release();
					}
				});
				player.start();
			} catch(Exception e) {
				Log.e(TAG, "Error in AudioThread, resource id = " + evt.getResourceId(), e);
			}
		} catch (InterruptedException e) {
			Log.w(TAG, "Error in AudioThread", e);
		}
	}

}

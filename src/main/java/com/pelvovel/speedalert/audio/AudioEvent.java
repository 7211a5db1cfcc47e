/*
 * Value object for one sound request, a raw resource id and a volume. send packs both into Intent
 * extras and starts AudioService, which rebuilds the event with fromIntent.
 */
package com.pelvovel.speedalert.audio;

import android.content.Context;
import android.content.Intent;

public class AudioEvent {
	
	/**
	 * The class-name prefix keeps these extra keys distinct from other extras on the same Intent.
	 */
	private static final String RESOURCE_ID_KEY =  
		AudioEvent.class.getName() + ".resourceId";
	private static final String VOLUME_KEY = 
		AudioEvent.class.getName() + ".volume";
	
	private int resourceId;
	private float volume;
	
	public AudioEvent(int resourceId) {
		this(resourceId, 1.0F);
	}
	
	public AudioEvent(int resourceId, float volume) {
		this.resourceId = resourceId;
		this.volume = volume;
	}
	
	public int getResourceId() {
		return resourceId;
	}
	
	public float getVolume() {
		return volume;
	}
	
	public void send(Context ctx) {
		Intent intent = new Intent(ctx, AudioService.class);
		intent.putExtra(RESOURCE_ID_KEY, resourceId);
		intent.putExtra(VOLUME_KEY, volume);
		ctx.startService(intent);
	}
	
	/**
	 * A missing key reads as 0, so an Intent without the volume extra plays at volume 0; an Intent
	 * with no extras at all throws.
	 */
	public static AudioEvent fromIntent(Intent intent) {
		int resourceId = intent.getExtras().getInt(RESOURCE_ID_KEY);
		float volume = intent.getExtras().getFloat(VOLUME_KEY);
		return new AudioEvent(resourceId, volume);
	}
	
}

package com.pelvovel.speedalert.sound;

/**
 * Callers read and write these public flags directly; both start false.
 */
public class SoundEngine {

	public boolean iIsPlaying;

	public boolean iPlaySounds;

	// Sound playback is currently disabled; this does nothing.
	public void play(final int soundId, final int volume) {
	}

	// Sound playback is currently disabled; this does nothing.
	public static void playSound(final SoundType soundType) {
	}

}

package com.pelvovel.speedalert.sound;

/**
 * SoundType.java
 * 
 *         Description: Defines types of Sounds used within the Speed Alerts application.
 */
public enum SoundType {

	/**
	 * The only sound type defined; playSound receives one of these values.
	 */
	POI_SOUND

}

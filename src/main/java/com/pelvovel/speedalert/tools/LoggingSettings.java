/*
 * Global on or off switches for diagnostics in each component. Every flag is a public static
 * boolean that starts as true. None is final, so any code can change one at runtime, and the
 * change is then seen everywhere in the process.
 */
package com.pelvovel.speedalert.tools;

/**
 * LoggingSettings.java
 *
 * Description: Class contains settings to turn logging (diagnostics) on or off for the various components of the Speed Alerts
 * application.
 */
public class LoggingSettings {

    public static boolean iReceiverLogging = true;

    public static boolean isExceptionLoggingEnabled = true;

    public static boolean iCommsLogging = true;

    public static boolean iSenderLogging = true;

    public static boolean isExitingApplicationLoggingEnabled = true;

    public static boolean iSAClientLogging = true;

    public static boolean iBusinessLogicLogging = true;

    /**
     * Data Layer
     */
    public static boolean isDataLayerLogging = true;

    public static boolean isDataStoreLogging = true;

    public static boolean iUserSettings = true;

    public static boolean iUserInterface = true;

    public static boolean isEmulation = true;

    public static boolean iMessageSendingLogging = true;

    public static boolean iMessageReceivingLogging = true;

    /**
     * This static flag is separate from the instance field of the same name in SoundEngine, so
     * setting one does not change the other.
     */
    public static boolean iPlaySounds = true;

    public static boolean iPositionChangeLoggingEnabled = true;

    public static boolean iLogClientLogging = true;

    public static boolean iCommsTimerLogging = true;

    public static boolean iFileStoreLogging = true;

}

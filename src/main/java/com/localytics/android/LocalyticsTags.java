/*
 * Holds the Localytics analytics vocabulary as string constants: an app key, upper-case attribute
 * keys for event data, and upper-case screen or action tags grouped by screen. Tags take the form
 * SCREEN or SCREEN-ACTION, and sub-actions add further segments, so "ABOUT-MYACCOUNT-LOGOUT" sits
 * under "ABOUT-MYACCOUNT". The class is never instantiated; callers read its static fields
 * directly.
 */
package com.localytics.android;

public class LocalyticsTags {	
	/**
	 * KEY is public, static and not final, so any code can reassign it at runtime, and every later
	 * reader sees the new value.
	 */
	public static String KEY="YOUR_LOCALYTICS_APP_KEY";	
	/*
	 *				COMMON EVENT ATTRIBUTES
	*/
	 
    public final static String ATTRIBUTES_POI_DISTANCE = "POI_DISTANCE";
    public final static String ATTRIBUTES_HOTSPOT_DISTANCE = "HOTSPOT_DISTANCE";
    public final static String ATTRIBUTES_TIMESPENT = "TIMESPENT";
    public final static String ATTRIBUTES_SPEED = "SPEED";
    public final static String ATTRIBUTES_LOW_LEVEL_VOLUME = "LOW_LEVEL_VOLUME";
    public final static String ATTRIBUTES_HIGH_LEVEL_VOLUME = "HIGH_LEVEL_VOLUME";
    public final static String ATTRIBUTES_LOW_LEVEL_THRESHOLD = "LOW_LEVEL_THRESHOLD";
    public final static String ATTRIBUTES_HIGH_LEVEL_THRESHOLD = "HIGH_LEVEL_THRESHOLD";

    
    /*
	 *a.Main Screen
 	*/
	public static String MainSpeedAlert="MAIN-SPEEDALERT";
	/**
	 * Unlike the final ATTRIBUTES_ keys, these screen tags are not final. They are therefore not
	 * compile-time constants, and a reassignment changes the tag for all callers.
	 */
	public static String MainTraffic="MAIN-TRAFFIC";
	public static String MainReport="MAIN-REPORT";
	
	
	/*
	 *b.Savings Screen
	*/

	public static String SavingsHome="SAVINGS-HOME";
	public static String SavingsDeals="SAVINGS-DEALS";
	public static String SavingsFuel="SAVINGS-FUEL";
	public static String SavingsParking="SAVINGS-PARKING";
	public static String SavingsInbox="SAVINGS-INBOX";


	/*
	 *c.Stats Screen
	*/
	public static String StatsActivity="STATS";

	
	/*
	 *d.Settings Screen
	*/
	
	public static String SettingsActivity="SETTINGS";
	public static String SettingsChanged="SETTINGS-CHANGED";
	
	/*
	e.AboutSpeedAlert
	*/
	public static String AboutActivity="ABOUT";
	public static String AboutDemo="ABOUT-DEMO";
	public static String AboutSpeedAlert="ABOUT-SPEEDALERT";
	public static String AboutPrivacyPolicy="ABOUT-PRIVACYPOLICY";
	public static String AboutMyAccount="ABOUT-MYACCOUNT";
	public static String AboutMyAccountUpdated="ABOUT-MYACCOUNT-UPDATED";
	public static String AboutMyAccountLogout="ABOUT-MYACCOUNT-LOGOUT";
	public static String AboutShare="ABOUT-SHARE";
	public static String AboutFeedback="ABOUT-FEEDBACK";
	public static String AboutReview="ABOUT-REVIEW";
	
	
	/*
	f.CreateNewAccountActivity
	*/
	public static String CreateNewAccountActivity="CREATEACCOUNT";
	
	/*
	g.Login/Information Screen
	*/
	public static String LoginActivity="LOGIN";
	public static String LoginPressed="LOGIN-LOGIN";
	public static String LoginForgotPassword="LOGIN-FORGOTPASSWORD";
	
	
	/*
	h.WatchDemo
	*/
	public static String WatchDemo="WATCHDEMO";
}

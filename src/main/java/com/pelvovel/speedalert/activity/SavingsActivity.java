/*
 * Hosts the savings area in a WebView with four sections: home, deals, fuel and parking. Each
 * section loads from a fixed address, with location and user data appended by Urls.
 * LoadingDialogWebViewClient is given this activity as its WithLoadingDialog. screenName and
 * screenAppearedTime track the visible section. Pausing or switching sections tags an analytics
 * event for the section being left, with its time spent in a bucket, and the new section is then
 * tagged as a screen.
 */
package com.pelvovel.speedalert.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.ui.Dialogs;
import com.pelvovel.speedalert.ui.LoadingDialogWebViewClient;
import com.pelvovel.speedalert.ui.WithLoadingDialog;
import com.pelvovel.speedalert.urbanairship.InboxActivity;
import com.pelvovel.speedalert.utils.Urls;

import java.util.HashMap;
import java.util.Map;

public class SavingsActivity extends MActivity implements WithLoadingDialog {

	private static final String TAG = SavingsActivity.class.getName();
	private static final int LOADING_DIALOG_ID = 0;

	private static final String SAVINGS_HOME_URL = "https://content.example/save";
	private static final String DEALS_URL = "https://content.example/deals";
	private static final String FUEL_URL = "https://content.example/fuel";
	private static final String PARKING_URL = "https://content.example/parking";
	private String screenName; // defines the current screen
	/**
	 * Seconds since the epoch, cast to int. It is reset on each resume and each section change, so
	 * only the visible period is counted.
	 */
	private int screenAppearedTime; // defines the time the current screen was displayed

	protected WebView findWebView() {
		return Activitys.findWebView(this, R.id.savings_webview);
	}

	private WebView webView;

	@Override
	public void doOnCreate(Bundle pSavedInstanceState) {
		Log.d(TAG, "doOnCreate");
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.savings_activity);
		
		webView = this.findWebView();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The client receives this activity so it can reach showLoadingDialog and
		// dismissLoadingDialog.
		webView.setWebViewClient(new LoadingDialogWebViewClient(this));

		loadUrl(SAVINGS_HOME_URL);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Set a default screen & tag it
		tagScreen(LocalyticsTags.SavingsHome);
		screenName = LocalyticsTags.SavingsHome;
	}

    public void doOnResume() {
    	Log.d(TAG, "doOnResume");
    	// Restarts the time count whenever the screen becomes visible again.
    	screenAppearedTime = (int)(System.currentTimeMillis() / 1000);
    }
	
    public void doOnPause() {
    	Log.d(TAG, "doOnPause");
    	// Pausing counts as leaving the current section, so its time-spent event is sent here.
    	tagPreviousEvent();
    }
    
	private void loadUrl(String pUrl) {
		String location = Urls.appendLocationAndUser(pUrl, this);
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "Loading url:" + location);
		webView.loadUrl(location);
	}

	public void showLoadingDialog() {
		showDialog(LOADING_DIALOG_ID);
	}

	public void dismissLoadingDialog() {
		dismissCurrentDialog();
	}

	@Override
	protected Dialog onCreateDialog(int pId) {
		Dialog dialog = null;
		switch (pId) {
		case LOADING_DIALOG_ID:
			dialog = Dialogs.createProgress(this, "Loading...");
			break;
		}
		return dialog;
	}
    
    private void tagPreviousEvent()
    {
    	// The inbox is tagged with no time. Every other section gets a TIMESPENT attribute.
    	if (screenName.compareTo(LocalyticsTags.SavingsInbox) == 0){
			tagEvent(screenName);
			Log.d(TAG, "tagEvent(" + screenName + ")");
    	} else {
	    	int currentTime = (int)(System.currentTimeMillis() / 1000);
	    	int timeSpent = currentTime - screenAppearedTime;
	    	String eventTag;
	    	// Buckets whole seconds, with each lower bound inclusive. A section opened at 1000 and
	    	// left at 1025 gives 25, which is ">=10 AND <30". Exactly 10 also falls in that
	    	// bucket.
	    	if (timeSpent < 10)
	    		eventTag = "<10";
	    	else if (timeSpent < 30)
	    		eventTag = ">=10 AND <30";
	    	else if (timeSpent < 60)
	    		eventTag = ">=30 AND <60";
	    	else
	    		eventTag = ">=60";
	    	Map<String, String> attributes = new HashMap<String, String>();
	    	attributes.put("TIMESPENT", eventTag);
			tagEvent(screenName, attributes);
			Log.d(TAG, "tagEvent(" + screenName + ", " + eventTag + ")");
    	}
    }
    
    /**
     * Records the new section and its start time, then tags it as a screen. Callers must tag the
     * previous section first, because this overwrites both fields.
     */
    private void setCurrentScreen(String pScreenName, int pScreenAppearedTime)
    {
    	screenName = pScreenName;
    	screenAppearedTime = pScreenAppearedTime;
    	tagScreen(screenName);
    }
    
	public void homeClick(View pView) {
		// Does nothing when home is already showing, so repeat taps neither reload nor send an
		// event. The other section handlers follow the same order: tag the old section, switch,
		// then load.
		if (screenName.compareTo(LocalyticsTags.SavingsHome) != 0) {
			Log.d(TAG, "homeClick");
			tagPreviousEvent();
			setCurrentScreen(LocalyticsTags.SavingsHome, (int)(System.currentTimeMillis() / 1000));
			loadUrl(SAVINGS_HOME_URL);
		}
	}

	public void dealsClick(View pView) {
		if (screenName.compareTo(LocalyticsTags.SavingsDeals) != 0) {
			Log.d(TAG, "dealsClick");
			tagPreviousEvent();
			setCurrentScreen(LocalyticsTags.SavingsDeals, (int)(System.currentTimeMillis() / 1000));
			loadUrl(DEALS_URL);
		}
	}

	public void fuelClick(View pView) {
		if (screenName.compareTo(LocalyticsTags.SavingsFuel) != 0) {
			Log.d(TAG, "fuelClick");
			tagPreviousEvent();
			setCurrentScreen(LocalyticsTags.SavingsFuel, (int)(System.currentTimeMillis() / 1000));
			loadUrl(FUEL_URL);
		}
	}

	public void parkingClick(View pView) {
		if (screenName.compareTo(LocalyticsTags.SavingsParking) != 0) {
			Log.d(TAG, "parkingClick");
			tagPreviousEvent();
			setCurrentScreen(LocalyticsTags.SavingsParking, (int)(System.currentTimeMillis() / 1000));
			loadUrl(PARKING_URL);
		}
	}
	
	public void inboxClick(View pView) {
		if (screenName.compareTo(LocalyticsTags.SavingsInbox) != 0) {
			Log.d(TAG, "inboxClick");
			// Tags the inbox but leaves screenName unchanged. CLEAR_TOP with SINGLE_TOP reuses an
			// existing InboxActivity instead of stacking a new one.
			tagEvent(LocalyticsTags.SavingsInbox);
			tagScreen(LocalyticsTags.SavingsInbox);
			Intent intent = new Intent(this, InboxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	public void mainClick(View pView) {
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "mainClick");
		// Each bottom-bar handler starts its activity and then finishes this one, so this screen
		// is not left on the back stack.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	/**
	 * This screen is already showing, so the handler only logs.
	 */
	public void savingsClick(View pView) {
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "savingsClick");
	}
	public void statsClick(View pView) {
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "statsClick");
		startActivity(new Intent(this, StatsActivity.class));
		finish();
	}
	public void settingsClick(View pView) {
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "settingsClick");
		startActivity(new Intent(this, SettingsActivity.class));
		finish();
	}
	public void aboutClick(View pView) {
		if (LoggingSettings.DEBUG)
			Log.d(TAG, "aboutClick");
		startActivity(new Intent(this, AboutActivity.class));
		finish();
	}
}

/*
 * Base activity whose final lifecycle methods do shared work, then call the matching doOnX hook
 * that subclasses override. That work covers Google Analytics tracking, opening, uploading and
 * closing a Localytics session, notifying the registered ActivityRunningListeners, and dismissing
 * the last prepared dialog. After doOnCreate has set the layout, onCreate sizes a five-button
 * bottom bar if that layout contains one. The back button here always leads to MainActivity.
 */
package com.pelvovel.speedalert.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.localytics.android.LocalyticsSession;
import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.services.HitTestService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Activity superclass that adds convenience functionality over the standard {@link Activity}.
 */
public class MActivity extends Activity {
	
	
	private static final String TAG = MActivity.class.getName();
	
	
	/**
	 * A HashSet, so registering the same listener twice notifies it once; the order of
	 * notification is unspecified.
	 */
	private Collection<ActivityRunningListener> listeners = new HashSet<ActivityRunningListener>();
	/**
	 * The last dialog passed to onPrepareDialog. It is dismissed on every resume and before any
	 * other dialog is prepared.
	 */
	private Dialog current;
	
	private LocalyticsSession localyticsSession;

	protected void addListener(ActivityRunningListener listener) {
		listeners.add(listener);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        Intent intent = getIntent();
        Uri uri = intent.getData();
        EasyTracker.getInstance().setContext(this);
        // Only an activity started with a data URI sets a campaign, taken from the URI path.
        if (intent.getData() != null) {
            Log.d(TAG, "some intent data: path="+uri.getPath());
               EasyTracker.getTracker().setCampaign(uri.getPath());
        }
        
        
        // A new session is made on each create. It is reopened in onResume and uploaded and closed
        // in onPause.
        localyticsSession = new LocalyticsSession(getApplicationContext(), LocalyticsTags.KEY);
        localyticsSession.open();
        localyticsSession.upload();
        
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onCreate...");
		// doOnCreate must run before the bottom-bar lookup below, because the subclass sets the
		// content view there.
		doOnCreate(savedInstanceState);
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onCreate done.");
		


		// Null when the layout has no bottom bar, which skips all the sizing.
		LinearLayout frameBottomBar=(LinearLayout) findViewById(R.id.frame_bottom_bar);

        if (frameBottomBar!=null)
        {
        	  	Display display = getWindowManager().getDefaultDisplay();
    		    DisplayMetrics outMetrics = new DisplayMetrics();
    	        display.getMetrics(outMetrics);
    	        
    	        float density  = getResources().getDisplayMetrics().density;
    	        // Example: 720 px wide at density 2.0 gives 360 dp, a fifth of that is 72 dp, and
    	        // applyDimension turns it back into 144 px.
    	        float dpWidth  = outMetrics.widthPixels / density;
    	        
    	        BitmapFactory.Options bmp_info=new BitmapFactory.Options();
    	        // The decoded bitmap is used only for its width-to-height ratio, so its scaled
    	        // size does not change the result.
    	        bmp_info.inTargetDensity=DisplayMetrics.DENSITY_DEFAULT;
    	        
    	        Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.img_sliderbar_main_selected, bmp_info);
    	        
    	        float bmpWidth = (float)bmp.getWidth();
    	        float bmpHeight = (float)bmp.getHeight();
    	        
    	        // Five buttons share the screen width; height keeps the bitmap's aspect ratio
    	        int buttonbarwidth=(int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dpWidth/5, getResources().getDisplayMetrics());
    	        // Example: a 100 by 50 bitmap with a button width of 144 px gives 50/100*144 = 72
    	        // px of height.
    	        int buttonbarheight=(int)(bmpHeight/bmpWidth*buttonbarwidth);
    	        
        		// A layout that has frame_bottom_bar must also contain all five button ids,
        		// because each lookup is used without a null check.
        		Button buttonMain=(Button)findViewById(R.id.ButtonMain);
        		buttonMain.getLayoutParams().height=buttonbarheight;
        		buttonMain.getLayoutParams().width=buttonbarwidth;
        		
        		Button buttonSavings=(Button)findViewById(R.id.ButtonSavings);
        		buttonSavings.getLayoutParams().height=buttonbarheight;
        		buttonSavings.getLayoutParams().width=buttonbarwidth;
        		
        		Button buttonStats=(Button)findViewById(R.id.ButtonStats);
        		buttonStats.getLayoutParams().height=buttonbarheight;
        		buttonStats.getLayoutParams().width=buttonbarwidth;
        		
        		Button buttonSettings=(Button)findViewById(R.id.ButtonSettings);
        		buttonSettings.getLayoutParams().height=buttonbarheight;
        		buttonSettings.getLayoutParams().width=buttonbarwidth;
        		
        		Button buttonAbout=(Button)findViewById(R.id.ButtonAbout);
        		buttonAbout.getLayoutParams().height=buttonbarheight;
        		buttonAbout.getLayoutParams().width=buttonbarwidth;
        		
        		frameBottomBar.setBackgroundColor(0xFF444444);
        		LinearLayout topborderbottombar=(LinearLayout) findViewById(R.id.top_border_bottom_bar);
        		topborderbottombar.setBackgroundColor(0xFF888888);
        				
        }

      
		Log.d(TAG, "~onCreate");

	}

	
	/**
	 * Each doOnX hook is empty here, so a subclass overrides only the stages it needs.
	 */
	public void doOnCreate(Bundle savedInstanceState) {}

	@Override
	protected final void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onStart...");
		doOnStart();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onStart done.");
	}

	
	public void doOnStart() {}

	@Override
	protected final void onResume() {
		super.onResume();
		// An earlier dialog is closed before the listeners and doOnResume run, so a dialog left
		// from before the pause does not stay on screen.
		dismissCurrentDialog();
		for (ActivityRunningListener listener : listeners) {
			listener.onResume(this);
		}
		
        localyticsSession.open();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onResume...");
		doOnResume();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onResume done.");
	}

	
	public void doOnResume() {}

	@Override
	protected final void onPause() {
		for (ActivityRunningListener listener : listeners) {
			listener.onPause(this);
		}
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onPause...");
		doOnPause();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onPause done.");
		// The Localytics upload and close run after the subclass's own pause work, and
		// super.onPause comes last.
		localyticsSession.upload();
		localyticsSession.close();
		super.onPause();
	}

	
	public void doOnPause() {}

	@Override
	protected final void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onStop...");
		doOnStop();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onStop done.");
	}

	
	public void doOnStop() {}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onDestroy...");
		doOnDestroy();
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onDestroy done.");
	}

	
	public void doOnDestroy() {}

	@Override
	protected final void onPrepareDialog(int id, Dialog dialog) {
		dismissCurrentDialog();
		doOnPrepareDialog(id, dialog);
		// The dialog is recorded only after the subclass hook has prepared it, so the next resume
		// or prepare can dismiss it.
		current = dialog;
	}
	
	
	public void doOnPrepareDialog(int id, Dialog dialog) {}

	protected void dismissCurrentDialog() {
		if (current != null) current.dismiss();
	}
	
	/**
	 * A typed view lookup that passes the cast class through to Activitys.findViewById.
	 */
	protected <T extends View> T findViewById(int id, Class<T> clazz) {
		return Activitys.findViewById(this, clazz, id);
	}
	
	protected void tagScreen(String screen) {
		localyticsSession.tagScreen(screen);
	}

	protected void tagEvent(String pEvent) {
		Map<String,String> dimensions = new HashMap<String,String>();
				
		// The speed is read from HitTestService.iCurrentSpeed each time an event is tagged.
		dimensions.put("SPEED", String.valueOf(HitTestService.iCurrentSpeed));
		localyticsSession.tagEvent(pEvent, dimensions);
	}
	
	protected void tagEvent(String pEvent, Map<String, String> pDimensions) {
		// SPEED is written into the caller's map, so that map must be mutable, and any SPEED value
		// already in it is replaced.
		pDimensions.put("SPEED", String.valueOf(HitTestService.iCurrentSpeed));
		
		localyticsSession.tagEvent(pEvent,pDimensions);
	}

	
	@Override
	public void onBackPressed()
	{
		// Back from any subclass that does not override this opens MainActivity and finishes the
		// current screen.
		Log.d(TAG, "onBackPressed Called");
	    Intent setIntent = new Intent(this, MainActivity.class);
	    startActivity(setIntent);
	    finish();
	}
	
	
	
}

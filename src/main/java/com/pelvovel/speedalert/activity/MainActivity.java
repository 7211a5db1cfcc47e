/*
 * Runs the main driving screen: a three-page pager (traffic web page, live speed view, report
 * buttons) framed by two ad views, plus the speed-limit alert logic. SpeedAlertReceiver takes
 * broadcasts for speed, zone limits, manual limit steps, hotspots, POIs and error popups, stores
 * them in the activity's fields and redraws the SpeedAlertSectionFragment through its static view
 * fields. Each speed or limit change goes through checkSpeeding, which derives a speeding level,
 * recolours the screen and starts or stops a once-a-second beep timer. Spoken clips from playAudio
 * pause the beeps until onCompletion clears the shared flags. Call order matters: onCreate builds
 * the listeners, session and data source; onResume and onPause register and unregister the
 * receiver and notify the listeners; onStop stops the services and silences the alerts.
 */
package com.pelvovel.speedalert.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.localytics.android.LocalyticsSession;
import com.localytics.android.LocalyticsTags;
import com.moceanmobile.mast.MASTAdView;
import com.pelvovel.speedalert.HotSpot.HotSpotManager;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;
import com.pelvovel.speedalert.location.SpeedAlertLocationManager;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.MessageService;
import com.pelvovel.speedalert.messages.TripDataService;
import com.pelvovel.speedalert.messages.receiver.DataLoggingReceiver;
import com.pelvovel.speedalert.messages.request.ReportError;
import com.pelvovel.speedalert.messages.request.SlowDown;
import com.pelvovel.speedalert.messages.request.SlowTraffic;
import com.pelvovel.speedalert.services.HitTestService;
import com.pelvovel.speedalert.settings.Settings;
import com.pelvovel.speedalert.ui.LoadingDialogWebViewClient;
import com.pelvovel.speedalert.ui.WithLoadingDialog;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.utils.Urls;

import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every MediaPlayer it creates, beep or announcement, reports completion to onCompletion here, and
 * it listens to the default preferences for beep volume changes.
 */
public class MainActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener, SharedPreferences.OnSharedPreferenceChangeListener{
	private static final String TAG = MainActivity.class.getName();

	/**
	 * Launch count read from the MISC preferences and raised by one in each onCreate, so a first
	 * install reads 0 and stores 1; static so SpeedAlertSectionFragment can read it for the
	 * first-run hint and the safety dialog.
	 */
	static int appStartedCount;

	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	ViewPager mViewPager;

	private MASTAdView topAds;
	private MASTAdView bottomAds;
	
	LinearLayout frametopads;
	LinearLayout framebottombar;
	LinearLayout topborderbottombar;

	LinearLayout framebottomads;
	
	/**
	 * True while both ad views are set to refresh; updateSpeed flips it so start and stop run only
	 * when the state changes.
	 */
	boolean updateAds = false;
	/**
	 * Objects notified on every onResume and onPause; a set, so adding an equal listener twice has
	 * no effect.
	 */
	private Collection<ActivityRunningListener> listeners = new HashSet<ActivityRunningListener>();
	
	static LocalyticsSession localyticsSession;
	CellInfoDataSource dataSource;
	
	/**
	 * While true, zone broadcasts are dropped and the limit moves only by ManualSpeedLimit
	 * broadcasts.
	 */
	boolean isManualMode = false;

	/**
	 * Ad request parameters of the logged-in user; the receiver writes lat and long into this same
	 * map and hands it back to both ad views.
	 */
	private Map<String, String> customParameters;

	private SpeedAlertLocationManager speedAlertLocationMgr;

	private MediaPlayer lowAlertPlayer;
	private MediaPlayer highAlertPlayer;

	/**
	 * Effective level after the escalation in playSpeedingSoundIfRequired; the Beep task reads it
	 * to pick the player.
	 */
	private int currentSpeedingLevel = SpeedingLevel.NOT_SPEEDING;
	/**
	 * Beep volumes in percent, read from string preferences and divided by 100 when the players
	 * are built.
	 */
	private int currentLowLevelVolume;
	private int currentHighLevelVolume;
	
	/**
	 * Application context set in onCreate; onResume, StartBeeping and playAudio use it, so they
	 * need onCreate to have run.
	 */
	private Context context;
	/**
	 * Timer running the Beep task, null while not beeping; Beep checks it to see whether
	 * StopBeeping has run.
	 */
	private Timer iBeepTimer;
	/**
	 * Set by playAudio and cleared in onCompletion; volatile because the Beep timer thread reads
	 * it.
	 */
	private volatile boolean isOtherSoundsPlaying = false;
	/**
	 * Set when a beep starts and cleared when a beep player completes.
	 */
	private volatile boolean isBeeping = false;

	/**
	 * Levels returned by getSpeedingLevel and mapped to colours by getBackgroundColour; any
	 * non-zero level means beeping.
	 */
	private static final class SpeedingLevel{
		static final int HIGH_LEVEL_SPEEDING = 2;
		static final int LOW_LEVEL_SPEEDING = 1;
		static final int NOT_SPEEDING = 0;
	}

	public BroadcastReceiver receiver;

	/**
	 * -1 means no speed known yet; updateSpeed shows a blank field for it.
	 */
	private int iCurrentSpeed = -1;
	private byte iZoneType = 0;      // default is "Normal zone";

	/**
	 * -1 means unknown; everywhere below only 1 to 254 counts as a real limit.
	 */
	private short iSpeedLimit = -1;
	
	/**
	 * Static so the fragment, which the pager creates, can show the dialog built here in onCreate.
	 */
	public static boolean showSafetyMessage;
	public static AlertDialog safetyMessageDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// The title feature has to be requested before any content is set, hence before
    	// super.onCreate and setContentView.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.main_activity);

		// Create the adapter that will return a fragment for each of the three primary sections
		// of the app.
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager, attaching the adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// Page 1 is the speed view, so the app opens in the middle with Traffic to the left and
		// Report to the right.
		mViewPager.setCurrentItem(1);
		
		// Read before setAdLayoutParams, which passes this map to both ad views.
		customParameters = User.getLoggedIn().getCustomParameters();

        // Create the ad views.
		topAds = new MASTAdView(this);
		topAds.setZone(34120);
		topAds.setId(1);

		bottomAds = new MASTAdView(this);
		bottomAds.setZone(108240);
		bottomAds.setId(1);

        // Get the screen dimensions and set the height & width parameters according to its value:
		setAdLayoutParams();
		// Marks ads as refreshing so the first slow-speed update in updateSpeed does not start
		// them again.
		updateAds = true;
		startUpdateAds();
        
        frametopads = (LinearLayout) findViewById(R.id.frame_top_ads);
    	frametopads.addView(topAds);

        framebottomads = (LinearLayout) findViewById(R.id.frame_bottom_ads);
    	framebottomads.addView(bottomAds);

    	// Get the screen size
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
 
        float density = getResources().getDisplayMetrics().density;
        // Screen size in dp, used below for the width of the bottom buttons.
        float dpHeight = displayMetrics.heightPixels / density;
        float dpWidth = displayMetrics.widthPixels / density;
        Log.d(TAG, "density = " + density + "; dpHeight x dpWidth = " + dpHeight + " x " + dpWidth);

        // Button size info
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    // Decoding at the default density gives the same size on every device; only the
	    // width-to-height ratio is used.
	    o.inTargetDensity =  DisplayMetrics.DENSITY_DEFAULT;
    	Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_sliderbar_main_selected, o);
    	float bmpWidth = bmp.getWidth();
    	float bmpHeight = bmp.getHeight();
    	// Each of the five bottom buttons gets one fifth of the screen width in dp, converted back
    	// to pixels. Example: 360 dp wide at density 2 gives 72 dp, that is 144 px.
    	int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth/5, getResources().getDisplayMetrics());
    	// Height keeps the bitmap's ratio: a 100 by 60 bitmap with a 144 px width gives 0.6 * 144
    	// = 86.4, cut to 86 px.
    	int buttonHeight = (int)((bmpHeight/ bmpWidth) * buttonWidth); 
        Log.d(TAG, "w x h = " + bmpWidth + " x " + bmpHeight + "; buttonWidth x buttonWidth = "    + buttonHeight + " x " + buttonWidth);
        Button button = (Button) findViewById(R.id.ButtonMain);
        button.getLayoutParams().height = buttonHeight;
        button.getLayoutParams().width = buttonWidth;
        button = (Button) findViewById(R.id.ButtonSavings);
        button.getLayoutParams().height = buttonHeight;
        button.getLayoutParams().width = buttonWidth;
        button = (Button) findViewById(R.id.ButtonStats);
        button.getLayoutParams().height = buttonHeight;
        button.getLayoutParams().width = buttonWidth;
        button = (Button) findViewById(R.id.ButtonSettings);
        button.getLayoutParams().height = buttonHeight;
        button.getLayoutParams().width = buttonWidth;
        button = (Button) findViewById(R.id.ButtonAbout);
        button.getLayoutParams().height = buttonHeight;
        button.getLayoutParams().width = buttonWidth;
        
        framebottombar = (LinearLayout) findViewById(R.id.frame_bottom_bar);
        topborderbottombar = (LinearLayout) findViewById(R.id.top_border_bottom_bar);

        // Set default background colour according to time:
        int color = getBackgroundColour(SpeedingLevel.NOT_SPEEDING);
        
        // Starts with the no-speeding colour so the screen matches the time of day before any
        // speed arrives.
        bottomAds.setBackgroundColor(color);
        mViewPager.setBackgroundColor(color);        
        topAds.setBackgroundColor(color);
        
        // The bottom bar gets light grey on white and dark grey on black, with a grey top border
        // in both.
        if (color == Color.WHITE){
        	framebottombar.setBackgroundColor(Color.LTGRAY);
        	topborderbottombar.setBackgroundColor(Color.GRAY);
        }
        else if (color == Color.BLACK){
        	framebottombar.setBackgroundColor(Color.DKGRAY);
        	topborderbottombar.setBackgroundColor(Color.GRAY);
        }

    	SharedPreferences settings = getSharedPreferences("MISC", 0);
    	appStartedCount = settings.getInt("APPSTARTEDCOUNT_KEY", 0);
    	appStartedCount++;
		Log.i(TAG, "appStartedCount= " + appStartedCount);
		SharedPreferences.Editor editor = settings.edit();

    	editor.putInt("APPSTARTEDCOUNT_KEY", appStartedCount);

		// Commit the edits!
		editor.commit();

    	Intent intent = getIntent();
    	// The safety dialog is shown by the speed fragment only when the starting intent asks for
    	// it and this is one of the first three launches.
    	showSafetyMessage = intent.getBooleanExtra("safety-message", false);

		safetyMessageDialog = new AlertDialog.Builder(this).create();
		safetyMessageDialog.setTitle("Consider your safety:");
		safetyMessageDialog.setMessage("Your phone should only be used to make or receive calls while you are driving if it is secured in a fixed phone holder. If you are an L or P driver you must not use any function of your phone while driving even if it is secured in a holder.");
		
		// HotSpotManager, DataLoggingReceiver and, below, HitTestService join the listener set and
		// get this activity's onResume and onPause calls.
		addListener(new HotSpotManager());	
		addListener(new DataLoggingReceiver());
		
		context = getApplicationContext();
		
		Settings.loadSettings(context);

		//Start the hit test service.
		addListener(new HitTestService());
		
		// Created once here; startReceiver registers it on each resume and onPause unregisters it.
		receiver = new SpeedAlertReceiver();
		
		// The analytics session is static so the static tagScreen and tagEvent helpers used by the
		// fragments can reach it; they need this line to have run.
		localyticsSession = new LocalyticsSession(context, LocalyticsTags.KEY);
		// Opens the current session.
		localyticsSession.open();

		// Uploads to the Localytics servers.
		localyticsSession.upload();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Registered for volume changes; onDestroy removes it.
		prefs.registerOnSharedPreferenceChangeListener(this);
        // Volumes are stored as strings, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        currentLowLevelVolume = Integer.valueOf(prefs.getString(getString(R.string.pref_key_low_level_volume), getString(R.string.default_low_level_volume)));
        currentHighLevelVolume = Integer.valueOf(prefs.getString(getString(R.string.pref_key_high_level_volume), getString(R.string.default_high_level_volume)));

		// Initilise local map data source:
		dataSource = new CellInfoDataSource(context);
		// Opened here and again in every onResume; onPause closes it.
		dataSource.open();
		customParameters = User.getLoggedIn().getCustomParameters();
	}

	/**
	 * Sizes both ad views by the longer screen side: under 800 px gives 50, up to 854 gives 75, up
	 * to 1280 gives 115, above that 170. Example: a 720 by 1280 screen has a longer side of 1280,
	 * so each ad is 115 high and 720 wide.
	 */
	private void setAdLayoutParams() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int maxSize = displayMetrics.heightPixels;
        if (maxSize < displayMetrics.widthPixels) maxSize = displayMetrics.widthPixels;
        int chosenHeight;
        if (maxSize < 800) {chosenHeight = 50;} // Size for a normal phone resolution
        else if (maxSize <= 854){chosenHeight = 75;}// Size for higher resolutions
        else if (maxSize <= 1280){chosenHeight = 115;}// Size for higher resolutions
        else {chosenHeight = 170;} // Size for really high resolutions as tablets
        ViewGroup.LayoutParams LP = topAds.getLayoutParams();
        // New layout params are made only when the view has none, so params already set are kept.
        if(LP == null) {
        	LP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chosenHeight);
            topAds.setLayoutParams(LP);             
        }
        topAds.setWidth(displayMetrics.widthPixels);                // Width for the ads           
        topAds.setHeight(chosenHeight);
        // customParameters has to be filled before this runs, as onCreate does.
        topAds.setAdRequestParameters(customParameters);
        topAds.requestLayout();

        LP = bottomAds.getLayoutParams();
        if(LP == null) {
        	LP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chosenHeight);
            bottomAds.setLayoutParams(LP);             
        }
        bottomAds.setWidth(displayMetrics.widthPixels);               // Width for the ads            
        bottomAds.setHeight(chosenHeight);
        bottomAds.setAdRequestParameters(customParameters);
        bottomAds.requestLayout();
	}
	
	/**
	 * Sets an interval of 30 on both ads and asks for one at once; called on creation and when the
	 * speed drops to 5 or less.
	 */
	private void startUpdateAds() 
	{
        // Ask for ads and set up the update rate 
        topAds.setUpdateInterval(30);
        topAds.update();
        
        bottomAds.setUpdateInterval(30);
        bottomAds.update();
	}

	/**
	 * An interval of 0 stops refreshing; updateSpeed calls this once the speed goes above 5.
	 */
	private void stopUpdateAds() 
	{
        // Stop updating the ads
        topAds.setUpdateInterval(0);
        bottomAds.setUpdateInterval(0);
	}
	
	/**
	 * Static helpers for the fragments; both use the session made in onCreate.
	 */
	public static void tagScreen(String screenName){
		localyticsSession.tagScreen(screenName);
	}
	
	public static void tagEvent(String eventName){
		Map<String, String> values = new HashMap<String, String>();
		
		// Each event carries the latest speed known to HitTestService, as text.
		values.put("SPEED", String.valueOf(HitTestService.iCurrentSpeed));
		
		localyticsSession.tagEvent(eventName, values);
	}
	
	protected void addListener(ActivityRunningListener listener){
		listeners.add(listener);
	}
	
	/**
	 * Builds the three pages on demand; the order here has to match getPageTitle and the centre
	 * page 1 used in onCreate and onBackPressed.
	 */
	public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {
		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;

			switch (i) {
				case 0:
					// Position 0: "Traffic" - show a webview 
					fragment = new TrafficSectionFragment();
					break;
					
				case 1:
					// Position 1: "SpeedAlert" - show the main view
					fragment = new SpeedAlertSectionFragment();
					break;
					
				case 2:
					// Position 2: "Report" - show a report view
					fragment = new ReportSectionFragment();
					break;					
			}
			// A position outside 0 to 2 yields null; getCount keeps the pager inside that range.
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String str="";
			switch (position) {
				case 0:
					// Position 0: "Traffic" - show the traffic view 
					str ="Traffic";
					break;
					
				case 1:
					// Position 1: "SpeedAlert" - show the main view
					str ="SpeedAlert";
					break;
					
				case 2:
					// Position 2: "Report" - show the report view 
					str = "Report";
					break;
			}
			// Outside 0 to 2 the title is empty.
			return str;
		}
	}

	/**
	 * Speed view page; its views are kept in static fields so MainActivity and its receiver can
	 * update them without a fragment reference. Those fields stay null until onActivityCreated has
	 * run.
	 */
	public static class SpeedAlertSectionFragment extends Fragment implements View.OnTouchListener{
		static FrameLayout speedalert_framelayout;
		static FrameLayout hotspot_poi_framelayout;
		static ImageView hintImage;
		static TextView zoneBanner;
		static ImageView circleImage;
		static TextView currentSpeed;
		static TextView currentSpeedLimit;

		static TextView poiDistance;
		static TextView hotSpotDistance;
		static ImageView poiImage;
		static ImageView hotSpotImage;

		/**
		 * Fed from onTouch on the speed frame; the listener turns flings into the swipe methods
		 * below.
		 */
		private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
			private static final int SWIPE_THRESHOLD = 100;
			private static final int SWIPE_VELOCITY_THRESHOLD = 100;

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float diffX, float diffY) {		
				hintImage.setVisibility(ImageView.INVISIBLE);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				hintImage.setVisibility(ImageView.INVISIBLE);
				boolean result = false;
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();

					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffX > 0) {
								onSwipeRight();	
							} else {
								onSwipeLeft();	
							}
						}
					} else {
						if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffY > 0) {
								onSwipeBottom();
							} else {
								onSwipeTop();
							}
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return result;
			}
		}

		/**
		 * Public no-argument constructor so the system can re-create the fragment.
		 */
		public SpeedAlertSectionFragment(){
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_section_speedalert, container, false);
			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			zoneBanner = (TextView)getView().findViewById(R.id.speed_alert_zone_banner);
			speedalert_framelayout = (FrameLayout)getView().findViewById(R.id.speed_alert);
			speedalert_framelayout.setOnTouchListener(this);
			hintImage = (ImageView)getView().findViewById(R.id.speed_alert_hint);
			circleImage = (ImageView)getView().findViewById(R.id.speed_alert_alert_background);
			currentSpeed = (TextView)getView().findViewById(R.id.current_speed);
			currentSpeedLimit = (TextView)getView().findViewById(R.id.current_speed_limit);

			hotspot_poi_framelayout = (FrameLayout)getView().findViewById(R.id.hotspots_pois);
			poiDistance = (TextView)getView().findViewById(R.id.poi_distance);
			hotSpotDistance = (TextView)getView().findViewById(R.id.hotspot_distance);
			poiImage = (ImageView)getView().findViewById(R.id.speed_alert_poi_image);
			hotSpotImage = (ImageView)getView().findViewById(R.id.speed_alert_hostspot_image);
			
			// Show the "hint" image:
			Log.i(TAG, "SpeedAlertSectionFragment.appStartedCount= " + appStartedCount);
			if (appStartedCount == 1){
				hintImage.setImageDrawable(getResources().getDrawable(R.drawable.main_screen_hint));
    			hintImage.setVisibility(ImageView.VISIBLE);
			}
			else{
        		hintImage.setVisibility(ImageView.INVISIBLE);
			}
			
			// Show the safety message:
			if (showSafetyMessage && appStartedCount <= 3){
				safetyMessageDialog.show();
				TimerTask hideScreenTimerTask = new TimerTask() {
					@Override
					public void run() {
						safetyMessageDialog.dismiss();
					}
				};

				Timer hideScreenTimer = new Timer();
				// Closes the safety dialog 9000 ms after it opens; the task runs on the timer's
				// thread.
				hideScreenTimer.schedule(hideScreenTimerTask, 9000);
			}
		}

		@Override
		public void setMenuVisibility(boolean menuVisible) 
		{
			super.setMenuVisibility(menuVisible);

			if (menuVisible == true ) 
			{
				tagScreen(LocalyticsTags.MainSpeedAlert);
				tagEvent(LocalyticsTags.MainSpeedAlert);
			} 
		}

		@Override
		public boolean onTouch(final View view, final MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}

		public void onSwipeRight() {
			hintImage.setVisibility(ImageView.INVISIBLE);
		}

		public void onSwipeLeft() {
			hintImage.setVisibility(ImageView.INVISIBLE);
		}

		/**
		 * Swiping up asks for a +10 step on the limit; the receiver applies it only in manual
		 * mode.
		 */
		public void onSwipeTop() {
			Log.d(TAG, "onSwipeTop");
			Intent intent = new Intent();
			intent.putExtra("SpeedLimit", 10);
			intent.setAction("com.pelvovel.ManualSpeedLimit");
			getActivity().sendBroadcast(intent);
			hintImage.setVisibility(ImageView.INVISIBLE);
		}

		/**
		 * Swiping down asks for a -10 step, handled the same way.
		 */
		public void onSwipeBottom() {
			Log.d(TAG, "onSwipeBottom");
			Intent intent = new Intent();
			intent.putExtra("SpeedLimit", -10);
			intent.setAction("com.pelvovel.ManualSpeedLimit");
			getActivity().sendBroadcast(intent);
			hintImage.setVisibility(ImageView.INVISIBLE);
		}

	}
	
	/**
	 * Traffic page: a web view whose page is reloaded each time the page is shown, with a progress
	 * dialog while it loads.
	 */
	public static class TrafficSectionFragment extends Fragment implements WithLoadingDialog {
		WebView myWebView;
		private ProgressDialog progressDialog;

		public TrafficSectionFragment(){
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_section_traffic, container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			myWebView = (WebView) getView().findViewById(R.id.traffic);
			myWebView.setHorizontalScrollBarEnabled(false);
			myWebView.setVerticalScrollBarEnabled(false);
			// JavaScript is on for the loaded page.
			myWebView.getSettings().setJavaScriptEnabled(true);
		}

		@Override
		public void setMenuVisibility(boolean menuVisible) 
		{
			super.setMenuVisibility(menuVisible);

			if (menuVisible == true ) 
			{
				// LoadingDialogWebViewClient receives this fragment, which implements
				// WithLoadingDialog.
				myWebView.setWebViewClient(new LoadingDialogWebViewClient(this));
				// The base address goes through Urls.appendLocationAndUser with the activity
				// before loading.
				String trafficUrl = Urls.appendLocationAndUser("https://content.app-server.example/traffic", getActivity());
				myWebView.loadUrl (trafficUrl);
				tagScreen(LocalyticsTags.MainTraffic);
				tagEvent(LocalyticsTags.MainTraffic);
			} 
		}

		@Override
		public void showLoadingDialog() {
			progressDialog = ProgressDialog.show(getActivity(), "", "Loading ...");
		}

		@Override
		public void dismissLoadingDialog() {
			getView().invalidate();
			if (progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}

	
	/**
	 * Report page: three buttons, each sending its report with the current activity.
	 */
	public static class ReportSectionFragment extends Fragment {
		public ReportSectionFragment(){
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_section_report, container, false);

			rootView.findViewById(R.id.report_button_slow_down)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SlowDown.sendCurrent(getActivity());
						}
					});
			
			rootView.findViewById(R.id.report_button_slow_traffic)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SlowTraffic.sendCurrent(getActivity());
						}
					});

			rootView.findViewById(R.id.report_button_error)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ReportError.sendCurrent(getActivity());
						}
					});

			return rootView;
		}

		@Override
		public void setMenuVisibility(boolean menuVisible) 
		{
			super.setMenuVisibility(menuVisible);

			if (menuVisible == true) 
			{
				tagScreen(LocalyticsTags.MainReport);
				tagEvent(LocalyticsTags.MainReport);
			} 
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		localyticsSession.open();
		
		for (ActivityRunningListener listener : listeners) {
			listener.onResume(this);
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (LoggingSettings.DEBUG){Log.d(TAG, "gpsEnabled = " + gpsEnabled);}
		
        // Without GPS: if the dialog was answered (settings opened or exit chosen), coming back
        // still without GPS closes the activity; otherwise the dialog is shown.
        if (!gpsEnabled){
        	if (locationDialogDismissed){
        		finish();
        	}
        	else{
        		enableLocationSettings();
        	}
        }
        else{
        	// Create the location manager only once while GPS is enabled
        	if (speedAlertLocationMgr == null){
        		speedAlertLocationMgr = new SpeedAlertLocationManager(context, locationManager);
        		speedAlertLocationMgr.configureLocationServices();
        	}
        }
        
        // Reset on every resume, so only the resume right after a dialog answer can finish the
        // activity.
        locationDialogDismissed = false;
        
        dataSource.open();
        
		// Paired with unregisterReceiver in onPause.
		startReceiver();
	}

	/**
	 * Registers the receiver for all seven actions that SpeedAlertReceiver.onReceive handles.
	 */
	private void startReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelvovel.ZoneTypeSpeedLimit");
		filter.addAction("com.pelvovel.ManualSpeedLimit");
		filter.addAction("com.mnetgroup.LocationSpeed");
		filter.addAction("com.mnetgroup.LocationUpdateRequired");
		
		filter.addAction("com.pelvovel.HotSpotData");
		filter.addAction("com.pelvovel.POIData");
		filter.addAction("com.pelvovel.ErrorPopup");
		
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();

        // Starts the message service each time the activity becomes visible; onStop stops it.
        context.startService(new Intent(context, MessageService.class));
	}

	@Override
	public void onPause() 
	{
		for (ActivityRunningListener listener : listeners) {
			listener.onPause(this);
		}
		
        dataSource.close();
        
		unregisterReceiver(receiver);

		localyticsSession.close();
		// Uploads to the Localytics servers.
		localyticsSession.upload();
		
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		// Releases the location manager, forgets speed and limit, and silences the beeps before
		// stopping both services.
		Log.d(TAG, "onStop");
		super.onStop();
		
		if (speedAlertLocationMgr != null){
			speedAlertLocationMgr.close();
			speedAlertLocationMgr = null;
		}
		
		Log.d(TAG, "onStop ~locationManager");

    	// -1 marks limit and zone unknown, so the next start waits for fresh broadcasts.
    	HitTestService.iCurSpeedLimit = -1;
    	HitTestService.iCurZoneType = -1;
        iCurrentSpeed = -1;
        iSpeedLimit = -1; 
        
        // With NOT_SPEEDING, a change from a low or high level stops the beep timer and releases
        // both players.
        playSpeedingSoundIfRequired(SpeedingLevel.NOT_SPEEDING);
        
		Log.d(TAG, "onStop ~checkSpeeding");
        
        stopService(new Intent(this, MessageService.class));
		Log.d(TAG, "onStop ~stopMessageService");
		
		stopService(new Intent(this, TripDataService.class));
		Log.d(TAG, "onStop ~stopTripDataService");
	}

	@Override
    public void onDestroy() {
        // Removes the preference listener registered in onCreate.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

	/**
	 * Dispatches by action name; registered through registerReceiver with no handler, so onReceive
	 * runs on the main thread and can touch views directly.
	 */
	public class SpeedAlertReceiver extends BroadcastReceiver{
	    @Override
	    public void onReceive(Context context, Intent intent) {
	            if (intent.getAction().compareTo("com.mnetgroup.LocationSpeed")==0){
	            	int recvSpeed = intent.getExtras().getInt ("CurrentSpeed");
	            	
	            	// Only a changed speed is stored, shared with HitTestService and redrawn.
	            	if (iCurrentSpeed != recvSpeed){
		            	iCurrentSpeed = recvSpeed;	
		            	HitTestService.iCurrentSpeed = recvSpeed;
		            	updateSpeed(iCurrentSpeed);
	            	}
	            }
	            else if (intent.getAction().compareTo("com.pelvovel.ZoneTypeSpeedLimit")==0){

	            	// Zone limits are dropped in manual mode so they cannot replace the manually
	            	// chosen limit.
	            	if (!isManualMode)
	            	{
		            	iSpeedLimit = intent.getExtras().getShort ("SpeedLimit");
		            	iZoneType = intent.getExtras().getByte("ZoneType");

						if (LoggingSettings.INFO){Log.i (TAG, "Zone detected:" + iSpeedLimit + ", " + iZoneType);}

						updateZoneTypeSpeedLimit(iZoneType, iSpeedLimit);
	            	}
	            }            
	            else if (intent.getAction().compareTo("com.pelvovel.ManualSpeedLimit")==0){

	            	if (isManualMode)
	            	{
		            	// Starts from 60 when no real limit is known, else adds the requested
		            	// step; the result is kept only within 1 to 140. Example: 60 plus 10 gives
		            	// 70; 140 plus 10 gives 150, which is rejected so 140 stays; an unknown -1
		            	// with any step gives 60.
		            	int iManualSpdLmt = 60;

		            	if (iSpeedLimit > 0 && iSpeedLimit < 255) {
		            		iManualSpdLmt = iSpeedLimit + intent.getExtras().getInt("SpeedLimit");
		            	}

		            	if (iManualSpdLmt > 0 && iManualSpdLmt <= 140) {
		            		iSpeedLimit = (short) iManualSpdLmt;
		            	}

		            	// A manual limit always shows as a normal zone.
		            	iZoneType = 0;            

		            	if (LoggingSettings.INFO){Log.d (TAG, "Manual Zone updated: " + iManualSpdLmt + ", " + iSpeedLimit + ", " + iZoneType );}
		            	updateZoneTypeSpeedLimit (iZoneType, iSpeedLimit); 
	            	}
	            }
	            else if (intent.getAction().compareTo("com.pelvovel.HotSpotData")==0){
		            handleHotSpot(intent);
	            }	            
	            else if (intent.getAction().compareTo("com.pelvovel.POIData")==0){
		            handlePOI(intent);
	            }
				else if (intent.getAction().compareTo("com.pelvovel.ErrorPopup")==0){
					byte iErrorType = intent.getExtras().getByte ("ErrorType");
					// Error types 1 and 2 switch to manual mode; any other value switches back.
					if (iErrorType == 1)
					{
						enterManualMode();
					}
					else if (iErrorType == 2)
					{
						enterManualMode();
					}
					else
					{
						exitManualMode();
					}
				}
	            else if (intent.getAction().compareTo("com.mnetgroup.LocationUpdateRequired")==0) {
	            	boolean bPositionChange = intent.getExtras().getBoolean("PositionChange");
					// Only a real position change updates the ad targeting.
					if (bPositionChange){
						Location location= (Location) intent.getExtras().getParcelable(Location.class.getName());
						customParameters.put("lat",  String.valueOf(location.getLatitude()));
						customParameters.put("long", String.valueOf(location.getLongitude()));
						topAds.setAdRequestParameters(customParameters);
						bottomAds.setAdRequestParameters(customParameters);
					}
	            }
	    }

		/**
		 * Type -1 hides the hotspot; types 0 to 10 pick an image and a spoken clip, and any other
		 * type hides it too. The clip plays only when the sound extra is set. It ends by rerunning
		 * the level check with the current level, so a low alert becomes a high one once
		 * HitTestService reports a speed camera nearby.
		 */
		private void handleHotSpot(Intent intent) {
			int iType = intent.getExtras().getInt ("type");
			int iDistance = intent.getExtras().getInt ("distance");
			boolean isSound = intent.getExtras().getBoolean ("sound");

        	int audioId = 0;
        	int speedSign = 0;
        	boolean isVisible = true;

            switch (iType){
            case -1:
            	isVisible = false;
            	break;

       	default:
       		if (LoggingSettings.INFO){Log.i (TAG, "hotspot type:" + iType);}

       		isVisible = true;

       		switch (iType){
        	case 0: // speed camera
        		speedSign = R.drawable.hotspot_speedcam;
            	audioId = R.raw.speedcam_male;
        		break;
        	case 1: // red light camera
        		speedSign = R.drawable.hotspot_redcam;
            	audioId = R.raw.redlightcam_male;
        		break;
        	case 2: // average speed camera
        		speedSign = R.drawable.hotspot_avgcam;
            	audioId = R.raw.avgspeedcam_male;
        		break;
        	case 3: // bus lane camera
        		speedSign = R.drawable.hotspot_buscam;
            	audioId = R.raw.buslanecam_male;
        		break;
        	case 4: // black spot
        		speedSign = R.drawable.hotspot_blackspot;
        		audioId = R.raw.blackspot_male;
        		break;
        	case 5: // railroad
        		speedSign = R.drawable.hotspot_railroad;
        		audioId = R.raw.railway_male;
        		break;
        	case 6: // pedestrian crossing
        		speedSign = R.drawable.hotspot_pedcrossing;
        		audioId = R.raw.pedcrossing_male;
         		break;
        	case 7: // tunnel
        		speedSign = R.drawable.hotspot_tunnel;
        		audioId = R.raw.tunnel_male;
        		break;
        	case 8: // tunnel speed camera
        		speedSign = R.drawable.hotspot_tunnelspeedcam;
        		audioId = R.raw.tunnelspeedcam_male;
        		break;
        	case 9: // toll point
        		speedSign = R.drawable.hotspot_tollpoint;
        		audioId = R.raw.toll_male;
        		break;
        	case 10: // safety camera
        		speedSign = R.drawable.hotspot_safetycam;
        		audioId = R.raw.safetycam_male;
        		break;

        	default :
        		isVisible = false;
        		break;
           }
       		
       		break;
            }
            
            if (isVisible){
            	SpeedAlertSectionFragment.hotSpotImage.setImageDrawable(getApplication().getResources().getDrawable(speedSign));
            	// The distance is shown as received.
            	SpeedAlertSectionFragment.hotSpotDistance.setText("" + iDistance);
        		SpeedAlertSectionFragment.hotSpotImage.setVisibility(ImageView.VISIBLE);
        		SpeedAlertSectionFragment.hotSpotDistance.setVisibility(TextView.VISIBLE);
            	
        		if (isSound && audioId > 0){
        			playAudio(audioId);
        		}
            }
            else{
        		SpeedAlertSectionFragment.hotSpotImage.setVisibility(ImageView.INVISIBLE);
        		SpeedAlertSectionFragment.hotSpotDistance.setVisibility(TextView.INVISIBLE);
            }
            
			// Beep if required:
			playSpeedingSoundIfRequired(currentSpeedingLevel);
		}

		/**
		 * Same scheme as handleHotSpot for points of interest: types 2 and 3 share one image and
		 * have no clip, so audioId stays 0 and nothing plays; unlisted types such as 6 are hidden.
		 * No beep re-check follows here.
		 */
		private void handlePOI(Intent intent) {
			int iType = intent.getExtras().getInt ("type");
			int iDistance = intent.getExtras().getInt ("distance");
			boolean isSound = intent.getExtras().getBoolean ("sound");

        	int audioId = 0;
        	int speedSign = 0;
        	boolean isVisible = true;

            switch (iType){
            case -1:
            	isVisible = false;
            	break;

       	default:
       		if (LoggingSettings.INFO){Log.i (TAG, "poi type:" + iType);}

       		isVisible = true;

       		switch (iType){
        	case 0: // McDonald's
        		speedSign = R.drawable.poi_mcdonalds;
            	audioId = R.raw.mcd_male;
              	break;
        	case 1: // KFC
        		speedSign = R.drawable.poi_kfc;
            	audioId = R.raw.kfc_male;
            	break;
        	case 2:
        	case 3: // services, no sound
        		speedSign = R.drawable.poi_services;
            	break;
        	case 4: // rest stop
        		speedSign = R.drawable.poi_reststop;
        		audioId = R.raw.reststop_male;
        		break;
        	case 5: // driver reviver
        		speedSign = R.drawable.poi_driverreviver;
        		audioId = R.raw.driverreviver_male;
        		break;
        	case 7: // weighbridge
        		speedSign = R.drawable.poi_weighbridge;
        		audioId = R.raw.weightbridge_male;
        		break;
        	case 13: // hospital
        		speedSign = R.drawable.poi_hospital;
        		audioId = R.raw.hospital_male;
        		break;
        	case 14: // bridge
        		speedSign = R.drawable.poi_bridge;
        		audioId = R.raw.bridge_male;
        		break;

        	default :
        		isVisible = false;
        		break;
           	}
       		
       		break;
            }
            
            if (isVisible){
            	SpeedAlertSectionFragment.poiImage.setImageDrawable(getApplication().getResources().getDrawable(speedSign));
            	SpeedAlertSectionFragment.poiDistance.setText("" + iDistance);
        		SpeedAlertSectionFragment.poiImage.setVisibility(ImageView.VISIBLE);
        		SpeedAlertSectionFragment.poiDistance.setVisibility(TextView.VISIBLE);
            	
        		if (isSound && audioId > 0){
        			playAudio(audioId);
        		}
            }
            else{
            	SpeedAlertSectionFragment.poiImage.setVisibility(ImageView.INVISIBLE);
        		SpeedAlertSectionFragment.poiDistance.setVisibility(TextView.INVISIBLE);
            }           
		}

 		/**
 		 * Parameters hide the fields of the same name. With a limit of 1 to 254, zones 0 to 4 set
 		 * the banner and play their clip, a zone above 4 leaves the banner as it was, and the
 		 * limit is shown; otherwise the banner is cleared and ? is shown. checkSpeeding runs in
 		 * both cases.
 		 */
 		private void updateZoneTypeSpeedLimit  (int iZoneType, int iSpeedLimit) {
			if (iSpeedLimit > 0 && iSpeedLimit < 255) 
			{
	    		switch (iZoneType){
	    		case 0: // normal zone
					SpeedAlertSectionFragment.zoneBanner.setText("");
					playAudio(R.raw.normal);
	    			break;
	    		case 1: // school zone
	            	SpeedAlertSectionFragment.zoneBanner.setTextColor(getResources().getColor(R.color.school_zone_text));
	    			SpeedAlertSectionFragment.zoneBanner.setText("School Zone");
					playAudio(R.raw.sz_male);
	    			break;
	    		case 2: // truck zone
	            	SpeedAlertSectionFragment.zoneBanner.setTextColor(getResources().getColor(R.color.truck_zone_text));
	    			SpeedAlertSectionFragment.zoneBanner.setText("Truck Zone");
					playAudio(R.raw.truck_male);
	    			break;
	    		case 3: // variable zone
	            	SpeedAlertSectionFragment.zoneBanner.setTextColor(getResources().getColor(R.color.variable_zone_text));
	    			SpeedAlertSectionFragment.zoneBanner.setText("Variable Zone");
					playAudio(R.raw.variable_male);
	    			break;
	    		case 4: // shopping zone
	            	SpeedAlertSectionFragment.zoneBanner.setTextColor(getResources().getColor(R.color.shopping_zone_text));
					SpeedAlertSectionFragment.zoneBanner.setText("Shopping Zone");
					playAudio(R.raw.shop_male);
					break;
	    		}

	    		SpeedAlertSectionFragment.currentSpeedLimit.setText(Integer.toString(iSpeedLimit));
			}
			else
			{
				SpeedAlertSectionFragment.zoneBanner.setText("");
				SpeedAlertSectionFragment.currentSpeedLimit.setText("?");
			}

    		checkSpeeding();
	}

}

/**
 * Shows the speed, blank for -1, and reruns checkSpeeding. Ads refresh only while the speed is 5
 * or less, and -1 counts as 5 or less; the updateAds flag makes crossing that line cause one start
 * or stop, not one per update.
 */
private void updateSpeed(int curSpeed) {
	if (LoggingSettings.INFO){Log.i (TAG, "Updating speed to: " + curSpeed);}

	String speed;

	if (curSpeed == -1) {
		speed = "";
	}
	else {
		speed = Integer.toString(curSpeed);
	}

	SpeedAlertSectionFragment.currentSpeed.setText(speed);

	checkSpeeding();

	if (curSpeed <= 5) {
		if (!updateAds)
		{
			startUpdateAds();
			updateAds = true;
		}
	}
	else {
		if (updateAds)
		{
			stopUpdateAds();
			updateAds = false;
		}
	}
}

/**
 * Derives the level and updates the beeping, then repaints: page and ads take the level colour,
 * distance texts and bottom bar get contrasting colours, and the banner takes its zone colour or,
 * in a normal zone, the page colour.
 */
protected void checkSpeeding() {

	int newSpeedingLevel = getSpeedingLevel();
	playSpeedingSoundIfRequired(newSpeedingLevel);

	int color = getBackgroundColour(newSpeedingLevel);
	
	bottomAds.setBackgroundColor(color);
	mViewPager.setBackgroundColor(color);        
	topAds.setBackgroundColor(color);

	if (color == Color.WHITE){
		SpeedAlertSectionFragment.hotSpotDistance.setTextColor(Color.BLACK);
		SpeedAlertSectionFragment.poiDistance.setTextColor(Color.BLACK);	    	
		framebottombar.setBackgroundColor(Color.LTGRAY);
		topborderbottombar.setBackgroundColor(Color.GRAY);
	}
	else if (color == Color.BLACK){
		SpeedAlertSectionFragment.hotSpotDistance.setTextColor(Color.WHITE);
		SpeedAlertSectionFragment.poiDistance.setTextColor(Color.WHITE);	    	
		framebottombar.setBackgroundColor(Color.DKGRAY);
		topborderbottombar.setBackgroundColor(Color.GRAY);
	}
	else{
		// Yellow and red keep the bar colours from before and use black distance text.
		SpeedAlertSectionFragment.hotSpotDistance.setTextColor(Color.BLACK);
		SpeedAlertSectionFragment.poiDistance.setTextColor(Color.BLACK);	    					    	
	}

	// Zone types above 4 leave the banner background unchanged.
	switch(iZoneType)
	{
	case 0: // normal zone
		SpeedAlertSectionFragment.zoneBanner.setBackgroundColor(color);	    					    	
		break;
	case 1: // school zone
		SpeedAlertSectionFragment.zoneBanner.setBackgroundColor(getResources().getColor (R.color.school_zone_background));
		break;
		case 2: // truck zone
	    	SpeedAlertSectionFragment.zoneBanner.setBackgroundColor(getResources().getColor (R.color.truck_zone_background));	    					    	
			break;
		case 3: // variable zone
	    	SpeedAlertSectionFragment.zoneBanner.setBackgroundColor(getResources().getColor (R.color.variable_zone_background));	    					    	
			break;
		case 4: // shopping zone
	    	SpeedAlertSectionFragment.zoneBanner.setBackgroundColor(getResources().getColor (R.color.shopping_zone_background));	    					    	
			break;
	}
}
	
/**
 * Acts only on the switch into manual mode: shows the manual hint, collapses the banner to 0 dp,
 * raises the speed frame to 250 dp and swaps in the manual circle. The closing step-0 broadcast
 * reaches the receiver in manual mode, which keeps a known limit or sets 60.
 */
private void enterManualMode() {
	if (!isManualMode)
	{
		isManualMode = true;

		// Turn on the hint:
		SpeedAlertSectionFragment.hintImage.setImageDrawable(getResources().getDrawable(R.drawable.manual_mode_hint));
		SpeedAlertSectionFragment.hintImage.setVisibility(ImageView.VISIBLE);

    	int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
	    	SpeedAlertSectionFragment.zoneBanner.getLayoutParams().height = height;

    	height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
    	SpeedAlertSectionFragment.speedalert_framelayout.getLayoutParams().height = height;
    	SpeedAlertSectionFragment.circleImage.setImageDrawable(this.getApplication().getResources().getDrawable(R.drawable.redcircle_manual));
    	Intent intent = new Intent();
    	intent.putExtra("SpeedLimit", 0);
    	intent.setAction("com.pelvovel.ManualSpeedLimit");
    	sendBroadcast(intent);
	}

}

/**
 * Undoes enterManualMode: hint hidden, banner back to 35 dp, frame to 200 dp, normal circle. The
 * manual limit stays until a zone broadcast replaces it.
 */
private void exitManualMode() {
	if (isManualMode)
	{
		isManualMode = false;

		// Turn off the hint:
		SpeedAlertSectionFragment.hintImage.setVisibility(ImageView.INVISIBLE);

    	int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
    	SpeedAlertSectionFragment.zoneBanner.getLayoutParams().height = height;

    	height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
    	SpeedAlertSectionFragment.speedalert_framelayout.getLayoutParams().height = height;
    	SpeedAlertSectionFragment.circleImage.setImageDrawable(this.getApplication().getResources().getDrawable(R.drawable.redcircle));
	}
}

/**
 * A low level counts as high while HitTestService reports a speed camera within distance or an
 * active school zone. Beeping restarts only when the effective level changes; both alert levels
 * start the same timer, and Beep picks the player from currentSpeedingLevel.
 */
private void playSpeedingSoundIfRequired(int newSpeedingLevel) {
	if (newSpeedingLevel == SpeedingLevel.LOW_LEVEL_SPEEDING 
			&& (HitTestService.isSpeedCameraWithinDistance || HitTestService.isSchoolZoneActive)){
		newSpeedingLevel = SpeedingLevel.HIGH_LEVEL_SPEEDING;
	}
	
	if (currentSpeedingLevel != newSpeedingLevel){
		currentSpeedingLevel = newSpeedingLevel;
		
		// Beep if required:
		if(currentSpeedingLevel == SpeedingLevel.HIGH_LEVEL_SPEEDING || currentSpeedingLevel == SpeedingLevel.LOW_LEVEL_SPEEDING){
			StartBeeping();	
		}
		else{
			StopBeeping();
		}
	}
}

/**
 * Stops any running timer and players first, so only one pair exists at a time. Volumes are
 * percentages: 75 gives 0.75 on both channels. Beep fires at once and then every 1000 ms.
 */
private synchronized void StartBeeping() {
	StopBeeping();
	
	float volume = currentLowLevelVolume / 100.0f;
	lowAlertPlayer = MediaPlayer.create(context, R.raw.beep);
	lowAlertPlayer.setVolume(volume, volume);
	lowAlertPlayer.setOnCompletionListener(this);

	volume = currentHighLevelVolume / 100.0f;
	highAlertPlayer = MediaPlayer.create(context, R.raw.beep2);
	highAlertPlayer.setVolume(volume, volume);
	highAlertPlayer.setOnCompletionListener(this);

	iBeepTimer = new Timer();

	Beep beep = new Beep();
	iBeepTimer.schedule(beep, 0, 1000);		
}

/**
 * Cancels the timer before releasing the players; it locks the same object as StartBeeping and
 * Beep.run.
 */
private synchronized void StopBeeping() {
	if (iBeepTimer != null) {
		iBeepTimer.cancel();
		iBeepTimer = null;
	}

	if (highAlertPlayer != null){
		highAlertPlayer.stop();
		highAlertPlayer.release();
		highAlertPlayer = null;
	}

	if (lowAlertPlayer != null){
		lowAlertPlayer.stop();
		lowAlertPlayer.release();
		lowAlertPlayer = null;
	}
}

/**
 * Compares how far the speed is above the limit with the two thresholds from Settings, high first.
 * Example: low 5, high 15, limit 60: 68 gives 8, LOW; 80 gives 20, HIGH; 63 gives NOT_SPEEDING. An
 * unknown speed (-1) or a limit outside 1 to 254 is never speeding.
 */
protected int getSpeedingLevel(){
	int lowLevelThreshold = Settings.getLowLevelThreshold();
	int highLevelThreshold = Settings.getHighLevelThreshold();
	int speedlimit = getCurrentSpeedLimit();
	int currentspeed = getCurrentSpeed();

	int level = SpeedingLevel.NOT_SPEEDING;	

	if(currentspeed != -1)
	{
		if(speedlimit > 0 && speedlimit < 255)
		{
			int difference = currentspeed - speedlimit;

			if (difference >= highLevelThreshold)
			{
				level = SpeedingLevel.HIGH_LEVEL_SPEEDING;
			}
			else if(difference >= lowLevelThreshold)
			{
				level = SpeedingLevel.LOW_LEVEL_SPEEDING;				
			}
		}
	}
	
	return level;
}

/**
 * Yellow for low, red for high; otherwise white from hour 6 through hour 17 of the device clock
 * and black at other hours.
 */
private int getBackgroundColour(int speedingLevel) {
	int color;

	switch(speedingLevel)
	{
	case SpeedingLevel.LOW_LEVEL_SPEEDING:
		color = Color.YELLOW;
		break;
	case SpeedingLevel.HIGH_LEVEL_SPEEDING:
		color = Color.RED;
		break;
	default:
		int iHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		if ((iHour >= 6) && (iHour < 18))
		{
			color = Color.WHITE;
		}
		else
		{
			color = Color.BLACK;
		}
		break;
	}

	return color;
}
	

private int getCurrentSpeed(){
	return iCurrentSpeed;
}

private int getCurrentSpeedLimit() {
	return iSpeedLimit;
}

/**
 * Timer task that, once a second, starts the player for the current level.
 */
private class Beep extends TimerTask {

	@Override
	public void run() {				
		// Under the activity's lock, so StopBeeping cannot release the players meanwhile; a run
		// that waited for a StopBeeping finds the timer gone and plays nothing.
		synchronized (MainActivity.this) {
		// A tick is skipped while an announcement plays; a NOT_SPEEDING level plays nothing.
		if (!isOtherSoundsPlaying && iBeepTimer != null)
		{
		    if (currentSpeedingLevel == SpeedingLevel.HIGH_LEVEL_SPEEDING) {
				isBeeping = true;
		    	highAlertPlayer.start();
		    }
		    else if (currentSpeedingLevel == SpeedingLevel.LOW_LEVEL_SPEEDING) {
				isBeeping = true;
		    	lowAlertPlayer.start();
		    }
		}
		}
	}
}

/**
 * Marks another sound as playing, which makes Beep skip its ticks, then plays the clip once;
 * onCompletion releases the player and clears the mark.
 */
private synchronized void playAudio(int audioId){
	isOtherSoundsPlaying = true;
	
	MediaPlayer mediaPlayer = MediaPlayer.create(context, audioId);
	
	mediaPlayer.getDuration();

	mediaPlayer.setOnCompletionListener(this);
	mediaPlayer.start();
}

	@Override
	public void onCompletion(MediaPlayer player) {
		// An announcement's player is made for one play; the beep players are kept for the next.
		if (player != lowAlertPlayer && player != highAlertPlayer) {
			player.release();
		}
		// The zone, hotspot and POI flags of HitTestService are checked in that order; the first
		// one set is cleared together with isOtherSoundsPlaying, whichever player finished.
		if(HitTestService.zonePlaying) {
			HitTestService.zonePlaying = false;
			isOtherSoundsPlaying = false;
		}
		else if(HitTestService.hotspotPlaying) {
			HitTestService.hotspotPlaying = false;
			isOtherSoundsPlaying = false;
		}
		else if(HitTestService.poiPlaying) {
			HitTestService.poiPlaying = false;
			isOtherSoundsPlaying = false;
		}
		else if (player == lowAlertPlayer || player == highAlertPlayer){
			// A beep finished; other sounds are left as they are
			isBeeping = false;			
		}
		else{
			isOtherSoundsPlaying = false;
		}
	}

	/**
	 * Starts the message service, as onStart does.
	 */
	public void doOnStart() {
        context.startService(new Intent(context, MessageService.class));
	}

	private AlertDialog locationDialog;

	/**
	 * Set once the GPS dialog is answered; onResume reads it to finish instead of asking again,
	 * then resets it.
	 */
	private boolean locationDialogDismissed = false;
	/**
	 * Asks for GPS: YES opens the system location settings, Exit App finishes at once; either
	 * answer sets locationDialogDismissed.
	 */
	private void enableLocationSettings() {
		locationDialog = new AlertDialog.Builder(this).create();
		locationDialog.setTitle("This App Need GPS to work");
		locationDialog.setMessage("Would you like to turn on GPS?");

		// Setting YES Button
		locationDialog.setButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);         
				locationDialog.dismiss();
				locationDialogDismissed = true;
			}
		});

		// Setting Exit App Button
		locationDialog.setButton2("Exit App", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				locationDialog.dismiss();
				locationDialogDismissed = true;
				finish();
			}
		});

		// Showing Alert Message
		locationDialog.show();
	}
	
	/**
	 * Replays recorded positions from the simdatabill XML resource on a background thread, passing
	 * each record to the location manager as a mock location.
	 */
	private void startGPSSimulation()
	{
		new AsyncTask<String,Integer,String>(){

		@Override
		protected String doInBackground(String... path) {
		    try{
				Date dt= null;
				Date dtPrevious = null;
				String strLat= null;
				String strLng= null;
				String strSpeed= null;
				String strBearing= null;
				String strAccuracy= null;
				
		    	XmlResourceParser xpp = getResources().getXml(R.xml.simdatabill);
		        xpp.next();
		        int eventType = xpp.getEventType();
		        while (eventType != XmlPullParser.END_DOCUMENT) {
		            if(eventType == XmlPullParser.START_TAG) {
		            	String tagName = xpp.getName();
		                if(tagName.equals("record"))
		                {		                	
		                	for(int i=0; i < xpp.getAttributeCount(); i++)
		                	{
		                		if(xpp.getAttributeName(i).equals("date"))
		                			dt = (new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS")).parse(xpp.getAttributeValue(i));
		                		else if(xpp.getAttributeName(i).equals("lat"))
		                			strLat= xpp.getAttributeValue(i);
		                		else if(xpp.getAttributeName(i).equals("lng"))
		                			strLng= xpp.getAttributeValue(i);
		                		else if(xpp.getAttributeName(i).equals("speed"))
		                			strSpeed= xpp.getAttributeValue(i);
		                		else if(xpp.getAttributeName(i).equals("bearing"))
		                			strBearing= xpp.getAttributeValue(i);
		                		else if(xpp.getAttributeName(i).equals("accuracy"))
		                			strAccuracy= xpp.getAttributeValue(i);
		                	}
		                	
		                	// Sleeps for the gap between this record's date and the one before, so
		                	// the replay keeps the recorded pace. Example: 12:00:00.000 then
		                	// 12:00:01.500 sleeps 1500 ms.
		                	if(dtPrevious != null)
		                		Thread.sleep(dt.getTime() - dtPrevious.getTime());
		                	
		                	// An attribute missing from a record keeps the previous record's
		                	// value; any parse or other failure ends the replay and is logged.
		                	speedAlertLocationMgr.setMockLocation(Double.parseDouble(strLat),
		                			Double.parseDouble(strLng), 
		                			Float.parseFloat(strAccuracy), Float.parseFloat(strSpeed), Float.parseFloat(strBearing));
		                	
		                	dtPrevious = dt;
		                }
		            }

		            eventType = xpp.next();
		        }
		        return null;
		    } catch(Exception e){
		    	Log.e(TAG, e.toString());
		    	e.printStackTrace();
		    }

		    return null;
		}

		// onPostExecute may be used to do something with the return data, e.g compare it to a search string.
		@Override
		protected void onPostExecute(String result) {
		}

		}.execute("");
	}

	/**
	 * The main button only logs.
	 */
	public void mainClick(View v) {
		if (LoggingSettings.DEBUG){Log.d(TAG, "mainClick");}
	}
	
	/**
	 * Each other bottom button opens its screen and finishes this activity, so it does not stay
	 * underneath.
	 */
	public void savingsClick(View v) {
		if (LoggingSettings.DEBUG){Log.d(TAG, "savingsClick");}
		Intent intent = new Intent(this, SavingsActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void statsClick(View v) {
		if (LoggingSettings.DEBUG){Log.d(TAG, "statsClick");}
		Intent intent = new Intent(this, StatsActivity.class);
		startActivity(intent);
		finish();
	}

	public void settingsClick(View v) {
		if (LoggingSettings.DEBUG){Log.d(TAG, "settingsClick");}
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void aboutClick(View v) {
		if (LoggingSettings.DEBUG){Log.d(TAG, "aboutClick");}
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		//Detects the low level beep sound volume change
    	int lowLevelVolume = Integer.valueOf(prefs.getString(getString(R.string.pref_key_low_level_volume), getString(R.string.default_low_level_volume)));
    	if (lowLevelVolume != currentLowLevelVolume)
    	{
    		currentLowLevelVolume = lowLevelVolume;
    		// Both checks may fire on one change; each StartBeeping replaces the players of the
    		// one before.
    		if (currentSpeedingLevel != SpeedingLevel.NOT_SPEEDING) StartBeeping();
    	}
    	
    	// Detects the high level alert sound volume change 
    	int highLevelVolume = Integer.valueOf(prefs.getString(getString(R.string.pref_key_high_level_volume), getString(R.string.default_high_level_volume)));
    	if (highLevelVolume != currentHighLevelVolume)
    	{
    		currentHighLevelVolume = highLevelVolume;
    		if (currentSpeedingLevel != SpeedingLevel.NOT_SPEEDING) StartBeeping();
    	}
	}

	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed Called");
		if (mViewPager.getCurrentItem() != 1)
		{
			mViewPager.setCurrentItem(1);
		}
		else
		{
			super.onBackPressed();
		}
	}
}

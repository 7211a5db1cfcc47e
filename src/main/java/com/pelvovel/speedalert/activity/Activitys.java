/*
 * Looks up an activity's views by resource id and casts them to the expected widget type through
 * one generic helper, which every typed finder and the text getter and setter go through; it also
 * makes the activity the click listener of several views at once.
 */
package com.pelvovel.speedalert.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Static view helpers for activities; the private constructor blocks instances.
 */
public final class Activitys {

	private Activitys() {
	}

	/**
	 * Class.cast throws ClassCastException here if the view has another type; an id with no view
	 * gives null, which cast passes through unchanged.
	 */
	public static <T extends View> T findViewById(final Activity activity, Class<T> expectedClass, int resourceId) {
		return expectedClass.cast(activity.findViewById(resourceId));
	}

	public static Spinner findSpinner(final Activity activity, int resourceId) {
		return findViewById(activity, Spinner.class, resourceId);
	}

	public static WebView findWebView(final Activity activity, int resourceId) {
		return findViewById(activity, WebView.class, resourceId);
	}

	public static Button findButton(final Activity activity, int resourceId) {
		return findViewById(activity, Button.class, resourceId);
	}

	public static TextView findTextView(final Activity activity, int resourceId) {
		return findViewById(activity, TextView.class, resourceId);
	}

	public static String getTextViewValue(final Activity activity, int resourceId) {
		// An id with no view makes this throw NullPointerException, since findTextView then
		// returns null.
		return findTextView(activity, resourceId).getText().toString();
	}

	public static void setTextViewValue(final Activity activity, int resourceId, String value) {
		findTextView(activity, resourceId).setText(value);
	}

	/**
	 * The activity itself becomes the click listener of every view named.
	 */
	public static <A extends Activity & View.OnClickListener> void setOnClickListener(final A activity, int... resourceIds) {
		for (int id : resourceIds) {
			// The activity's one onClick receives every listed view, so it must tell them apart by
			// id.
			activity.findViewById(id).setOnClickListener(activity);
		}
	}
}

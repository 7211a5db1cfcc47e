/*
 * Static helpers that build ready-configured Android dialogs and find typed views inside them.
 * Every alert shares one listener, whose OK button only closes the dialog. Progress dialogs spin
 * with no end and the user cannot cancel them, so the caller must dismiss them.
 */
package com.pelvovel.speedalert.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

public final class Dialogs {

	private Dialogs() {
	}

	public static Dialog createProgress(final Context ctx, final String msg){
		ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * Gives the same dialog as createAlert(ctx): an alert with an empty message and a single OK
	 * button.
	 */
	public static Dialog createError(final Context ctx){
		return createAlert(ctx);
	}

	public static Dialog createAlert(final Context ctx){
		return createAlert(ctx, "");
	}

	public static Dialog createAlert(final Context ctx, final String text){
		return new AlertDialog.Builder(ctx)
				.setMessage(text)
				.setNeutralButton("OK", getDismissListener())
				.create();
	}

	/**
	 * Class.cast throws ClassCastException when the found view is not a V, and a null lookup
	 * result is returned as null.
	 */
	public static <V extends View> V findViewById(final Dialog dialog, Class<V> expectedClass, int resourceId){
		return expectedClass.cast(dialog.findViewById(resourceId));
	}

	public static WebView findWebView(final Dialog dialog, int resourceId){
		return findViewById(dialog, WebView.class, resourceId);
	}

	// Listeners

	public static DialogInterface.OnClickListener getDismissListener(){
		return Dismiss.INSTANCE;
	}

	private static class Dismiss implements DialogInterface.OnClickListener{

		/**
		 * One stateless instance serves every alert, because onClick only dismisses whichever
		 * dialog it is handed.
		 */
		private static Dismiss INSTANCE = new Dismiss();

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
		}

	}

}

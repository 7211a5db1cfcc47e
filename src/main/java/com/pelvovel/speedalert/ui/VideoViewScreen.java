/*
 * Each call to show opens a new dialog on the given context, using the R.style.FullScreen style.
 */
package com.pelvovel.speedalert.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.pelvovel.speedalert.R;

public class VideoViewScreen {

	private Uri path;

	public VideoViewScreen(Uri path){
		this.path = path;
	}

	public void show(final Context context){
		final Dialog d = new Dialog(context, R.style.FullScreen);
		d.show();
	}

}

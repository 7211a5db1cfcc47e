/*
 * Each call to show builds a new full-screen dialog from the webview_screen layout. It loads the
 * stored URL into that dialog's WebView and then displays it.
 */
package com.pelvovel.speedalert.ui;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.pelvovel.speedalert.R;

/**
 * Shows a URL in a full screen dialog.
 */
public class WebViewScreen {

	private String url;

	public WebViewScreen(final String url){
		this.url = url;
	}

	public void show(final Context context){
		final Dialog d = new Dialog(context, R.style.FullScreen);
		// The content view must be set before the lookup, or the dialog would hold no WebView to
		// find.
		d.setContentView(R.layout.webview_screen);
		final WebView webView = Dialogs.findWebView(d, R.id.webview);
		webView.loadUrl(url);
		d.show();
	}

}

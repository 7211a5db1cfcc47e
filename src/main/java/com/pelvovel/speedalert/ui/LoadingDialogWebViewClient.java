package com.pelvovel.speedalert.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a loading dialog while a page loads and dismisses it once the page has finished.
 */
public class LoadingDialogWebViewClient extends WebViewClient {

	private WithLoadingDialog src;

	public LoadingDialogWebViewClient(WithLoadingDialog src){
		this.src = src;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		// Runs on every page finish and start, so src sees a show and dismiss pair for each
		// navigation.
		src.dismissLoadingDialog();
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		src.showLoadingDialog();
	}

}

/*
 * Base screen that loads one URL, fixed at construction, into a WebView after passing it through
 * Urls.appendLocationAndUser. A LoadingDialogWebViewClient reports page loading to this activity,
 * which shows and dismisses a managed progress dialog.
 */
package com.pelvovel.speedalert.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.ui.Dialogs;
import com.pelvovel.speedalert.ui.LoadingDialogWebViewClient;
import com.pelvovel.speedalert.ui.WithLoadingDialog;
import com.pelvovel.speedalert.utils.Urls;

public class WebViewActivity extends MActivity implements WithLoadingDialog {

    private static final String TAG = WebViewActivity.class.getName();

    private static final int LOADING_DIALOG_ID = 0;

    private String url;

    /**
     * Android creates activities through a public no-argument constructor, so this class is used
     * through subclasses whose constructor calls this one with their page address.
     */
    protected WebViewActivity(String url) {
        this.url = url;
    }

    @Override
    public void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webview_activity);

        WebView wv = Activitys.findWebView(this, R.id.webview);

        String newUrl = Urls.appendLocationAndUser(url, this);

        if (LoggingSettings.INFO) {
            Log.i(TAG, "Loading url:" + newUrl);
        }

        // Set before loadUrl so the first load already goes through the client that reports to
        // this activity.
        wv.setWebViewClient(new LoadingDialogWebViewClient(this));
        wv.loadUrl(newUrl);
    }

    @Override
    public void doOnResume() {
    }

    @Override
    public void showLoadingDialog() {
        showDialog(LOADING_DIALOG_ID);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissCurrentDialog();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case LOADING_DIALOG_ID:
                return Dialogs.createProgress(this, "Loading...");
        }
        // Any id other than LOADING_DIALOG_ID gets no dialog.
        return null;
    }
}

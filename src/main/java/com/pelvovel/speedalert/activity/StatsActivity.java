/*
 * Shows a stats page in a WebView without a title bar, along with navigation handlers that start
 * another screen and finish this one. The page URL goes through Urls.appendLocationAndUser before
 * loading. A LoadingDialogWebViewClient calls back into showLoadingDialog and
 * dismissLoadingDialog, which show and dismiss a managed progress dialog built in onCreateDialog.
 * Opening the screen is tagged as a screen and an event to Localytics.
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
import com.pelvovel.speedalert.utils.Urls;

/**
 * Activity class for the stats screen
 */
public class StatsActivity extends MActivity implements WithLoadingDialog {

    private static final String TAG = StatsActivity.class.getName();

    private static final int LOADING_DIALOG_ID = 0;

    private static final String STATS_URL = "https://content.app-host.example/stats";

    private WebView webView;

    protected WebView findWebView() {
        return Activitys.findWebView(this, R.id.stats_webview);
    }

    @Override
    public void doOnCreate(Bundle savedInstanceState) {
        // requestFeature has to run before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.stats_activity);

        this.webView = findWebView();

        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);

        // Set before loadUrl so the first load already goes through the client that receives this
        // activity as its WithLoadingDialog.
        webView.setWebViewClient(new LoadingDialogWebViewClient(this));

        loadUrl(STATS_URL);

        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);

        this.tagScreen(LocalyticsTags.StatsActivity);
        this.tagEvent(LocalyticsTags.StatsActivity);
    }

    private void loadUrl(String url) {
        String newUrl = Urls.appendLocationAndUser(url, this);

        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "Loading url:" + newUrl);
        }
        this.webView.loadUrl(newUrl);
    }

    @Override
    public void showLoadingDialog() {
        // showDialog builds the dialog through onCreateDialog the first time this id is used and
        // reuses it afterwards.
        showDialog(LOADING_DIALOG_ID);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissCurrentDialog();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case LOADING_DIALOG_ID:
                dialog = Dialogs.createProgress(this, "Loading...");
                break;
            default:
                // Any other id gets null, so no dialog is created for it.
                dialog = null;
        }
        return dialog;
    }

    public void mainClick(View view) {
        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "mainClick");
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing after starting the target keeps this screen from staying underneath it.
        finish();
    }

    public void savingsClick(View view) {
        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "savingsClick");
        }

        Intent intent = new Intent(this, SavingsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Already on the stats screen, so this only logs and navigates nowhere.
     */
    public void statsClick(View view) {
        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "statsClick");
        }
    }

    public void settingsClick(View view) {
        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "settingsClick");
        }

        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    public void aboutClick(View view) {
        if (LoggingSettings.DEBUG) {
            Log.d(TAG, "aboutClick");
        }

        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        finish();
    }
}

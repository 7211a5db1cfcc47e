package com.moceanmobile.mast;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for mOcean's ad view (the ad service is not rebuilt): an empty view of the size asked
 * for, which never fetches or shows an ad.
 */
public class MASTAdView extends View {

    public MASTAdView(Context context) {
        super(context);
    }

    public void setZone(int zone) {
    }

    public void setWidth(int width) {
        setMinimumWidth(width);
    }

    public void setHeight(int height) {
        setMinimumHeight(height);
    }

    public void setAdRequestParameters(Map<String, String> parameters) {
    }

    public void setUpdateInterval(int seconds) {
    }

    public void update() {
    }
}

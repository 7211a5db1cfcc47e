/*
 * Plays a demo video bundled as a raw resource in a VideoView and closes the activity as soon as
 * playback completes.
 */
package com.pelvovel.speedalert.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.pelvovel.speedalert.R;

public class VideoViewActivity extends Activity {

    @Override
    protected final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setTitle("SpeedAlert - Demo");
        setContentView(R.layout.videoview_activity);
        VideoView videoView = (VideoView)this.findViewById(R.id.videoview);
        // An android.resource URI naming the package and the raw resource; the package part must
        // match the installed application id for the video to resolve.
        Uri path = Uri.parse("android.resource://com.pelvovel.speedalert/raw/speedalert_demo_video");
        videoView.setVideoURI(path);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ends the activity, returning to the screen that launched it.
                finish();
            }
        });

        videoView.start();
    }
}

/*
 * Hosts the inbox fragment as the whole screen, passing it the row layout and the empty-list text.
 */
package com.pelvovel.speedalert.urbanairship;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvovel.speedalert.R;

/**
 * Shows the push message inbox.
 */
public class InboxActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("SpeedAlert - Inbox");
		// Only on a first start; after recreation the fragment manager restores the fragment, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, RichPushSampleInboxFragment.newInstance(R.layout.inbox_message, R.string.inbox_empty))
					.commit();
		}
	}
}

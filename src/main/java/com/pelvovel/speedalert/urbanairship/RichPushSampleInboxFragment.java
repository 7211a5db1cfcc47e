package com.pelvovel.speedalert.urbanairship;

import android.os.Bundle;
import android.util.SparseArray;

import com.pelvovel.speedalert.R;

public class RichPushSampleInboxFragment extends InboxFragment {

	/**
	 * Creates a new RichPushSampleInboxFragment.
	 * @param rowLayoutId The id for the layout of a row in the message inbox
	 * @param emptyListStringId The string ID for the string to use when the inbox is empty
	 * @return The new inbox fragment
	 */
	public static RichPushSampleInboxFragment newInstance(final int rowLayoutId, final int emptyListStringId) {
		RichPushSampleInboxFragment inbox = new RichPushSampleInboxFragment();
		Bundle args = new Bundle();
		args.putInt("row_layout_id", rowLayoutId);
		args.putInt("empty_list_string", emptyListStringId);
		inbox.setArguments(args);
		return inbox;
	}

	@Override
	public SparseArray<String> createUIMapping() {
		SparseArray<String> uiViewMapping = new SparseArray<String>();
		uiViewMapping.put(R.id.unread_indicator, "unread");
		uiViewMapping.put(R.id.title, "title");
		uiViewMapping.put(R.id.date_sent, "timestamp");
		uiViewMapping.put(R.id.message_checkbox, "");
		return uiViewMapping;
	}
}

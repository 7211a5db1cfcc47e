package com.pelvovel.speedalert.urbanairship;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseArray;
import android.widget.SimpleAdapter;

import com.urbanairship.richpush.RichPushManager;
import com.urbanairship.richpush.RichPushMessage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the rich push messages. The "row_layout_id" argument names the row layout, the
 * "empty_list_string" argument the text shown with no message, and createUIMapping which row view
 * shows which message field ("unread", "title", "timestamp").
 */
public abstract class InboxFragment extends ListFragment {

	public abstract SparseArray<String> createUIMapping();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(getArguments().getInt("empty_list_string")));

		SparseArray<String> mapping = createUIMapping();
		String[] from = new String[mapping.size()];
		int[] to = new int[mapping.size()];
		for (int i = 0; i < mapping.size(); i++) {
			to[i] = mapping.keyAt(i);
			from[i] = mapping.valueAt(i);
		}

		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (RichPushMessage message : RichPushManager.shared().getMessages()) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("unread", !message.isRead());
			row.put("title", message.getTitle());
			row.put("timestamp", DateFormat.getDateTimeInstance().format(message.getSentDate()));
			rows.add(row);
		}
		setListAdapter(new SimpleAdapter(getActivity(), rows, getArguments().getInt("row_layout_id"), from, to));
	}
}

/*
 * Lists LoginRecord entries by user name and passes the tapped row's record to the one listener
 * set on it.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the user names of earlier logins.
 */
public class SavedAccountAdapter extends ArrayAdapter<LoginRecord> {

	public interface OnAccountSelectListener {
		void onAccountSelected(LoginRecord record);
	}

	private OnAccountSelectListener listener;

	public SavedAccountAdapter(Context context, List<LoginRecord> records) {
		super(context, android.R.layout.simple_list_item_1, records);
	}

	public void setOnAccountSelectListener(OnAccountSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * simple_list_item_1 makes each row a TextView, and its text is replaced by the user name. The
	 * click handler is set again on every call, so a reused row reports its new position. A
	 * listener must be set before any tap.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((android.widget.TextView) row).setText(getItem(position).username);
		row.setOnClickListener(v -> listener.onAccountSelected(getItem(position)));
		return row;
	}
}

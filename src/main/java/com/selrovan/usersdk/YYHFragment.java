package com.selrovan.usersdk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the user SDK's screens: sends their requests and hands each answer back to them.
 */
public abstract class YYHFragment extends Fragment {

	protected Activity mActivity;

	protected HttpManager mHttpService = new HttpManager();

	// Closes the progress dialog and hands the answer to the fragment.
	protected final Handler mHttpHandler = new Handler(msg -> {
		GlobalUtils.dismissDialog();
		if (msg.what == HttpManager.MSG_SUCCESS) {
			handleSuccessMessage(msg);
		} else {
			handleErrorMessage(msg);
		}
		return true;
	});

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		ResUtils.init(activity);
		PrefUtil.init(activity);
	}

	protected abstract void handleSuccessMessage(Message msg);

	protected abstract void handleErrorMessage(Message msg);

	protected void showDialog(String text) {
		GlobalUtils.showProgressDialog(mActivity, text);
	}

	protected void showLoginDialog(String text) {
		showDialog(text);
	}
}

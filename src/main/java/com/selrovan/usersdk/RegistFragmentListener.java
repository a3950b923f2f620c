package com.selrovan.usersdk;

/**
 * Implemented by the app that hosts YYHRegistFragment.
 */
public interface RegistFragmentListener {
	void onBackClicked();

	void onRegistSuccess();
}

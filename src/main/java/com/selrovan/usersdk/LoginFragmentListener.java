package com.selrovan.usersdk;

/**
 * Implemented by the app that hosts YYHLoginFragment.
 */
public interface LoginFragmentListener {
	void onLoginSuccess(Account account);

	void onCloseClicked();

	void onQuickLoginRequested();

	void onRegistClicked();

	void onRetrievePasswordClicked();
}

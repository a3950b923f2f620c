/*
 * Fills the login fields from a picked record, then hides the list.
 */
package com.selrovan.usersdk;

/**
 * Fills the login fields with the picked account.
 */
class SavedAccountClickListener implements SavedAccountAdapter.OnAccountSelectListener {

	private final YYHLoginFragment fragment;

	SavedAccountClickListener(YYHLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAccountSelected(LoginRecord record) {
		// The user name goes first: UsernameTextWatcher empties the password on a user name
		// change, and the password is filled only after that.
		fragment.usernameInput.setText(record.username);
		fragment.passwordInput.setText(record.password);
		fragment.hideAccountList();
	}
}

/*
 * Puts each screen into android.R.id.content, making a new fragment on every switch. Results are
 * kept where tests can read them: the logged-in account in a field, and other events as the title.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The calling app's part: shows the login screen, swaps in the register screen and back, and
 * shows the account that logged in.
 */
public class ExampleHostActivity extends Activity implements LoginFragmentListener, RegistFragmentListener {

	Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLogin();
	}

	// The fragments take 0 for landscape.
	private int orientation() {
		// A landscape configuration gives 0; any other orientation gives 1.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
	}

	private void show(Fragment fragment) {
		// commit runs later on the main looper, so a test must idle the looper before the new
		// screen's views exist.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	private void showLogin() {
		YYHLoginFragment login = YYHLoginFragment.newInstance(orientation());
		login.setOnLoginFragmentListener(this);
		show(login);
	}

	@Override
	public void onLoginSuccess(Account account) {
		this.account = account;
		setTitle(account.userName);
	}

	@Override
	public void onCloseClicked() {
		finish();
	}

	@Override
	public void onQuickLoginRequested() {
		setTitle("quick login requested");
	}

	@Override
	public void onRegistClicked() {
		YYHRegistFragment regist = YYHRegistFragment.newInstance(orientation());
		regist.setOnRegistFragmentListener(this);
		show(regist);
	}

	@Override
	public void onRetrievePasswordClicked() {
		setTitle("retrieve password");
	}

	@Override
	public void onBackClicked() {
		// Both back and a finished registration build a fresh login screen.
		showLogin();
	}

	@Override
	public void onRegistSuccess() {
		showLogin();
	}
}

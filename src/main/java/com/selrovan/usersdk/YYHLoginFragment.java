package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The fragment displayed to user when perform login operation, the class contains the common views like the login views
 * including quick login, facebook, qq, weibo.
 */
public class YYHLoginFragment extends YYHFragment implements View.OnClickListener {
	// Request id for account login.
	private static final int REQUEST_ACCOUNT_LOGIN = 257;

	// Request id for third-party login.
	private static final int REQUEST_THIRD_LOGIN = 258;

	// Request id for create quick login account.
	private static final int REQUEST_CREATE_QUICKLOGIN_ACCOUNT = 260;

	// Request id for quick login.
	private static final int REQUEST_QUICK_LOGIN = 261;

	// Request id for a verification request.
	private static final int REQUEST_VERIFY_SESSION = 262;

	// The key to save the quick login password that have been reset.
	public static final String QUICK_LOGIN_PASSWORD_RESET = "yyh_is_quick_login_password_reset";

	// The key to save the username for quick login.
	private static final String SP_QUICK_LOGIN_USERNAME = "yyh_quick_login_username";

	// The key to save the raw password user input for quick login.
	private static final String SP_QUICK_LOGIN_RAW_PASSWORD = "yyh_quick_login_password";

	// The orientation of this fragment。
	private int orientation;

	// Listener notifies the events to host of the fragment.
	private LoginFragmentListener loginListener;

	// Close button click to close the fragment.
	private ImageView closeButton;

	// Input box for user to input username.
	EditText usernameInput;

	// Input box for user to input password.
	EditText passwordInput;

	// ImageView to show the accounts saved this device.
	ImageView accountListArrow;

	// The button for user to login.
	private Button loginButton;

	// The button for user to login using quick login.
	private TextView quickLoginButton;

	// The button for user to login using qq authorization.
	private ImageView qqLoginButton;

	// The button for user to login using weibo authorization.
	private ImageView weiboLoginButton;

	// The button for user to login using facebook authorization.
	private ImageView facebookLoginButton;

	// The button to go to register page.
	private TextView registButton;

	// The button to retrieve password.
	private TextView retrievePasswordButton;

	// The saved accounts to show in the account list.
	private List savedAccounts;

	// The account list to show the saved accounts.
	private ListView savedAccountList;

	// The adapter for account list.
	private SavedAccountAdapter savedAccountAdapter;

	// Identifies whether we are performing a quick login operation.
	private boolean quickLogin = false;

	// Whether the saved account list is shown.
	private boolean accountListShown = false;

	// Whether the login is progressing.
	private boolean loginBusy = false;

	final void hideAccountList() {
		accountListShown = false;
		savedAccountList.setVisibility(View.GONE);
		accountListArrow
				.setImageResource(ResUtils.getDrawable("yyh_arrow_down"));
	}

	private static void recordLogin(String username, String password) {
		LoginRecord record = new LoginRecord();
		record.username = username;
		record.password = password;
		record.time = System.currentTimeMillis();
		LoginRecord.save(record);
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of YYHLoginFragment.
	 */
	public static YYHLoginFragment newInstance(int orientation) {
		YYHLoginFragment fragment = new YYHLoginFragment();
		Bundle args = new Bundle();
		args.putInt("arg_param", orientation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void handleErrorMessage(Message msg) {
		LogUtils.e("YYHLoginFragment", "handleErrorMessage...");
		GlobalUtils.showToast(mActivity, "网络错误");
	}

	@Override
	protected void handleSuccessMessage(Message msg) {
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		switch (request.requestId) {
		case REQUEST_ACCOUNT_LOGIN:
			ApiResponse apiResponse = UserHelper
					.parseApiResponse((String) request.result);
			if (apiResponse == null || apiResponse.status != 0) {
				LogUtils.e("YYHLoginFragment", "login error..");
				GlobalUtils.showToast(mActivity, apiResponse == null ? "登录失败"
						: apiResponse.message);
				break;
			}
			LogUtils.e("YYHLoginFragment", "login success..");
			Account account = apiResponse.account;
			if (quickLogin) {
				account.loginWay = "way_quicklogin";
				UserHelper.saveAccount(account, "way_quicklogin");
			} else {
				UserHelper.saveAccount(account, "way_login");
			}
			loginListener.onLoginSuccess(account);
			break;
		case REQUEST_CREATE_QUICKLOGIN_ACCOUNT:
			ApiResponse createAccountResponse = UserHelper
					.parseApiResponse((String) request.result);
			if (createAccountResponse == null
					|| createAccountResponse.status != 0) {
				LogUtils.e("YYHLoginFragment",
						"create quick login accout faild..");
				GlobalUtils.showToast(mActivity, "创建快速登录帐号失败，请重试");
				break;
			}
			Account createdAccount = createAccountResponse.account;
			usernameInput.setText(createdAccount.userName);
			passwordInput.setHint("设置密码：6~18位");
			PrefUtil.putString(SP_QUICK_LOGIN_USERNAME, createdAccount.userName);
			break;
		case REQUEST_QUICK_LOGIN:
			ApiResponse quickLoginResponse = UserHelper
					.parseApiResponse((String) request.result);
			if (quickLoginResponse == null || quickLoginResponse.status != 0) {
				LogUtils.e("YYHLoginFragment",
						"reset quick login password faild..");
				GlobalUtils.showToast(mActivity, "快速登录失败");
				break;
			}
			Account quickAccount = quickLoginResponse.account;
			UserHelper.saveAccount(quickAccount, "way_quicklogin");
			PrefUtil.putBool(quickAccount.userName + QUICK_LOGIN_PASSWORD_RESET, true);
			loginListener.onLoginSuccess(quickAccount);
			break;
		case REQUEST_THIRD_LOGIN:
		case 259:
		case 263:
			ApiResponse thirdApiResponse = UserHelper
					.parseApiResponse((String) request.result);
			if (thirdApiResponse == null || thirdApiResponse.status != 0) {
				LogUtils.e("YYHLoginFragment", "third login error..");
				GlobalUtils.showToast(mActivity, thirdApiResponse == null ? "登录失败"
						: thirdApiResponse.message);
				break;
			}
			LogUtils.e("YYHLoginFragment", "third login success..");
			Account thirdAccount = thirdApiResponse.account;
			UserHelper.saveAccount(thirdAccount, "way_third");
			loginListener.onLoginSuccess(thirdAccount);
			break;
		case REQUEST_VERIFY_SESSION:
			VerifyResult result = UserHelper
					.parseVerifyResult((String) request.result);
			if (result != null) {
				// A code of "0" means the verification passed.
				GlobalUtils.showAlert(result.code.equals("0") ? "验证成功" : "验证失败", getActivity());
				LogUtils.d("YYHLoginFragment", result.message);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtils.getId("iv_close")) {
			loginListener.onCloseClicked();
		} else if (id == ResUtils.getId("recoreded_username")) {
			if (accountListShown) {
				hideAccountList();
			} else {
				if (savedAccountAdapter == null) {
					savedAccountAdapter = new SavedAccountAdapter(mActivity,
							savedAccounts);
					savedAccountAdapter
							.setOnAccountSelectListener(new SavedAccountClickListener(this));
				}
				accountListShown = true;
				savedAccountList.setAdapter(savedAccountAdapter);
				savedAccountList.setVisibility(View.VISIBLE);
				accountListArrow.setImageResource(ResUtils
						.getDrawable("yyh_arrow_up"));
			}
		} else if (id == ResUtils.getId("login")) {
			String username = usernameInput.getText().toString();
			if (quickLogin) {
				PrefUtil.putString(SP_QUICK_LOGIN_RAW_PASSWORD, passwordInput
						.getText().toString());
			}

			String password = passwordInput.getText().toString();

			if (TextUtils.isEmpty(username)) {
				GlobalUtils.showToast(mActivity, "请输入账号");
			} else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(username.trim())) {
				GlobalUtils.showToast(mActivity, "用户名格式不对");
			} else if (TextUtils.isEmpty(password)) {
				GlobalUtils.showToast(mActivity, "请输入密码");
			} else if (password.trim().length() < 6 || password.trim().length() > 18) {
				GlobalUtils.showToast(mActivity, "密码为6~18字符");
			} else {
				showLoginDialog("登录中...");
				mHttpService.login(username, PrefUtil.encode(password),
						mHttpHandler, REQUEST_ACCOUNT_LOGIN);

				// Save the login record.
				recordLogin(username, password);
			}
		}
		// third login operations.
		else if (id == ResUtils.getId("qq_login")) {
			quickLogin = false;
			new AuthLoginDialog(
					mActivity,
					"https://graph.qq.com/oauth2.0/authorize?response_type=token&client_id=YOUR_QQ_APP_ID&redirect_uri=http://www.storefront.example/&display=mobile&scope=get_user_info",
					"http://www.storefront.example/", new QqAuthListener(
							new QqAuthCallback(this))).show();
		} else if (id == ResUtils.getId("weibo_login")) {
			quickLogin = false;
			new AuthLoginDialog(
					mActivity,
					"https://open.weibo.cn/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&redirect_uri=http://www.storefront.example/market/auth/tpLogin.action&display=mobile&forcelogin=false&response_type=token",
					"http://www.storefront.example", new WeiboAuthListener(
							new WeiboAuthCallback(this))).show();
		} else if (id == ResUtils.getId("facebook_login")) {
			quickLogin = false;
			UserHelper.facebookLogin(mActivity,
					new FacebookLoginCallback(this));
		} else if (id == ResUtils.getId("quick_login")) {
			String quickLoginUsername = PrefUtil.getString(
					SP_QUICK_LOGIN_USERNAME, null);
			String quickLoginPassword = PrefUtil.getString(
					SP_QUICK_LOGIN_RAW_PASSWORD, null);
			// Without a stored quick login account, hand over to the listener.
			if (TextUtils.isEmpty(quickLoginUsername)
					|| TextUtils.isEmpty(quickLoginPassword)) {
				if (loginListener != null)
					loginListener.onQuickLoginRequested();
			}
			// Until the quick login password has been reset, hand over to the
			// listener as well.
			else if (!PrefUtil.getBool(quickLoginUsername + QUICK_LOGIN_PASSWORD_RESET, false)) {
				if (loginListener != null)
					loginListener.onQuickLoginRequested();
			}
			// Else login using the quick login username and password.
			else {
				quickLogin = true;
				usernameInput.setText(quickLoginUsername);
				passwordInput.setText(quickLoginPassword);
				loginBusy = false;
				showLoginDialog("极速登录中...");
				mHttpService.login(quickLoginUsername,
						PrefUtil.encode(quickLoginPassword), mHttpHandler,
						REQUEST_ACCOUNT_LOGIN);

				// Save the login record.
				recordLogin(quickLoginUsername, quickLoginPassword);
			}
		} else if (id == ResUtils.getId("regist")) {
			if (loginListener != null)
				loginListener.onRegistClicked();
		} else if (id == ResUtils.getId("retrieve_password")) {
			if (loginListener != null)
				loginListener.onRetrievePasswordClicked();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (loginListener == null) {
			throw new RuntimeException("onLoginFragmentListener can not null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment.
		if (getArguments() != null) {
			orientation = getArguments().getInt("arg_param");
		}
		View view;
		if (orientation == 0) {
			view = inflater.inflate(ResUtils.getLayout("yyh_fragment_login_l"),
					container, false);
		} else {
			view = inflater.inflate(ResUtils.getLayout("yyh_fragment_login"),
					container, false);
		}

		closeButton = (ImageView) view.findViewById(ResUtils
				.getId("iv_close"));
		closeButton.setOnClickListener(this);

		usernameInput = (EditText) view.findViewById(ResUtils
				.getId("username"));
		usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

		passwordInput = (EditText) view.findViewById(ResUtils
				.getId("password"));

		loginButton = (Button) view.findViewById(ResUtils.getId("login"));
		loginButton.setOnClickListener(this);

		accountListArrow = (ImageView) view.findViewById(ResUtils
				.getId("recoreded_username"));
		accountListArrow.setOnClickListener(this);

		savedAccounts = LoginRecord.getSavedAccounts();
		if (savedAccounts == null || savedAccounts.size() == 0) {
			accountListArrow.setVisibility(View.GONE);
		}
		savedAccountList = (ListView) view.findViewById(ResUtils
				.getId("saved_account"));
		hideAccountList();

		qqLoginButton = (ImageView) view.findViewById(ResUtils
				.getId("qq_login"));
		qqLoginButton.setOnClickListener(this);

		weiboLoginButton = (ImageView) view.findViewById(ResUtils
				.getId("weibo_login"));
		weiboLoginButton.setOnClickListener(this);

		facebookLoginButton = (ImageView) view.findViewById(ResUtils
				.getId("facebook_login"));
		facebookLoginButton.setOnClickListener(this);

		quickLoginButton = (TextView) view.findViewById(ResUtils
				.getId("quick_login"));
		quickLoginButton.setOnClickListener(this);

		registButton = (TextView) view.findViewById(ResUtils.getId("regist"));
		registButton.setOnClickListener(this);

		retrievePasswordButton = (TextView) view.findViewById(ResUtils
				.getId("retrieve_password"));
		retrievePasswordButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Set the callback for this fragment.
	 * 
	 * @param listener the listener notified of the fragment's events
	 */
	public void setOnLoginFragmentListener(LoginFragmentListener listener) {
		this.loginListener = listener;
	}
}

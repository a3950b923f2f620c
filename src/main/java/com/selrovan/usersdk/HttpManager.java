package com.selrovan.usersdk;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the account requests to the storefront's account server, in order on one background
 * thread, and hands each answer to the given handler as a QueuedRequest.
 */
public class HttpManager {

	// Message.what of an answer that was read, and of a request that failed.
	static final int MSG_SUCCESS = 1;
	static final int MSG_ERROR = 0;

	// The account server's address: a setting, pointed elsewhere by a run.
	public static String serverUrl = "http://www.storefront.example/";

	static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

	public static class QueuedRequest {
		public int requestId;

		// The answer's text, or why the request failed.
		public Object result;
	}

	public void login(String userName, String password, Handler handler, int requestId) {
		post("login", handler, requestId, "userName", userName, "password", password);
	}

	public void regist(String userName, String password, Handler handler, int requestId) {
		post("regist", handler, requestId, "userName", userName, "password", password);
	}

	public void checkPhone(String phone, Handler handler, int requestId) {
		post("checkPhone", handler, requestId, "phone", phone);
	}

	public void sendCaptcha(Handler handler, int requestId, int useType, String phone, boolean voice) {
		post("sendCaptcha", handler, requestId, "phone", phone, "useType", String.valueOf(useType),
				"voice", String.valueOf(voice));
	}

	public void verifyCaptcha(Handler handler, int requestId, String phone, String useType, String captcha) {
		post("verifyCaptcha", handler, requestId, "phone", phone, "useType", useType, "captcha", captcha);
	}

	public void thirdLogin(String platform, String token, String uid, Handler handler, int requestId) {
		post("thirdLogin", handler, requestId, "platform", platform, "token", token, "uid", uid);
	}

	// fields: name, value, name, value...; a null value is left out.
	private void post(final String path, final Handler handler, int requestId, final String... fields) {
		final QueuedRequest request = new QueuedRequest();
		request.requestId = requestId;
		QUEUE.execute(() -> {
			int what = MSG_SUCCESS;
			try {
				StringBuilder form = new StringBuilder();
				for (int i = 0; i < fields.length; i += 2) {
					if (fields[i + 1] != null) {
						form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
								.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
					}
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				try (InputStream in = connection.getInputStream()) {
					Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
					request.result = scanner.hasNext() ? scanner.next() : "";
				}
			} catch (IOException e) {
				what = MSG_ERROR;
				request.result = e.toString();
			}
			handler.obtainMessage(what, request).sendToTarget();
		});
	}
}

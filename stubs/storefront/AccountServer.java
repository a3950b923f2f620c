package storefront;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the storefront's account server, a sign-in service that can't be had here: an
 * HTTP server on a free loopback port with its accounts in memory. It answers each request of
 * the user SDK's HttpManager with the JSON that UserHelper reads (status 0 when done, else a
 * message), computed from what it is sent. Captchas are printed, as an SMS gateway would
 * deliver them.
 */
public class AccountServer {

	// User name to encoded password; phone to its last captcha.
	private final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final Map<String, String> captchas = new ConcurrentHashMap<>();
	private final Random random = new SecureRandom();
	private final HttpServer server;

	public AccountServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void addAccount(String userName, String encodedPassword) {
		accounts.put(userName, encodedPassword);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
		while (body.hasNext()) {
			String[] field = body.next().split("=", 2);
			form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", "UTF-8"));
		}
		byte[] answer = answer(exchange.getRequestURI().getPath().substring(1), form).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private String answer(String path, Map<String, String> form) {
		String userName = form.get("userName");
		String phone = form.get("phone");
		switch (path) {
		case "login":
			String password = accounts.get(userName);
			return password != null && password.equals(form.get("password")) ? done(userName) : refused("用户名或密码错误");
		case "regist":
			return accounts.putIfAbsent(userName, form.get("password")) == null ? done(userName) : refused("该账号已被注册");
		case "checkPhone":
			return accounts.containsKey(phone) ? done(phone) : refused("该手机号未注册");
		case "sendCaptcha":
			String captcha = String.format("%06d", random.nextInt(1000000));
			captchas.put(phone, captcha);
			System.out.println((Boolean.parseBoolean(form.get("voice")) ? "voice call to " : "SMS to ") + phone + ": " + captcha);
			return done(null);
		case "verifyCaptcha":
			return form.get("captcha").equals(captchas.get(phone)) ? done(null) : refused("验证码不正确");
		case "thirdLogin":
			String uid = form.get("uid");
			return done(form.get("platform") + "_" + (uid != null ? uid : form.get("token")));
		default:
			return refused("unknown request " + path);
		}
	}

	private static String done(String userName) {
		return "{\"status\":0" + (userName == null ? "" : ",\"account\":{\"userName\":" + JSONObject.quote(userName) + "}") + "}";
	}

	private static String refused(String message) {
		return "{\"status\":1,\"message\":" + JSONObject.quote(message) + "}";
	}
}

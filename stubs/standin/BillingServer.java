// Stands in for the billing server https://v9api.billing.example that PurchaseManager posts to
// (a plain stand-in on loopback; start() points the setting zalleria.baseUrl at it).
// Form-encoded in, {"SUCCESS":{...}} or {"ERROR":{"err_code","err_msg"}} out. Its catalogue is
// billing-catalogue.json beside this file. It answers unpaid: only a test's call of markPaid marks
// a product paid for a device, and paid answers carry the code sha1(pid + imei + api key).
// check_registered answers status REGISTERED or NOT_REGISTERED. It keeps the PayPal failures
// reported to /paypals/purchase (payPalFailures()).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingServer implements HttpHandler {

	static final class User { String uid, email, pin, token = ""; int balance; Set<String> devices = new HashSet<String>(); }

	private static String base;
	private static JSONObject catalogue;
	private static boolean sandbox;
	private static int nextId;
	private static final Map<String, Long> paid = new HashMap<String, Long>();
	private static final Map<String, User> users = new HashMap<String, User>();
	private static final Map<String, JSONObject> parental = new HashMap<String, JSONObject>();
	private static final List<String> payPalFailures = new ArrayList<String>();

	/** Starts the server once (state cleared on every call), sets zalleria.baseUrl, returns its URL. */
	public static synchronized String start() throws Exception {
		if (base == null) base = serve(new BillingServer());
		catalogue = load();
		sandbox = false;
		paid.clear(); users.clear(); parental.clear(); payPalFailures.clear();
		System.setProperty("zalleria.baseUrl", base);
		return base;
	}

	/** The test's own call: the product is paid for on the device with this imei. */
	public static synchronized void markPaid(String pid, String imei) { paid.put(pid + "\n" + imei, System.currentTimeMillis()); }

	/** The PayPal failures the app reported to /paypals/purchase, each "pid err_code err_msg". */
	public static synchronized List<String> payPalFailures() { return new ArrayList<String>(payPalFailures); }

	/** The app's api_mode: SANDBOX when true, LIVE otherwise. */
	public static synchronized void setSandbox(boolean on) { sandbox = on; }

	/** The test's own call: an account registered earlier on the device with this imei; returns its uid. */
	public static synchronized String addUser(String email, String pin, String imei) {
		User u = new User(); u.uid = Integer.toString(1000 + (++nextId)); u.email = email; u.pin = pin; u.devices.add(imei); users.put(email, u);
		return u.uid;
	}

	/** An app's products, for a test to change (withdraw one; its price, type, payment_methods). */
	public static synchronized JSONObject products(String appId) throws Exception {
		return catalogue.getJSONObject(appId).getJSONObject("products");
	}

	static JSONObject load() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/billing-catalogue.json")), StandardCharsets.UTF_8));
	}

	static String serve(HttpHandler handler) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", handler);
		s.start();
		return "http://127.0.0.1:" + s.getAddress().getPort();
	}

	static Map<String, String> form(HttpExchange ex) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static String enc(String s) throws Exception { return URLEncoder.encode(s, "UTF-8"); }

	static String sha1(String s) throws Exception {
		return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	private static JSONObject error(String code, String msg) throws Exception {
		return new JSONObject().put("ERROR", new JSONObject().put("err_code", code).put("err_msg", msg));
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			synchronized (BillingServer.class) {
				String path = ex.getRequestURI().getPath();
				Map<String, String> f = form(ex);
				String page = page(path, f);
				if (page != null) { reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)); return; }
				JSONObject app = catalogue.optJSONObject(f.containsKey("aid") ? f.get("aid") : "");
				String imei = f.get("imei");
				JSONObject out;
				if (app == null || app.optJSONObject("products") == null) out = error("103", "Application not approved");
				else if (imei == null || imei.equals("")) out = error("101", "Missing parameters");
				else out = answer(path, f, app, imei);
				if (out == null) { reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return; }
				if (!out.has("ERROR")) out = new JSONObject().put("SUCCESS", out);
				reply(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			try { reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
		}
	}

	/** The pages a web view opens: terms, the MOL and Zong pay pages, the transaction listing. */
	private static String page(String path, Map<String, String> f) throws Exception {
		String pid = f.containsKey("pid") ? f.get("pid") : f.get("purchaseKey");
		if (path.equals("/phones/terms_of_use"))
			return "<html><body><h3>Terms of use</h3><p>Purchases are charged through the payment method you choose and are not refundable.</p></body></html>";
		if (path.equals("/mols/pay"))
			return "<html><body><p>MOLPoints: " + pid + "</p><a href=\"" + base + "/mols/completed?pid=" + enc(pid) + "\">Pay</a> <a href=\"" + base + "/mols/failed\">Cancel</a></body></html>";
		if (path.equals("/mols/completed") || path.equals("/mols/failed"))
			return "<html><body><p>" + path.substring(6) + "</p></body></html>";
		if (path.equals("/zongs/pay"))
			return "<html><body><p>Phone bill: " + pid + "</p></body></html>";
		if (path.equals("/phones/view_transaction_listing")) {
			StringBuilder s = new StringBuilder("<html><body><h3>Transactions</h3><ul>");
			for (String key : paid.keySet())
				if (key.endsWith("\n" + f.get("imei"))) s.append("<li>").append(key.substring(0, key.indexOf('\n'))).append("</li>");
			return s.append("</ul></body></html>").toString();
		}
		return null;
	}

	/** What the server knows of a product for a device: name, type, price, code, expiry. */
	private static JSONObject status(JSONObject app, String pid, String imei) throws Exception {
		JSONObject p = app.getJSONObject("products").getJSONObject(pid);
		String type = p.getString("type");
		JSONObject s = new JSONObject().put("pid", pid).put("name", p.getString("name")).put("type", type)
				.put("price", p.getInt("price")).put("duration", p.optString("duration")).put("code", "");
		if (type.equals("SUBSCRIPTION")) s.put("expiry", "");
		Long at = paid.get(pid + "\n" + imei);
		if (at == null) return s;
		long now = System.currentTimeMillis() / 1000, left = at / 1000 + p.optLong("duration") * 3600 - now;
		String code = sha1(pid + imei + app.getString("api_key"));
		if (!type.equals("SUBSCRIPTION")) s.put("code", code);
		else if (left > 0) s.put("code", code).put("expiry", Long.toString(now + left)).put("seconds_left", left);
		return s;
	}

	private static User byUid(String uid) {
		for (User u : users.values()) if (u.uid.equals(uid)) return u;
		return null;
	}

	private static JSONObject answer(String path, Map<String, String> f, JSONObject app, String imei) throws Exception {
		JSONObject products = app.getJSONObject("products");
		String pid = f.containsKey("pid") ? f.get("pid") : "";
		User user = byUid(f.containsKey("uid") ? f.get("uid") : "");
		String mode = sandbox ? "SANDBOX" : "LIVE";
		if (pid.length() > 0 && !path.equals("/phones/delete") && !products.has(pid)) return error("110", "Invalid product");
		if (path.equals("/phones/get_info")) {
			JSONObject list = new JSONObject();
			for (Iterator<String> it = products.keys(); it.hasNext(); ) { String id = it.next(); list.put(id, status(app, id, imei)); }
			JSONObject s = new JSONObject().put("api_mode", mode).put("app_url", app.optString("app_url")).put("is_latest", "TRUE")
					.put("app_name", app.getString("app_name")).put("currency_code", app.getString("currency"))
					.put("xml_version", app.getString("xml_version")).put("products", list);
			return user == null ? s : s.put("balance", Integer.toString(user.balance));
		}
		if (path.equals("/phones/check_purchase_status")) {
			JSONObject p = products.getJSONObject(pid);
			return status(app, pid, imei).put("payment_methods", p.getJSONArray("payment_methods")).put("paypal_email", app.getString("paypal_email"))
					.put("api_mode", mode).put("local_price", p.getInt("price")).put("local_currency", app.getString("currency"));
		}
		if (path.equals("/virtual_credits/purchase")) {
			if (user == null || !user.token.equals(f.get("token"))) return error("108", "Invalid PIN or id");
			if (!String.valueOf(products.getJSONObject(pid).getInt("price")).equals(f.get("vc"))) return error("201", "The price has changed");
			JSONObject s = status(app, pid, imei);
			return s.getString("code").equals("") ? error("200", "Insufficient credits") : s.put("balance", Integer.toString(user.balance));
		}
		if (path.equals("/paypals/pay_key_purchase")) {
			JSONObject s = status(app, pid, imei);
			return s.getString("code").equals("") || !f.containsKey("pay_key") ? error("150", "Invalid PayPal transaction") : s;
		}
		if (path.equals("/paypals/purchase")) {
			payPalFailures.add(pid + " " + f.get("err_code") + " " + f.get("err_msg"));
			return new JSONObject().put("pid", pid).put("err_code", f.get("err_code"));
		}
		if (path.matches("/(mols|zongs|txt_nation|carrier_billing)/complete")) return status(app, pid, imei);
		if (path.equals("/zongs/request"))
			return new JSONObject().put("url", base + "/zongs/pay?purchaseKey=" + enc(pid)).put("transaction_ref", "ZT" + (++nextId));
		if (path.equals("/mols/request")) return new JSONObject().put("url", base + "/mols/pay?pid=" + enc(pid));
		if (path.equals("/txt_nation/request") || path.equals("/carrier_billing/request")) {
			JSONObject p = products.getJSONObject(pid);
			return new JSONObject().put(pid, new JSONObject().put("shortcode", p.getString("shortcode")).put("keyword", p.getString("keyword")));
		}
		if (path.equals("/phones/get_transaction_listing_url"))
			return new JSONObject().put("url", base + "/phones/view_transaction_listing?imei=" + enc(imei));
		if (path.equals("/phones/consumable_delivered")) {
			if (products.getJSONObject(pid).getString("type").equals("CONSUMABLE")) paid.remove(pid + "\n" + imei);
			return new JSONObject().put("pid", pid);
		}
		if (path.equals("/phones/delete")) {
			JSONArray removed = new JSONArray();
			for (String id : pid.split(","))
				if (products.has(id.trim())) { paid.remove(id.trim() + "\n" + imei); removed.put(id.trim()); }
			return new JSONObject().put("pid", removed);
		}
		if (path.equals("/phones/check_registered")) {
			User u = users.get(f.get("email"));
			return new JSONObject().put("uid", u == null ? "" : u.uid).put("status", u == null ? "NOT_REGISTERED" : "REGISTERED");
		}
		if (path.equals("/phones/registration")) {
			User u = users.get(f.get("email"));
			// the e-mail was confirmed by the sign-in: a known one sets its new PIN (forgot/change PIN)
			if (u == null) u = byUid(addUser(f.get("email"), f.get("pin"), imei));
			u.pin = f.get("pin");
			u.devices.add(imei);
			u.token = sha1(u.uid + System.nanoTime());
			return new JSONObject().put("uid", u.uid).put("balance", Integer.toString(u.balance)).put("token", u.token);
		}
		if (path.equals("/phones/login")) {
			if (user == null || !user.pin.equals(f.get("pin"))) return error("108", "Invalid PIN or id");
			user.devices.add(imei);
			user.token = sha1(user.uid + System.nanoTime());
			return new JSONObject().put("token", user.token).put("balance", Integer.toString(user.balance));
		}
		if (path.equals("/phones/link_purchases")) {
			JSONObject linked = new JSONObject();
			if (user == null) return linked;
			user.devices.add(imei);
			for (Iterator<String> it = products.keys(); it.hasNext(); ) {
				String id = it.next();
				for (String device : user.devices)
					if (paid.containsKey(id + "\n" + device) && !paid.containsKey(id + "\n" + imei)) paid.put(id + "\n" + imei, paid.get(id + "\n" + device));
				if (paid.containsKey(id + "\n" + imei)) linked.put(id, status(app, id, imei));
			}
			return linked.length() == 0 ? linked : new JSONObject().put("products", linked);
		}
		if (path.startsWith("/parental_control/")) {
			JSONObject pc = parental.get(imei);
			String pin = f.get("validate_pin");
			if (path.endsWith("/cud") && pc == null && f.containsKey("pin")) pc = new JSONObject().put("pin", f.get("pin"));
			else if (pc == null) return error("PCE001", "Parental control is not set");
			else if (!path.endsWith("/get") && !path.endsWith("/forget_pin") && !pc.getString("pin").equals(pin)) return error("PCE002", "Wrong PIN");
			if (path.endsWith("/delete")) { parental.remove(imei); return new JSONObject(); }
			if (path.endsWith("/forget_pin")) return new JSONObject().put("email", pc.optString("email"));
			if (path.endsWith("/cud")) {
				if (f.containsKey("pin")) pc.put("pin", f.get("pin"));
				pc.put("email", f.get("email")).put("amount_per_month", Integer.parseInt(f.get("amount_per_month")))
						.put("amount_per_transaction", Integer.parseInt(f.get("amount_per_transaction"))).put("status", f.get("status"));
				parental.put(imei, pc);
			}
			JSONObject shown = new JSONObject(pc.toString());
			shown.remove("pin");
			return new JSONObject().put("ParentalControl", shown);
		}
		return null;
	}
}

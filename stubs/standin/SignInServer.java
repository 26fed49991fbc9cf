// Stands in for the ClientLogin sign-in service https://www.google.com/accounts/ClientLogin that
// PurchaseManager.checkGoogleLogin posts to (a plain stand-in on loopback; start() points the
// setting zalleria.loginUrl at it). It answers Auth=... for an account a test registered with
// addAccount and the right password, and Error=BadAuthentication (HTTP 403) otherwise.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SignInServer implements HttpHandler {

	private static String base;
	private static final Map<String, String> accounts = new HashMap<String, String>();

	/** Starts the server once (accounts cleared on every call), sets zalleria.loginUrl, returns it. */
	public static synchronized String start() throws Exception {
		if (base == null) base = BillingServer.serve(new SignInServer());
		accounts.clear();
		System.setProperty("zalleria.loginUrl", base + "/accounts/ClientLogin");
		return base + "/accounts/ClientLogin";
	}

	/** The test's own call: an account that may sign in. */
	public static synchronized void addAccount(String email, String password) { accounts.put(email, password); }

	@Override
	public void handle(HttpExchange ex) {
		try {
			synchronized (SignInServer.class) {
				Map<String, String> f = BillingServer.form(ex);
				String email = f.get("Email");
				boolean ok = ex.getRequestURI().getPath().equals("/accounts/ClientLogin") && email != null
						&& f.get("Passwd") != null && f.get("Passwd").equals(accounts.get(email));
				String token = BillingServer.sha1(email + System.nanoTime());
				String body = ok ? "SID=" + token + "\nLSID=" + token + "\nAuth=" + token + "\n" : "Error=BadAuthentication\n";
				BillingServer.reply(ex, ok ? 200 : 403, "text/plain", body.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			ex.close();
		}
	}
}

// Stands in for the app store (https://v8api.store.example, https://v8sand.store.example and the
// download host https://store.example) that ZalleRiaAppStore and AppStoreWebClient open (a plain
// stand-in on loopback; start() points the setting zalleria.storeUrl at it). Its page lists the
// apps of the billing catalogue; each link downloads a small file named after the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class AppStoreServer implements HttpHandler {

	private static String base;

	/** Starts the server once, sets zalleria.storeUrl, returns its URL. */
	public static synchronized String start() throws Exception {
		if (base == null) base = BillingServer.serve(new AppStoreServer());
		System.setProperty("zalleria.storeUrl", base);
		return base;
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			JSONObject apps = BillingServer.load();
			if (path.startsWith("/appstores/dashboard_apps/")) {
				StringBuilder page = new StringBuilder("<html><body><h3>More apps</h3><ul>");
				for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
					JSONObject app = apps.optJSONObject(it.next());
					if (app != null) page.append("<li><a href=\"").append(base).append("/apps/download/app_name:")
							.append(BillingServer.enc(app.getString("app_name")).replace("+", "%20")).append("\">").append(app.getString("app_name")).append("</a></li>");
				}
				BillingServer.reply(ex, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.startsWith("/apps/download/app_name:") ? path.substring(24) : "";
			for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
				JSONObject app = apps.optJSONObject(it.next());
				if (app == null || !app.getString("app_name").equals(name)) continue;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				ZipEntry entry = new ZipEntry("app_name.txt");
				entry.setTime(0L); // the same bytes on every download
				zip.putNextEntry(entry);
				zip.write(name.getBytes(StandardCharsets.UTF_8));
				zip.close();
				BillingServer.reply(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
				return;
			}
			BillingServer.reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			ex.close();
		}
	}
}

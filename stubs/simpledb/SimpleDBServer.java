// Stands in for Amazon SimpleDB, the service that SimpleDB.java reaches through aws-java-sdk-simpledb:
// a loopback HTTP server keeping domains of items of attributes, answering the client's form-encoded
// POSTs to "/" (Select, GetAttributes, PutAttributes) with the XML the client parses.
package simpledb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleDBServer {

	private static final Pattern SELECT = Pattern.compile("select (count\\(\\*\\)|itemName\\(\\)) from `([^`]+)`(?: where (.*))?");
	private static final Pattern CONDITION = Pattern.compile("(\\w+)='((?:[^']|'')*)'( and |$)");
	private static final Map<String, Map<String, Map<String, List<String>>>> domains = new HashMap<>();
	private static HttpServer server;
	private static int port;

	/** Starts the server empty (on the port it had before, if it was stopped) and points simpledb.endpoint at it. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", SimpleDBServer::handle);
			server.start();
			port = server.getAddress().getPort();
		}
		domains.clear();
		String endpoint = "http://127.0.0.1:" + port;
		System.setProperty("simpledb.endpoint", endpoint);
		return endpoint;
	}

	/** Stops answering: the endpoint becomes unreachable until start() is called again. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String action = p.get("Action");
		int status = 200;
		String body;
		synchronized (SimpleDBServer.class) {
			if ("Select".equals(action)) {
				body = select(p.get("SelectExpression"));
			} else if ("GetAttributes".equals(action)) {
				StringBuilder out = new StringBuilder();
				for (Map.Entry<String, List<String>> a : domain(p.get("DomainName")).getOrDefault(p.get("ItemName"), Map.of()).entrySet())
					for (String v : a.getValue())
						out.append("<Attribute><Name>").append(xml(a.getKey())).append("</Name><Value>").append(xml(v)).append("</Value></Attribute>");
				body = "<GetAttributesResponse xmlns=\"http://sdb.amazonaws.com/doc/2009-04-15/\"><GetAttributesResult>" + out + "</GetAttributesResult></GetAttributesResponse>";
			} else if ("PutAttributes".equals(action)) {
				Map<String, List<String>> item = domain(p.get("DomainName")).computeIfAbsent(p.get("ItemName"), k -> new LinkedHashMap<>());
				for (int n = 1; p.containsKey("Attribute." + n + ".Name"); n++) {
					List<String> values = item.computeIfAbsent(p.get("Attribute." + n + ".Name"), k -> new ArrayList<>());
					if ("true".equals(p.get("Attribute." + n + ".Replace"))) values.clear();
					// Values are kept as a list, so a repeated name and value is stored twice,
					// where Amazon SimpleDB keeps one copy.
					values.add(p.get("Attribute." + n + ".Value"));
				}
				body = "<PutAttributesResponse xmlns=\"http://sdb.amazonaws.com/doc/2009-04-15/\"/>";
			} else {
				body = null;
			}
		}
		if (body == null) {
			status = 400;
			body = "<Response><Errors><Error><Code>" + ("Select".equals(action) ? "InvalidQueryExpression" : "InvalidAction")
					+ "</Code><Message>Not understood: " + xml(String.valueOf(action)) + "</Message></Error></Errors><RequestID>0</RequestID></Response>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) { os.write(bytes); }
	}

	/** Evaluates "select count(*) from `D`" and "select itemName() from `D` where a='v' [and b='w']". */
	private static String select(String expression) {
		Matcher m = SELECT.matcher(expression == null ? "" : expression.trim());
		if (!m.matches()) return null;
		Map<String, String> where = new LinkedHashMap<>();
		if (m.group(3) != null) {
			Matcher c = CONDITION.matcher(m.group(3));
			int end = 0;
			while (c.find() && c.start() == end) {
				where.put(c.group(1), c.group(2).replace("''", "'"));
				end = c.end();
			}
			if (end != m.group(3).length()) return null;
		}
		StringBuilder out = new StringBuilder();
		int count = 0;
		for (Map.Entry<String, Map<String, List<String>>> item : domain(m.group(2)).entrySet()) {
			boolean match = true;
			for (Map.Entry<String, String> cond : where.entrySet()) {
				List<String> values = item.getValue().get(cond.getKey());
				match &= values != null && values.contains(cond.getValue());
			}
			if (!match) continue;
			count++;
			if (m.group(1).startsWith("itemName")) out.append("<Item><Name>").append(xml(item.getKey())).append("</Name></Item>");
		}
		if (m.group(1).startsWith("count")) out.append("<Item><Name>Domain</Name><Attribute><Name>Count</Name><Value>").append(count).append("</Value></Attribute></Item>");
		return "<SelectResponse xmlns=\"http://sdb.amazonaws.com/doc/2009-04-15/\"><SelectResult>" + out + "</SelectResult></SelectResponse>";
	}

	/**
	 * Any domain name is made on first use here, where Amazon SimpleDB answers NoSuchDomain for a
	 * domain never created with CreateDomain.
	 */
	private static Map<String, Map<String, List<String>>> domain(String name) {
		return domains.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

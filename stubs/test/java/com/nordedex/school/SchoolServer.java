/*
 * Stand-in for the school's web server and the offers server, which cannot be had: a small HTTP
 * server on 127.0.0.1 that answers the app's requests from the seed data beside it
 * (stubs/test/resources/school/*.json) and from the request, keeping changes in memory.
 * The three school choices live under /campus1/, /campus2/ and /campus3/, the offers host under /offers/.
 */
package com.nordedex.school;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nordedex.ashokauniversal.AppConstant;

public final class SchoolServer {

	/** One request: which host it is for, the path below the host's web-service folder, and its query. */
	public static final class Request {
		public String campus;
		public String path;
		public String query = "";
		public JSONArray message;

		/** The first object of the "message" JSON, or an empty one. */
		public JSONObject first() {
			JSONObject o = message == null ? null : message.optJSONObject(0);
			return o == null ? new JSONObject() : o;
		}

		/** A plain query parameter, URL-decoded, or "" when absent. */
		public String param(String name) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return decode(pair.substring(eq + 1));
				}
			}
			return "";
		}
	}

	/** Answers a request: a String (text), a byte[] (a file) or null (not found). */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	private static SchoolServer instance;

	private static final Pattern MONTH = Pattern.compile("@month([+-]\\d+)");

	private final ServerSocket socket;
	private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	private final Map<String, JSONObject> data = new LinkedHashMap<String, JSONObject>();

	/** The one server of this process, started on first use. */
	public static synchronized SchoolServer get() {
		if (instance == null) {
			try {
				instance = new SchoolServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private SchoolServer() throws Exception {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		AccountApi.install(this);
		NoticeApi.install(this);
		AttendanceApi.install(this);
		ExamApi.install(this);
		MessageApi.install(this);
		FeedbackApi.install(this);
		EventApi.install(this);
		ResourceApi.install(this);
		OfferApi.install(this);
		Thread t = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "school-server");
		t.setDaemon(true);
		t.start();
	}

	public String root() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	/** Points the app's own settings, AppConstant's base URLs, at this server. */
	public void pointApp() {
		String r = root();
		AppConstant.WADALA_BASE_URL = AppConstant.WADALA_VERSION_BASE_URL = r + "campus1/Webservice3/";
		AppConstant.CHANDSI_BASE_URL = AppConstant.CHANDSI_VERSION_BASE_URL = r + "campus2/Webservice3/";
		AppConstant.SINNAR_BASE_URL = AppConstant.SINNAR_VERSION_BASE_URL = r + "campus3/Webservice3/";
		AppConstant.WADALA_BASE_URL1 = r + "campus1/";
		AppConstant.CHANDSI_BASE_URL1 = r + "campus2/";
		AppConstant.SINNAR_BASE_URL1 = r + "campus3/";
		AppConstant.OFFERS_URL = r + "offers/webservices/";
		AppConstant.OFFERS_img_URL = r + "offers/";
	}

	/**
	 * Registers a handler for a path below a host's web-service folder, such as "login.php" or
	 * "gcm_server_php/register.php"; a path ending in "/" is a prefix, such as "public/uploads/".
	 * Returns the handler it replaces, or null.
	 */
	public Handler on(String path, Handler handler) {
		return handlers.put(path, handler);
	}

	/**
	 * The seed file school/NAME.json, loaded once and kept in memory with every change; "@today" is
	 * today's date, "@month-N" (or "@month+N") the month N months before (after) this one, yyyy-MM.
	 */
	public synchronized JSONObject data(String name) {
		JSONObject d = data.get(name);
		if (d == null) {
			try (InputStream in = SchoolServer.class.getResourceAsStream("/school/" + name + ".json")) {
				d = new JSONObject(MONTH.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)
						.replace("\"@today\"", "\"" + LocalDate.now() + "\""))
						.replaceAll(r -> YearMonth.now().plusMonths(Integer.parseInt(r.group(1))).toString()));
			} catch (Exception e) {
				throw new IllegalStateException("seed " + name, e);
			}
			data.put(name, d);
		}
		return d;
	}

	private void serve() {
		while (true) {
			try {
				final Socket s = socket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						answer(s);
					}
				});
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	private void answer(Socket s) {
		try (Socket c = s) {
			InputStream in = c.getInputStream();
			String line = readLine(in);
			String header;
			int length = 0;
			while ((header = readLine(in)) != null && header.length() > 0) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			int sp = line.indexOf(' ');
			int http = line.lastIndexOf(" HTTP/");
			String target = line.substring(sp + 1, http > sp ? http : line.length());
			Object result;
			int status = 200;
			try {
				result = dispatch(target, body);
			} catch (Exception e) {
				result = "Server error: " + e;
				status = 500;
			}
			if (result == null) {
				status = 404;
				result = "Not found";
			}
			byte[] out = result instanceof byte[] ? (byte[]) result
					: result.toString().getBytes(StandardCharsets.UTF_8);
			String type = result instanceof byte[] ? "application/octet-stream" : "text/html; charset=utf-8";
			OutputStream o = c.getOutputStream();
			o.write(("HTTP/1.1 " + status + " X\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.write(out);
			o.flush();
		} catch (Exception e) {
			// the client went away
		}
	}

	private synchronized Object dispatch(String target, String body) throws Exception {
		if (target.startsWith("http://") || target.startsWith("https://")) {
			target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
		}
		Request r = new Request();
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			r.query = target.substring(q + 1);
		}
		if (body.length() > 0) {
			r.query = r.query.length() == 0 ? body : r.query + "&" + body;
		}
		path = decode(path);
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		int slash = path.indexOf('/');
		if (slash < 0) {
			return null;
		}
		r.campus = path.substring(0, slash);
		path = path.substring(slash + 1);
		if (path.startsWith("Webservice3/") || path.startsWith("webservices/")) {
			path = path.substring(12);
		}
		r.path = path;
		int m = r.query.indexOf("message=");
		if (m == 0 || m > 0 && r.query.charAt(m - 1) == '&') {
			String raw = decode(r.query.substring(m + 8));
			try {
				r.message = new JSONArray(raw);
			} catch (Exception notArray) {
				try {
					r.message = new JSONArray().put(new JSONObject(raw));
				} catch (Exception notJson) {
					r.message = null;
				}
			}
		}
		Handler h = handlers.get(path);
		if (h == null) {
			int longest = 0;
			for (Map.Entry<String, Handler> e : handlers.entrySet()) {
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey())
						&& (h == null || e.getKey().length() > longest)) {
					longest = e.getKey().length();
					h = e.getValue();
				}
			}
		}
		return h == null ? null : h.handle(r);
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c < 0 && b.size() == 0 ? null : b.toString("UTF-8");
	}
}

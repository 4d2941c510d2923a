/*
 * Stand-in for the app's backend, which can't be had here: it answers the launch, user-of-the-day
 * and save-user requests on localhost, keeping what it is told in memory.
 * Run: java -cp target/test-classes com.velsarel.host.Backend [port=18471] [msg_id=N msg=TEXT]
 *      [alink=ID] [link_name=NAME link_url=URL]
 */
package com.velsarel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
	public static final int PORT = 18471;
	/** Settings: msg_id, msg, alink, link_name, link_url. */
	public final Map<String, String> settings = new ConcurrentHashMap<>();
	/** Devices by IMEI, with what the launch request told of them (the user too, when named). */
	public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
	/** Saved users by IMEI: { name, birth date }. */
	public final Map<String, String[]> users = new ConcurrentHashMap<>();
	/** How many launch requests came in. */
	public final AtomicInteger launches = new AtomicInteger();
	final Random random = new Random();
	HttpServer server;

	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/launch", e -> reply(e, launch(form(e))));
		server.createContext("/uday", e -> reply(e, userDay()));
		server.createContext("/save", e -> reply(e, save(form(e))));
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	String launch(Map<String, String> f) {
		launches.incrementAndGet();
		devices.put(key(f), f);
		String x = "";
		if (settings.containsKey("msg"))
			x += "<msg><msg_id>" + settings.get("msg_id") + "</msg_id><text>" + esc(settings.get("msg")) + "</text></msg>";
		if (settings.containsKey("alink"))
			x += "<alink><country>1</country><id>" + esc(settings.get("alink")) + "</id></alink>";
		return "<launch>" + x + "</launch>";
	}

	String save(Map<String, String> f) {
		if (!named(f))
			return "<response><status>invalid</status></response>";
		users.put(key(f), new String[] { f.get("uname"), f.get("bdate") });
		return "<response><status>save</status></response>";
	}

	String userDay() {
		List<String[]> all = new ArrayList<>(users.values());
		String x = "";
		if (!all.isEmpty())
			x += "<uday><uname>" + esc(all.get(random.nextInt(all.size()))[0]) + "</uname></uday>";
		LocalDate today = LocalDate.now();
		List<String> bdays = new ArrayList<>();
		for (String[] u : all) {
			String[] d = u[1].split("-");
			if (d.length == 3 && d[1].equals("" + today.getMonthValue()) && d[2].equals("" + today.getDayOfMonth()))
				bdays.add(u[0]);
		}
		if (!bdays.isEmpty())
			x += "<bdays><list>" + esc(String.join(", ", bdays)) + "</list></bdays>";
		if (settings.containsKey("link_name"))
			x += "<link><btn_name>" + esc(settings.get("link_name")) + "</btn_name><btn_url>"
					+ esc(settings.get("link_url")) + "</btn_url></link>";
		return "<response>" + x + "</response>";
	}

	static boolean named(Map<String, String> f) {
		return !f.getOrDefault("uname", "").isEmpty() && !f.getOrDefault("bdate", "").isEmpty();
	}

	static String key(Map<String, String> f) {
		return f.getOrDefault("IMEI", "");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, String> form(HttpExchange e) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String pair : new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty())
				f.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return f;
	}

	static void reply(HttpExchange e, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		e.sendResponseHeaders(200, b.length);
		try (OutputStream o = e.getResponseBody()) {
			o.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		Backend b = new Backend();
		for (String a : args) {
			String[] kv = a.split("=", 2);
			b.settings.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		int port = Integer.parseInt(b.settings.getOrDefault("port", "" + PORT));
		b.start(port);
		System.out.println("Backend stand-in listening on localhost:" + port);
	}
}

package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


/**
 * Stands in for the app's own site (player-site.example, musicapp.example), answering from
 * stubs/data/app-site.json and the posted form: the update check and the update's file, the VIP
 * offers, the configuration with its promo tracks and the ban of a listed device, the ad page, the
 * offer picture and the promo reports.
 * VIP is always false: the site of a user who has paid nothing.
 */
public class AppSite implements HttpHandler {
	static final JsonObject SITE;

	static {
		try {
			SITE = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", "app-site.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = ex.getRequestURI().getPath();
		String version = SITE.get("version").getAsString();
		JsonObject answer = new JsonObject();
		if (path.equals("/app/update")) {
			answer.addProperty("update", newer(version, form.get("vname")));
			answer.add("url", SITE.get("apk"));
			answer.add("comment", SITE.get("comment"));
			answer.addProperty("last", version);
			answer.add("information", SITE.get("information"));
			StubServer.send(ex, 200, "application/json", answer.toString());
		} else if (path.equals("/app/config")) {
			JsonObject banned = SITE.getAsJsonObject("banned");
			String id = device(form.getOrDefault("id", ""));
			answer.addProperty("vip", false);
			answer.add("ad", SITE.get("ad"));
			answer.addProperty("last", version);
			answer.addProperty("update", newer(version, form.get("vname")));
			answer.add("ad_url", SITE.get("ad_url"));
			answer.addProperty("ban", banned.has(id));
			answer.addProperty("ban_description", banned.has(id) ? banned.get(id).getAsString() : "");
			answer.add("lite_keeper", SITE.get("lite_keeper"));
			answer.add("promo", SITE.get("promo"));
			StubServer.send(ex, 200, "application/json", answer.toString());
		} else if (path.equals("/app/actions")) {
			StubServer.send(ex, 200, "application/json", SITE.get("offers").toString());
		} else if (path.equals("/app/ad")) {
			StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><body>" + SITE.get("ad_text").getAsString() + "</body></html>");
		} else if (path.equals("/app/offer.png")) {
			StubServer.image(ex, "png", 64, 64, 0x3DC51C);
		} else if (path.equals(URI.create(SITE.get("apk").getAsString()).getPath())) {
			StubServer.send(ex, 200, "application/vnd.android.package-archive", apk(version));
		} else if (path.equals("/api/promo")) {
			StubServer.send(ex, 200, "application/json", "{\"response\":1}");
		} else {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
		}
	}

	/** Whether dotted version a is above b (a missing b counts as 0). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p > q;
		}
		return false;
	}

	/**
	 * The device part of the id that Server posts: Base64 of four bytes of time, then
	 * "account id|ANDROID_ID or -|pid|1"; "" for an id that doesn't read so.
	 */
	private static String device(String id) {
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(id);
			String[] parts = new String(bytes, 4, bytes.length - 4, StandardCharsets.UTF_8).split("\\|");
			return parts.length == 4 ? parts[1] : "";
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			return "";
		}
	}

	/** The update's file: a zip, as an APK is, holding only the version it names. */
	private static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version"));
			zip.write(version.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}
}

package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own site (player-site.example, musicapp.example), answering from
 * stubs/data/app-site.json and the posted form: the update check, the VIP offers, the
 * configuration with its promo tracks, the ad page, the offer picture and the promo reports.
 * VIP is always false: the site of a user who has paid nothing.
 */
public class AppSite implements HttpHandler {

    private static final JsonObject SITE = read();

    private static JsonObject read() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "data", "app-site.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String version = SITE.get("version").getAsString();
        if (path.equals("/app/update")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("update", newer(version, form.get("vname")));
            answer.addProperty("url", SITE.get("apk").getAsString());
            answer.addProperty("comment", SITE.get("comment").getAsString());
            answer.addProperty("last", version);
            answer.addProperty("information", SITE.get("information").getAsString());
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/config")) {
            JsonObject banned = SITE.getAsJsonObject("banned");
            String id = form.get("id");
            JsonObject answer = new JsonObject();
            answer.addProperty("vip", false);
            answer.add("ad", SITE.get("ad"));
            answer.addProperty("last", version);
            answer.addProperty("update", newer(version, form.get("vname")));
            answer.add("ad_url", SITE.get("ad_url"));
            answer.addProperty("ban", id != null && banned.has(id));
            answer.addProperty("ban_description", id != null && banned.has(id) ? banned.get(id).getAsString() : "");
            answer.add("lite_keeper", SITE.get("lite_keeper"));
            answer.add("promo", SITE.get("promo"));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/actions")) {
            send(exchange, 200, "application/json", SITE.get("offers").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/ad")) {
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + SITE.get("ad_text").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/offer.png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0x3DC51C));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.equals("/api/promo")) {
            send(exchange, 200, "application/json", "{\"response\":1}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than == null ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

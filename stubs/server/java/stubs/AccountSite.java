package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Stands in for the account site (m.vk.com, vk.com) that auth signs in to. It signs in the one
 * account of stubs/data/account-user.tsv: a new device must enter the verification code, and
 * after a wrong code a captcha as well. It answers the account's tracks, friends, groups, walls,
 * albums, recommendations and artist pages from stubs/data/account-social.tsv and the catalogue
 * of stubs/data/catalogue.tsv; stream URLs point at the catalogue site's track files.
 */
public class AccountSite implements HttpHandler {
	/** e-mail, password, account id, verification code, captcha answer, sex, birth year */
	static final String[] USER = StubServer.rows("account-user.tsv").get(0);
	static final List<String[]> SOCIAL = StubServer.rows("account-social.tsv");
	static final int PAGE = 100, BLOCKS = 4, ALBUMS = 10, POSTS = 10;
	static final Charset CP1251 = Charset.forName("windows-1251");
	static final String SIGNED_OUT = "{\"payload\":[3,[\"login\"]]}", NOT_FOUND = "<html><body>Страница не найдена</body></html>";

	private final List<String> own = new CopyOnWriteArrayList<>(items(row("own", USER[2])));
	private final Set<String> sessions = ConcurrentHashMap.newKeySet(), devices = ConcurrentHashMap.newKeySet();
	/** Sign-ins waiting for the verification code, by the hash of their form. */
	private final Map<String, Check> checks = new ConcurrentHashMap<>();

	static class Check {
		boolean wrong;
		String sid;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex), cookies = new HashMap<>();
		String header = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : header == null ? new String[0] : header.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2) cookies.put(kv[0], kv[1]);
		}
		boolean in = sessions.contains(String.valueOf(cookies.get("remixsid")));
		if (host.equals("m.vk.com")) mobile(ex, path, p, cookies, in);
		else if (path.equals("/")) send(ex, 200, "");
		else if (path.startsWith("/images/")) StubServer.image(ex, "png", 100, 100, Color.HSBtoRGB((path.hashCode() & 255) / 255f, 0.5f, 0.8f));
		else if (!in) send(ex, 200, SIGNED_OUT);
		else {
			String body = desktop(path, p);
			send(ex, body == null ? 404 : 200, body == null ? NOT_FOUND : body);
		}
	}

	// ---------------------------------------------------------------- m.vk.com: sign-in pages, own playlists

	private void mobile(HttpExchange ex, String path, Map<String, String> p, Map<String, String> cookies, boolean in) throws IOException {
		String act = p.getOrDefault("act", "");
		if (path.equals("/login") && act.equals("login")) {
			if (!USER[0].equalsIgnoreCase(p.get("email")) || !USER[1].equals(p.get("pass")))
				page(ex, loginForm("Неверный логин или пароль"), "l=DELETED");
			else if (devices.contains(String.valueOf(cookies.get("remixdt"))))
				redirect(ex, "/feed", "l=" + USER[2], "remixsid=" + session());
			else {
				String hash = token();
				checks.put(hash, new Check());
				redirect(ex, "/login?act=authcheck&hash=" + hash, "l=" + USER[2]);
			}
		} else if (path.equals("/login") && act.equals("authcheck")) {
			Check check = checks.get(p.getOrDefault("hash", ""));
			page(ex, "<div class=\"fi_row\">" + (check != null && check.wrong ? "Неверный код. " : "") + "Введите код подтверждения</div>"
					+ "<form method=\"post\" action=\"/login?act=authcheck_code&hash=" + p.get("hash") + "\">"
					+ "<input type=\"text\" name=\"code\"><input type=\"checkbox\" name=\"remember\" value=\"1\" checked>"
					+ "<input type=\"submit\" value=\"Подтвердить\"></form>");
		} else if (path.equals("/login") && act.equals("authcheck_code")) {
			code(ex, p);
		} else if (path.equals("/login")) {
			page(ex, loginForm(""));
		} else if (path.equals("/captcha.php")) {
			StubServer.image(ex, "png", 130, 50, 0xDDDDDD);
		} else if (!in) {
			redirect(ex, "/login");
		} else if (path.equals("/feed")) {
			page(ex, "<div class=\"feed_header\">Новости</div><div class=\"owner\">" + html(row("own", USER[2])[2]) + "</div>");
		} else if (path.equals("/edit")) {
			page(ex, "<form method=\"post\" action=\"/edit\"><select name=\"sex\">" + option("1", USER[5]) + option("2", USER[5])
					+ "</select><select name=\"byear\">" + option(USER[6], USER[6]) + "</select></form>");
		} else if (path.equals("/audio") && act.startsWith("audio_playlists")) {
			StubServer.send(ex, 200, "application/json; charset=utf-8", playlists(act.substring(15)));
		} else {
			StubServer.send(ex, 404, "text/html; charset=utf-8", NOT_FOUND);
		}
	}

	/** The verification form: the code, or after a wrong code the captcha answer with it. */
	private void code(HttpExchange ex, Map<String, String> p) throws IOException {
		String hash = p.getOrDefault("hash", ""), back = "/login?act=authcheck&hash=" + hash;
		Check check = checks.get(hash);
		boolean right = USER[3].equals(p.get("code"));
		if (check == null) {
			redirect(ex, back);
		} else if (p.containsKey("captcha_sid") && !(p.get("captcha_sid").equals(check.sid) && USER[4].equals(p.get("captcha_key")))
				|| !p.containsKey("captcha_sid") && check.wrong) {
			check.sid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000L));
			page(ex, "<form method=\"post\" action=\"/login?act=authcheck_code&hash=" + hash + "\">"
					+ "<img id=\"captcha_img\" src=\"/captcha.php?sid=" + check.sid + "\">"
					+ "<input type=\"hidden\" name=\"captcha_sid\" value=\"" + check.sid + "\">"
					+ "<input type=\"hidden\" name=\"code\" value=\"" + html(p.getOrDefault("code", "")) + "\">"
					+ "<input type=\"text\" name=\"captcha_key\"><input type=\"submit\" value=\"Отправить\"></form>");
		} else if (right) {
			checks.remove(hash);
			String device = token();
			if ("1".equals(p.get("remember"))) devices.add(device);
			redirect(ex, "/feed", "l=" + USER[2], "remixsid=" + session(), "remixdt=" + device);
		} else {
			check.wrong = true;
			redirect(ex, back);
		}
	}

	private static String loginForm(String message) {
		return (message.isEmpty() ? "" : "<div class=\"service_msg\">" + message + "</div>")
				+ "<form method=\"post\" action=\"https://m.vk.com/login?act=login\"><input type=\"text\" name=\"email\">"
				+ "<input type=\"password\" name=\"pass\"><input type=\"submit\" value=\"Войти\"></form>";
	}

	private static String option(String value, String selected) {
		return "<option value=\"" + value + "\"" + (value.equals(selected) ? " selected=\"selected\"" : "") + ">" + value + "</option>";
	}

	/** The owner's albums as [.., .., .., [index by key, keys]]. */
	private static String playlists(String owner) {
		StringBuilder index = new StringBuilder(), keys = new StringBuilder();
		for (String[] album : rows("album")) {
			if (!album[1].startsWith(owner + "_")) continue;
			String[] key = album[1].split("_");
			String fields = "{\"id\":\"" + key[1] + "\",\"owner_id\":\"" + key[0] + "\",\"title\":" + q(album[2])
					+ ",\"mobile_href\":\"/audio?act=audio_playlist" + album[1] + "\",\"thumb\":\"" + cover(album) + "\",\"access_hash\":\""
					+ accessHash(album) + "\",\"size\":\"" + items(album).size() + "\"}";
			index.append(index.length() == 0 ? "" : ",").append(q(album[1])).append(":[\"playlist\",").append(fields).append("]");
			keys.append(keys.length() == 0 ? "" : ",").append(q(album[1]));
		}
		return "[0,\"\",\"\",[{" + index + "},[" + keys + "]]]";
	}

	// ---------------------------------------------------------------- vk.com: lists, walls, albums, artists

	private String desktop(String path, Map<String, String> p) {
		String act = p.getOrDefault("act", "");
		String owner = p.getOrDefault("owner_id", USER[2]);
		int offset = p.containsKey("offset") ? Integer.parseInt(p.get("offset")) : 0;
		if (path.equals("/al_audio.php") && act.equals("load_section")) return section(p.get("type"), p.get("playlist_id"), owner, offset);
		if (path.equals("/al_audio.php") && act.equals("recoms_blocks")) return recomsBlocks(offset);
		if (path.equals("/al_audio.php") && act.equals("load_playlists_block"))
			return "{\"payload\":[0,[" + q(albums(row("block", p.get("block_id")), offset)) + "," + next(p.get("block_id"), offset) + "]]}";
		if (path.equals("/al_audio.php") && act.equals("reload_audio")) return reload(p.getOrDefault("ids", ""));
		if (path.equals("/al_audio.php") && act.equals("add")) return add(p);
		if (path.equals("/al_audio.php") && act.equals("section")) {
			List<String> found = new ArrayList<>();
			for (CatalogueSite.Track t : CatalogueSite.TRACKS) if (t.matches(p.getOrDefault("q", ""))) found.add(String.valueOf(t.id));
			return "{\"payload\":[0,[\"\",{\"playlists\":[{\"id\":\"search\",\"list\":" + tracks(owner, found, "") + "}]}]]}";
		}
		if (path.equals("/al_friends.php")) {
			StringBuilder all = new StringBuilder();
			for (String[] f : rows("friend"))
				all.append(all.length() == 0 ? "" : ",").append("[\"").append(f[1]).append("\",\"").append(avatar("u", f[1]))
						.append("\",\"/id").append(f[1]).append("\",0,0,").append(q(f[2])).append("]");
			return "{\"payload\":[0,[" + q("{\"all\":[" + all + "]}") + "]]}";
		}
		if (path.equals("/al_groups.php")) {
			StringBuilder list = new StringBuilder();
			for (String[] g : rows("group"))
				list.append(list.length() == 0 ? "" : ",").append("[").append(q(html(g[2]))).append(",\"/club").append(g[1])
						.append("\",\"").append(g[1]).append("\",0,\"").append(avatar("g", g[1])).append("\"]");
			return "{\"payload\":[0,[[" + list + "]]]}";
		}
		if (path.equals("/al_wall.php")) {
			StringBuilder posts = new StringBuilder();
			List<String> wall = items(row("group", owner.substring(1)));
			for (int i = offset; i < Math.min(offset + POSTS, wall.size()); i++)
				posts.append("<div class=\"post\" id=\"post").append(owner).append("_").append(i + 1).append("\"><div class=\"audio_row\" data-audio=\"")
						.append(html(track(owner, wall.get(i), ""))).append("\"></div></div>");
			return "{\"payload\":[0,[" + q(posts.toString()) + "]]}";
		}
		if (path.equals("/al_artist.php")) {
			String[] query = p.getOrDefault("__query", "").split("/");
			StringBuilder albums = new StringBuilder();
			for (String[] album : rows("album"))
				if (query.length == 3 && query[1].equals(artistId(artistOf(album)))) albums.append(album(album));
			return "{\"payload\":[0,[" + q(albums.toString()) + "]]}";
		}
		if (path.matches("/audios\\d+") && "recoms".equals(p.get("section"))) {
			StringBuilder list = new StringBuilder();
			for (String[] r : rows("recoms").subList(0, Math.min(BLOCKS, rows("recoms").size())))
				list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(q(r[1])).append(",\"title\":").append(q(r[2])).append("}");
			return "<html><body><div class=\"_audio_page_layout\"></div><script>new AudioPage(geByClass1('_audio_page_layout'), "
					+ "{\"sectionData\":{\"recoms\":{\"playlists\":[" + list + "]}},\"maxPlaylistsCount\":" + BLOCKS + "});</script></body></html>";
		}
		if (path.equals("/audio") && p.containsKey("block")) {
			return "<html><body><h2>" + html(row("block", p.get("block"))[2]) + "</h2>" + albums(row("block", p.get("block")), 0)
					+ "<script>AudioPage.initBlock(" + next(p.get("block"), 0) + ");</script></body></html>";
		}
		return path.matches("/artist/\\d+") ? artist(path.substring(8)) : null;
	}

	/** A track list: an owner's own (-1), a recommended playlist, an artist's tracks or an album. */
	private String section(String type, String playlist, String owner, int offset) {
		List<String> ids = new ArrayList<>();
		String title = "";
		if ("artist".equals(type)) {
			for (CatalogueSite.Track t : CatalogueSite.TRACKS)
				if (artistId(t.artist).equals(playlist.substring(6))) {
					ids.add(String.valueOf(t.id));
					title = t.artist;
				}
		} else {
			String[] row = "recoms".equals(type) ? row("recoms", playlist) : "-1".equals(playlist)
					? (owner.equals(USER[2]) ? row("own", owner) : row("friend", owner)) : row("album", owner + "_" + playlist);
			ids = row == null ? ids : row[0].equals("own") ? own : items(row);
			title = row == null ? "" : row[2];
		}
		List<String> page = ids.subList(Math.min(offset, ids.size()), Math.min(offset + PAGE, ids.size()));
		return "{\"payload\":[0,[{\"type\":" + q(type) + ",\"ownerId\":" + q(owner) + ",\"id\":" + q(playlist) + ",\"title\":" + q(title)
				+ ",\"list\":" + tracks(owner, page, "") + ",\"totalCount\":" + ids.size() + ",\"hasMore\":" + (offset + PAGE < ids.size()) + "}]]}";
	}

	/** The blocks of albums that follow the offset-th recommendation, with the playlists from there on. */
	private String recomsBlocks(int offset) {
		List<String[]> blocks = rows("block"), playlists = rows("recoms");
		StringBuilder html = new StringBuilder(), list = new StringBuilder();
		for (int i = Math.max(0, offset - BLOCKS); i < Math.min(offset, blocks.size()); i++) {
			String[] block = blocks.get(i);
			StringBuilder previews = new StringBuilder();
			for (String key : items(block)) previews.append(album(row("album", key)));
			html.append(html.length() == 0 ? "" : ",").append(q("<div class=\"audio_recoms_block\"><a href=\"/audio?block=" + block[1]
					+ "\" class=\"audio_page_block__show_all_link\">Показать все</a><h2>" + html(block[2]) + "</h2>" + previews + "</div>"));
		}
		for (int i = offset; i < Math.min(offset + BLOCKS, playlists.size()); i++)
			list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(q(playlists.get(i)[1])).append(",\"title\":")
					.append(q(playlists.get(i)[2])).append(",\"list\":").append(tracks(USER[2], items(playlists.get(i)), "")).append("}");
		return "{\"payload\":[0,[[" + html + "],{\"playlists\":[" + list + "]}]]}";
	}

	private static String albums(String[] block, int offset) {
		StringBuilder b = new StringBuilder();
		List<String> keys = items(block);
		for (int i = offset; i < Math.min(offset + ALBUMS, keys.size()); i++) b.append(album(row("album", keys.get(i))));
		return b.toString();
	}

	/** The paging mark of a block of albums: the next offset, "" at the end. */
	private static String next(String block, int offset) {
		return "{\"id\":" + q(block) + ",\"next\":\"" + (offset + ALBUMS < items(row("block", block)).size() ? offset + ALBUMS : "") + "\"}";
	}

	private static String album(String[] album) {
		String[] key = album[1].split("_");
		return "<div class=\"audio_pl_item2\"><div class=\"audio_pl__cover\" style=\"background-image:url('" + cover(album)
				+ "')\" onclick=\"showAudioPlaylist(" + key[0] + ", " + key[1] + ", '" + accessHash(album) + "', event)\"></div>"
				+ "<div class=\"audio_pl__stats_count\">" + items(album).size() + "</div><a class=\"audio_item__title\">" + html(album[2]) + "</a></div>";
	}

	private static String artist(String id) {
		String name = null, cover = "";
		for (CatalogueSite.Track t : CatalogueSite.TRACKS)
			if (name == null && artistId(t.artist).equals(id)) {
				name = t.artist;
				cover = cover(String.valueOf(t.id));
			}
		if (name == null) return null;
		boolean albums = false;
		for (String[] album : rows("album")) albums |= name.equals(artistOf(album));
		return "<html><body><div class=\"audio_artist_block__cover\" style=\"background-image:url('" + cover + "')\"></div><h1>" + html(name)
				+ "</h1><a class=\"audio_pl_snippet_play\" onclick=\"playBannerBlockPlaylist('" + id + "', event)\"></a>"
				+ (albums ? "<div class=\"page_block audio_recoms_block\"><h2>Альбомы</h2><a href=\"" + id
				+ "/albums\" class=\"audio_page_block__show_all_link\">Показать все</a></div>" : "") + "</body></html>";
	}

	/** Stream URLs for "owner_id_part2_part5" ids whose hash parts are right. */
	private static String reload(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String[] part = id.split("_");
			if (part.length == 4 && known(part[1]) && (part[2] + part[3]).equals(hash(part[0], part[1]).substring(6, 18)))
				list.append(list.length() == 0 ? "" : ",").append(track(part[0], part[1], "https://muzofond.fm/track/" + part[1] + ".wav"));
		}
		return "{\"payload\":[0,[[" + list + "]]]}";
	}

	/** Adds a track to the account's own list, when the add hash is right. */
	private String add(Map<String, String> p) {
		String owner = p.getOrDefault("audio_owner_id", ""), id = p.getOrDefault("audio_id", "");
		if (!known(id) || !hash(owner, id).substring(0, 6).equals(p.get("hash"))) return "{\"payload\":[8,[\"\\\"access denied\\\"\"]]}";
		if (!own.contains(id)) own.add(0, id);
		return "{\"payload\":[0,[" + track(USER[2], id, "") + "]]}";
	}

	// ---------------------------------------------------------------- track arrays and data

	private static String tracks(String owner, List<String> ids, String url) {
		StringBuilder b = new StringBuilder("[");
		for (String id : ids) b.append(b.length() == 1 ? "" : ",").append(track(owner, id, url));
		return b.append("]").toString();
	}

	/** A track array as the app reads it: 0 id, 1 owner, 2 url, 3 title, 4 artist, 5 seconds, 13 hashes, 14 cover, 17 artist, 20 track code. */
	private static String track(String owner, String id, String url) {
		CatalogueSite.Track t = CatalogueSite.TRACKS.get(Integer.parseInt(id) - 1);
		String h = hash(owner, id);
		return "[\"" + id + "\",\"" + owner + "\"," + q(url) + "," + q(t.title) + "," + q(t.artist) + "," + t.seconds + ",0,0,0,0,0,0,\"\",\""
				+ h.substring(0, 6) + "//" + h.substring(6, 12) + "///" + h.substring(12, 18) + "\",\"" + cover(id) + "\",\"\",\"\",[{\"id\":\""
				+ artistId(t.artist) + "\",\"name\":" + q(t.artist) + "}],\"\",\"\",\"" + h.substring(18) + "\"]";
	}

	private static boolean known(String id) {
		return id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= CatalogueSite.TRACKS.size();
	}

	private static String hash(String owner, String id) {
		return UUID.nameUUIDFromBytes((owner + "_" + id).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	private static String accessHash(String[] album) {
		return hash("album", album[1]).substring(0, 18);
	}

	/** The artist's id: the place of their first track among the catalogue's artists. */
	private static String artistId(String name) {
		List<String> artists = new ArrayList<>();
		for (CatalogueSite.Track t : CatalogueSite.TRACKS) if (!artists.contains(t.artist)) artists.add(t.artist);
		return String.valueOf(artists.indexOf(name) + 1);
	}

	/** The one artist of all an album's tracks, or null. */
	private static String artistOf(String[] album) {
		String artist = null;
		for (String id : items(album)) {
			String a = CatalogueSite.TRACKS.get(Integer.parseInt(id) - 1).artist;
			if (artist != null && !artist.equals(a)) return null;
			artist = a;
		}
		return artist;
	}

	private static String cover(String trackId) {
		return "https://itunes.apple.com/image/" + trackId + "/300x300bb.jpg";
	}

	private static String cover(String[] album) {
		return cover(items(album).get(0));
	}

	private static String avatar(String kind, String id) {
		return "https://vk.com/images/" + kind + id + ".png";
	}

	static List<String[]> rows(String kind) {
		List<String[]> rows = new ArrayList<>();
		for (String[] row : SOCIAL) if (row[0].equals(kind)) rows.add(row);
		return rows;
	}

	static String[] row(String kind, String id) {
		for (String[] row : rows(kind)) if (row[1].equals(id)) return row;
		return null;
	}

	static List<String> items(String[] row) {
		return row == null || row.length < 4 ? new ArrayList<>() : Arrays.asList(row[3].split(","));
	}

	// ---------------------------------------------------------------- HTTP

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return p;
	}

	private String session() {
		String sid = token();
		sessions.add(sid);
		return sid;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** vk.com answers in windows-1251. */
	private static void send(HttpExchange ex, int code, String body) throws IOException {
		StubServer.send(ex, code, "text/html; charset=windows-1251", body.getBytes(CP1251));
	}

	/** An m.vk.com page in UTF-8, setting the given cookies. */
	private static void page(HttpExchange ex, String body, String... cookies) throws IOException {
		setCookies(ex, cookies);
		StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
	}

	private static void redirect(HttpExchange ex, String location, String... cookies) throws IOException {
		setCookies(ex, cookies);
		ex.getResponseHeaders().set("Location", location);
		StubServer.send(ex, 302, "text/html; charset=utf-8", "");
	}

	/** putAll keeps the name "Set-Cookie" as written, which the app's cookie reader needs; add would send "Set-cookie". */
	private static void setCookies(HttpExchange ex, String... cookies) {
		List<String> values = new ArrayList<>();
		for (String c : cookies) values.add(c + "; path=/; domain=.vk.com");
		if (!values.isEmpty()) ex.getResponseHeaders().putAll(Map.of("Set-Cookie", values));
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

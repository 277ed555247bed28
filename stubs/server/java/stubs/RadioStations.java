package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the internet radio stations of space/RadioList that stubs/data/stations.tsv names.
 * Each plays the tracks of one catalogue collection in turn, by the clock, as an endless WAV stream
 * in the SHOUTcast/Icecast manner: an HTTP/1.0 answer and, when the client sends Icy-MetaData: 1,
 * a StreamTitle='Artist - Title'; block after every icy-metaint bytes. Their logos come from
 * radiopotok.ru, which the stations' logo handler stands in for.
 */
public class RadioStations {
	private static final int METAINT = CatalogueSite.RATE;
	private static final Pattern LOGO = Pattern.compile("/f/station/\\d+/(\\d+)\\.png");
	private static final Map<String, List<CatalogueSite.Track>> STATIONS = new HashMap<>();

	static {
		for (String[] row : StubServer.rows("stations.tsv")) {
			List<CatalogueSite.Track> tracks = new ArrayList<>();
			for (CatalogueSite.Track t : CatalogueSite.TRACKS) if (t.collection.equals(row[1])) tracks.add(t);
			STATIONS.put(row[0], tracks);
		}
	}

	static Set<Integer> ports() {
		Set<Integer> ports = new TreeSet<>();
		for (String url : STATIONS.keySet()) {
			int port = URI.create(url).getPort();
			ports.add(port == -1 ? 80 : port);
		}
		return ports;
	}

	/** Answers one connection to a station port; the station is the Host header plus the path. */
	static void serve(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String target = in.readLine().split(" ")[1], host = "";
		boolean meta = false;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			String name = line.substring(0, line.indexOf(':')).trim(), value = line.substring(line.indexOf(':') + 1).trim();
			if (name.equalsIgnoreCase("Host")) host = value;
			if (name.equalsIgnoreCase("Icy-MetaData")) meta = value.equals("1");
		}
		List<CatalogueSite.Track> tracks = STATIONS.get("http://" + host + target);
		OutputStream out = new BufferedOutputStream(s.getOutputStream());
		if (tracks == null) {
			out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			return;
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\n" + (meta ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		OutputStream audio = !meta ? out : new FilterOutputStream(out) {
			int left = METAINT;

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				if (--left == 0) {
					left = METAINT;
					out.write(title(playing(tracks)));
				}
			}
		};
		audio.write(CatalogueSite.wavHeader(Integer.MAX_VALUE - 36));
		CatalogueSite.Track now = null;
		for (long i = 0; ; i++) {
			if (i % CatalogueSite.RATE == 0) now = playing(tracks);
			audio.write(now.sample(i));
		}
	}

	/** A station's logo on radiopotok.ru, /f/station/<n>/<id>.png: a plain picture, its colour by the id. */
	static void logo(HttpExchange ex) throws IOException {
		Matcher m = LOGO.matcher(ex.getRequestURI().getPath());
		if (m.matches()) StubServer.image(ex, "png", 100, 100, Color.HSBtoRGB(Integer.parseInt(m.group(1)) * 0.13f % 1, 0.5f, 0.7f));
		else StubServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
	}

	/** The track on air now: the collection plays round, each track for its length. */
	private static CatalogueSite.Track playing(List<CatalogueSite.Track> tracks) {
		int total = 0;
		for (CatalogueSite.Track t : tracks) total += t.seconds;
		long at = System.currentTimeMillis() / 1000 % total;
		int i = 0;
		while (at >= tracks.get(i).seconds) at -= tracks.get(i++).seconds;
		return tracks.get(i);
	}

	/** A metadata block: one length byte counting 16-byte units, then the zero-padded text. */
	private static byte[] title(CatalogueSite.Track t) {
		byte[] text = ("StreamTitle='" + t.artist + " - " + t.title + "';").getBytes(StandardCharsets.UTF_8);
		byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
		block[0] = (byte) ((text.length + 15) / 16);
		System.arraycopy(text, 0, block, 1, text.length);
		return block;
	}
}

/*
 * Every track file here is a generated sine tone, not a recording: 8-bit unsigned mono WAV at 8000
 * samples per second, lasting the time listed in catalogue.tsv, and pages and searches cover only
 * that file's rows.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the music catalogue site muzofond.fm: collection pages, search pages and track
 * files, made from stubs/data/catalogue.tsv, in the page structure that muzofond parses.
 */
public class CatalogueSite implements HttpHandler {
	static final int RATE = 8000;
	static final List<Track> TRACKS = new ArrayList<>();

	static {
		for (String[] row : StubServer.rows("catalogue.tsv")) TRACKS.add(new Track(TRACKS.size() + 1, row));
	}

	static class Track {
		final int id, seconds;
		final String artist, title, time, collection;

		Track(int id, String[] row) {
			this.id = id;
			artist = row[0];
			title = row[1];
			time = row[2];
			collection = row[3];
			String[] ms = time.split(":");
			seconds = Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
		}

		/** Whether every word of the query is part of "artist title", case ignored. */
		boolean matches(String query) {
			String text = (artist + " " + title).toLowerCase();
			for (String word : query.toLowerCase().trim().split("\\s+"))
				if (!text.contains(word)) return false;
			return true;
		}

		/** Sample i of the track's own tone, 8-bit unsigned mono at RATE. */
		int sample(long i) {
			// Each track gets its own pitch of 200 + 40 × id Hz, so track 1 sounds at 240 Hz and
			// track 5 at 400 Hz, swinging 48 steps either side of the silent level 128.
			return 128 + (int) (48 * Math.sin(2 * Math.PI * (200 + 40 * id) * i / RATE));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(1);
		List<Track> found = new ArrayList<>();
		if (path.matches("track/\\d+\\.wav")) {
			int id = Integer.parseInt(path.replaceAll("\\D", ""));
			if (id >= 1 && id <= TRACKS.size()) {
				wav(ex, TRACKS.get(id - 1));
				return;
			}
		} else if (path.startsWith("search/")) {
			for (Track t : TRACKS) if (t.matches(path.substring(7))) found.add(t);
			StubServer.send(ex, 200, "text/html; charset=utf-8", page(found, "item itemsPaddingLeft"));
			return;
		} else {
			for (Track t : TRACKS) if (t.collection.equals(path)) found.add(t);
		}
		if (found.isEmpty()) StubServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>Страница не найдена</body></html>");
		else StubServer.send(ex, 200, "text/html; charset=utf-8", page(found, "item"));
	}

	private static String page(List<Track> tracks, String itemClass) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>\n<ul class=\"mainSongs\">\n");
		for (Track t : tracks)
			b.append("<li class=\"").append(itemClass).append("\"><div class=\"play\" data-url=\"https://muzofond.fm/track/")
					.append(t.id).append(".wav\"></div><span class=\"duration\"> ").append(t.time)
					.append("</span><span class=\"artist\">").append(html(t.artist))
					.append("</span><span class=\"track\">").append(html(t.title)).append("</span></li>\n");
		if (tracks.isEmpty()) b.append("<li>Ничего не найдено</li>\n");
		return b.append("</ul>\n</body></html>").toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void wav(HttpExchange ex, Track t) throws IOException {
		int samples = t.seconds * RATE;
		ex.getResponseHeaders().set("Content-Type", "audio/wav");
		ex.sendResponseHeaders(200, 44 + samples);
		try (OutputStream out = new BufferedOutputStream(ex.getResponseBody())) {
			out.write(wavHeader(samples));
			for (long i = 0; i < samples; i++) out.write(t.sample(i));
		}
	}

	/** A PCM WAV header, 8-bit mono at RATE, for the given number of samples. */
	static byte[] wavHeader(int samples) {
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
		return b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples).array();
	}
}

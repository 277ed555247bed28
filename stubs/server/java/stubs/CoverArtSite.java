package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Stands in for the iTunes search (itunes.apple.com/search) and the artwork it links: the
 * catalogue tracks of stubs/data/catalogue.tsv that hold every word of the term are the results,
 * and each track's artwork is a plain image of one colour, in the size its file name asks.
 */
public class CoverArtSite implements HttpHandler {
	private static final Pattern ART = Pattern.compile("/image/(\\d+)/(\\d+)x\\2bb\\.jpg");

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Matcher art = ART.matcher(path);
		if (path.equals("/search")) {
			String term = "";
			int limit = 50;
			for (String param : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = param.split("=", 2);
				if (kv[0].equals("term") && kv.length == 2) term = URLDecoder.decode(kv[1], "UTF-8");
				if (kv[0].equals("limit") && kv.length == 2) limit = Integer.parseInt(kv[1]);
			}
			StringBuilder results = new StringBuilder();
			int count = 0;
			for (CatalogueSite.Track t : CatalogueSite.TRACKS) {
				if (count < limit && !term.isBlank() && t.matches(term))
					results.append(count++ == 0 ? "" : ",").append("{\"artworkUrl30\":\"https://itunes.apple.com/image/").append(t.id).append("/30x30bb.jpg\"}");
			}
			StubServer.send(ex, 200, "text/javascript; charset=utf-8", "{\"resultCount\":" + count + ",\"results\":[" + results + "]}");
		} else if (art.matches() && Integer.parseInt(art.group(1)) >= 1 && Integer.parseInt(art.group(1)) <= CatalogueSite.TRACKS.size()) {
			int size = Integer.parseInt(art.group(2)), id = Integer.parseInt(art.group(1));
			StubServer.image(ex, "jpg", size, size, Color.HSBtoRGB(id * 0.29f % 1, 0.6f, 0.8f));
		} else {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
		}
	}
}

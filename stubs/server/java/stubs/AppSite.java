package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

// PLACEHOLDER: answers 404 until the app's site stand-in (player-site.example, musicapp.example) replaces it.
public class AppSite implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws IOException {
		StubServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
	}
}

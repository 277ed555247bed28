package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

// PLACEHOLDER: answers 404 until the account site stand-in (m.vk.com, vk.com) replaces it.
public class AccountSite implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws IOException {
		StubServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
	}
}

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every outside server the app names: HTTPS on {@code stub.ip}:443, each request
 * handed to a site by its Host header, and plain listeners on the radio stations' ports. Host
 * names reach {@code stub.ip} through the hosts file given as -Djdk.net.hosts.file.
 */
public class StubServer {
	private static final Map<String, HttpHandler> SITES = new HashMap<>();
	static final ExecutorService EXEC = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	static {
		HttpHandler app = new AppSite(), account = new AccountSite();
		SITES.put("muzofond.fm", new CatalogueSite());
		SITES.put("itunes.apple.com", new CoverArtSite());
		SITES.put("player-site.example", app);
		SITES.put("musicapp.example", app);
		SITES.put("m.vk.com", account);
		SITES.put("vk.com", account);
		SITES.put("radiopotok.ru", RadioStations::logo);
	}

	/**
	 * Starts the servers once per JVM: a system property marks them started, because Robolectric
	 * may load this class again in another sandbox.
	 */
	public static synchronized void start() {
		if (System.getProperty("stubs.started") != null) return;
		try {
			String ip = System.getProperty("stub.ip", "127.0.0.1");
			char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpServer sites = HttpServer.create(new InetSocketAddress(ip, 0), 0);
			sites.createContext("/", StubServer::dispatch);
			sites.setExecutor(EXEC);
			sites.start();
			InetAddress at = InetAddress.getByName(ip);
			listen(ssl.getServerSocketFactory().createServerSocket(443, 50, at), s -> relay(s, new Socket(at, sites.getAddress().getPort())));
			for (int port : RadioStations.ports()) listen(new ServerSocket(port, 50, at), RadioStations::serve);
			System.setProperty("stubs.started", ip);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		HttpHandler site = host == null ? null : SITES.get(host.replaceFirst(":\\d+$", "").toLowerCase());
		if (site == null) send(ex, 404, "text/plain; charset=utf-8", "Not found");
		else site.handle(ex);
	}

	private interface Connection {
		void serve(Socket s) throws IOException;
	}

	private static void listen(ServerSocket server, Connection connection) {
		EXEC.execute(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					EXEC.execute(() -> {
						try (s) {
							connection.serve(s);
						} catch (IOException e) {
							// the other side went away
						}
					});
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	/**
	 * Passes one TLS connection on to the sites' plain server, with the raw UTF-8 that the JDK's
	 * client sends in a path like /popular/русский-рок percent-encoded, as the JDK's server
	 * refuses it.
	 */
	private static void relay(Socket client, Socket site) throws IOException {
		try (site) {
			EXEC.execute(() -> {
				try (client) {
					site.getInputStream().transferTo(client.getOutputStream());
				} catch (IOException e) {
					// the other side went away
				}
			});
			InputStream in = new BufferedInputStream(client.getInputStream());
			for (String line = line(in); line != null; line = line(in)) {
				StringBuilder head = new StringBuilder();
				for (char c : line.toCharArray()) head.append(c < 0x80 ? String.valueOf(c) : String.format("%%%02X", (int) c));
				int length = 0;
				for (line = line(in); line != null && !line.trim().isEmpty(); line = line(in)) {
					head.append(line);
					if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
				}
				site.getOutputStream().write((head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				site.getOutputStream().write(in.readNBytes(length));
			}
		}
	}

	/** One line with its line end, its bytes taken as ISO-8859-1 characters; null at the end. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int b = in.read(); b != -1; b = in.read()) {
			line.append((char) b);
			if (b == '\n') return line.toString();
		}
		return line.length() == 0 ? null : line.toString();
	}

	/** Answers with a whole body in UTF-8. */
	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain one-colour picture, "png" or "jpg". */
	static void image(HttpExchange ex, String format, int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		send(ex, 200, format.equals("jpg") ? "image/jpeg" : "image/png", out.toByteArray());
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The tab-separated rows of a file in stubs/data, comment lines left out. */
	static List<String[]> rows(String file) {
		try {
			List<String[]> rows = new ArrayList<>();
			for (String line : Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8))
				if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
			return rows;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

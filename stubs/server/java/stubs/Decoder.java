package stubs;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the device's audio decoder under Robolectric's media player shadow: any source
 * plays for its length, read from its WAV header (a file or a URL), and then ends; the player
 * refuses a source that can't be read, as it refuses one that no decoder opens.
 */
public class Decoder {
	public static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(Decoder::info);
	}

	private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
		try {
			return new ShadowMediaPlayer.MediaInfo(length(name(source)), 0);
		} catch (Exception e) {
			return null; // the shadow's setDataSource then throws IllegalArgumentException
		}
	}

	private static String name(DataSource source) throws ReflectiveOperationException {
		Field f = DataSource.class.getDeclaredField("dataSource");
		f.setAccessible(true);
		return (String) f.get(source);
	}

	/** The length in ms. */
	private static int length(String source) throws IOException {
		InputStream in;
		if (source.startsWith("http")) {
			URLConnection c = new URL(source).openConnection();
			c.setReadTimeout(5000);
			in = c.getInputStream();
		} else {
			in = new FileInputStream(source.replaceFirst("^file://", ""));
		}
		try (DataInputStream data = new DataInputStream(in)) {
			byte[] head = new byte[44];
			data.readFully(head);
			ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
			if (b.getInt(0) != 0x46464952) throw new IOException("not a WAV file: " + source);
			return (int) (b.getInt(40) * 1000L / b.getInt(28));
		}
	}
}

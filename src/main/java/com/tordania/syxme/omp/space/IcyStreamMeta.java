/*
 * Reads the now-playing text from an ICY (Shoutcast-style) audio stream. retrieveMetadata asks the
 * server to interleave metadata and skips the number of audio bytes given by the icy-metaint
 * header. It then reads one metadata block, decodes it and pulls artist and title out of its
 * StreamTitle field into data. Callers set the URL through the constructor or refreshMeta(url),
 * call refreshMeta, and read Artist and Title only once isValid is true.
 */
package com.tordania.syxme.omp.space;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IcyStreamMeta {
	private URL streamUrl;

    /**
     * Null until a fetch completes; a failed fetch leaves it at its previous value.
     */
    public MetaDataIceStream data;
    private boolean isError;

    public IcyStreamMeta(String url) {
        setStreamUrl(url);
        isError = false;
	}
    public IcyStreamMeta() {
        isError = false;
    }
	public void refreshMeta(){
        retrieveMetadata();
	}

    public Boolean isValid(){
        return this.data != null;
    }

    public String Artist(){
        return this.data.artist;
    }
    public String Title(){
        return this.data.title;
    }

	public void refreshMeta(String url) {
        setStreamUrl(url);
		retrieveMetadata();
	}
	private void retrieveMetadata() {
		try{			
			
			// Any failure here, including a null streamUrl or a timeout, is printed and swallowed
			// by the catch below.
			URLConnection con = streamUrl.openConnection();
            con.setRequestProperty("Icy-MetaData", "1");
            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            con.setRequestProperty("Connection", "close");
			BufferedInputStream stream = new BufferedInputStream(con.getInputStream());
            // Without an icy-metaint header there is no block offset, so a fixed placeholder pair
            // is stored instead.
            if(con.getHeaderField("icy-metaint") == null ){
                data = new MetaDataIceStream("Метаданные", "их нет");
                stream.close();
                return;
            }
			int metaDataOffset = Integer.valueOf(con.getHeaderField("icy-metaint"));
			System.out.println("meta_offset :"+metaDataOffset);
            long skipped = metaDataOffset;
            // skip may return fewer bytes than asked, so it loops until the whole audio block is
            // passed; a skip that returns 0 is checked with read, which ends the wait at the end of
            // the stream.
            while (skipped > 0) {
                long skippedNow = stream.skip(skipped);
                if (skippedNow == 0) {
                    if (stream.read() < 0) throw new EOFException();
                    skippedNow = 1;
                }
                skipped -= skippedNow;
                System.out.println("current_skip:" + skippedNow);
                System.out.println("need_skip:" + skipped);
            }


            // The byte after the audio block gives the metadata size in 16-byte units, e.g. 0x02
            // means 32 bytes; 0 means an empty block.
            int metadataLength = (stream.read() & 0xFF) * 16;
			System.out.println("meta_length :"+metadataLength);
						
			byte[] metadataBuffer = new byte[metadataLength];		
			stream.read(metadataBuffer, 0, metadataLength);
			stream.close();
			
			StringBuffer metaData = new StringBuffer();
            // Decode two-byte UTF-8 sequences; fall back to windows-1251 on an invalid pair
            Boolean bEncodeWin1251 = false;
            for (int i = 0; i < metadataLength; i++) {
                int p = metadataBuffer[i] & 0xFF;
                // Bytes above 0x80 start a two-byte sequence: 0xD0 0x9F gives (0x10 << 6) | 0x1F =
                // 0x41F; 0x80 itself and lower bytes are copied as single chars.
                if (p > 0x80) {
                    int pp = metadataBuffer[++i] & 0xFF;
                    if (((p & 0xE0) != 0xC0) || ((pp & 0xC0) != 0x80)) {
                        System.out.println("DETECT_WIN1251");
                        bEncodeWin1251 = true;
                        break;
                    }
                    metaData.append((char) (((p & 0x1F) << 6) | (pp & 0x3F)));
                } else metaData.append((char)p);
            }
            String toSearch;
            // The fallback decodes the whole buffer again, not just the part after the bad pair.
            if(bEncodeWin1251) toSearch = new String(metadataBuffer, "windows-1251");
            else toSearch = metaData.toString();
            System.out.println(toSearch);

			// The single-char wildcards around "-" accept the usual spaces, so "StreamTitle='A -
			// B';" yields artist "A" and title "B"; the lazy groups split at the first such dash.
			String regexString = "StreamTitle='(.*?).-.(.*?)';";
			Pattern p = Pattern.compile(regexString);
			Matcher m = p.matcher(toSearch);
			
			if (m.find( )) {					
				data = new MetaDataIceStream(m.group(1),m.group(2));
			}else{
                data = new MetaDataIceStream("Метаданные", "их нет");
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public boolean isError(){
		return isError;
	}
	
	/**
	 * A malformed URL is printed, and the previous URL stays in place.
	 */
	public void setStreamUrl(String url) {
        try {
            this.streamUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

	class MetaDataIceStream{
		public String title;		
		public String artist;
		public MetaDataIceStream(String artist, String title) {
			this.title = title;			
			this.artist = artist;			
		}
	}
}

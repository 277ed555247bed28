/*
 * Holds one track's metadata and converts it between storage forms. It can be built from a
 * database cursor row, from a line of fields separated by the 0x1F character, or from separate
 * strings, and most constructors end by calling makeSeach. makeSeach builds a lowercase search
 * key, fills null flags with defaults and gives the object a fresh random miud. getJson writes the
 * same 0x1F line that the line constructor reads, and getContentValues gives the columns for a
 * database insert. Several identifiers are built from uid, mid and the "/"-separated parts of
 * spec_ids.
 */
package com.tordania.syxme.omp.space;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class PlayListField implements Serializable, Cloneable {

	@SerializedName("id")
	public int id;
	@SerializedName("artist")
	public String artist;
	@SerializedName("title")
	public String title;
	@SerializedName("artist_id")
	public String artist_id;
	@SerializedName("time")
	public String time;
	@SerializedName("mid")
	public String mid;
	@SerializedName("miud")
	public String miud;
	@SerializedName("uid")
	public String uid;
	@SerializedName("hash")
	public String hash;
	public Boolean promo;
	@SerializedName("search_field")
	public String search_field;
	@SerializedName("sort")
	public int sort;
	@SerializedName("loading")
	public Boolean loading;
	@SerializedName("chache")
	public Boolean chache;
	@SerializedName("thumb")
	public String thumb;
	@SerializedName("raf")
	public Boolean raf;
	@SerializedName("is_lost")
	public Boolean is_lost;
	@SerializedName("vkblock")
	public Boolean vkblock;
	@SerializedName("spec_ids")
	public String spec_ids;
	@SerializedName("track_code")
	public String track_code;
	@SerializedName("aid")
	public String aid;
	/**
	 * Private, unlike the other fields; it is read and written through getUrl and setUrl.
	 */
	@SerializedName("url")
	private String url;
	@SerializedName("playlist")
	public String playlist;
	@SerializedName("progress")
	public int progress = 0;

	/**
	 * Reads each column by name from the cursor's current row; the cursor must already be
	 * positioned on a row. A null url becomes "", and the flags get fixed defaults.
	 */
	public PlayListField(Cursor cur) {
		id = cur.getInt(cur.getColumnIndex("id"));
		artist = cur.getString(cur.getColumnIndex("artist"));
		title = cur.getString(cur.getColumnIndex("title"));
		artist_id = cur.getString(cur.getColumnIndex("artist_id"));
		time = cur.getString(cur.getColumnIndex("time"));
		mid = cur.getString(cur.getColumnIndex("mid"));
		hash = cur.getString(cur.getColumnIndex("hash"));
		loading = false;
		chache = true;
		thumb = null;
		url = cur.getString(cur.getColumnIndex("url"));
		sort = cur.getInt(cur.getColumnIndex("sort"));
		miud = "";
		if (this.url == null) this.url = "";
		promo = false;
		search_field = "";
		raf = true;
		is_lost = false;
		vkblock = false;

		makeSeach();
	}

	/**
	 * Same as the one-argument cursor constructor, but it also reads aid from the "audio_id"
	 * column, so the query must select that column.
	 */
	public PlayListField(Cursor cur, boolean withAudioId) {
		id = cur.getInt(cur.getColumnIndex("id"));
		artist = cur.getString(cur.getColumnIndex("artist"));
		title = cur.getString(cur.getColumnIndex("title"));
		artist_id = cur.getString(cur.getColumnIndex("artist_id"));
		time = cur.getString(cur.getColumnIndex("time"));
		mid = cur.getString(cur.getColumnIndex("mid"));
		hash = cur.getString(cur.getColumnIndex("hash"));
		loading = false;
		chache = true;
		thumb = null;
		url = cur.getString(cur.getColumnIndex("url"));
		sort = cur.getInt(cur.getColumnIndex("sort"));
		miud = "";
		promo = false;
		search_field = "";
		raf = true;
		is_lost = false;
		aid = cur.getString(cur.getColumnIndex("audio_id"));
		vkblock = false;

		if (this.url == null) this.url = "";
		makeSeach();
	}

	// Fields are separated by the unit separator character (0x1F)
	public PlayListField(String line) {
		// String.split drops trailing empty strings. A line that getJson wrote with an empty local
		// url therefore splits into five parts, not six, which is why index 5 is read only when
		// present: "A␟B␟null␟3:20␟h␟" gives 5 fields and url "".
		String[] fields = line.split(String.valueOf((char) 31));
		artist = fields[0];
		title = fields[1];
		// getJson writes a null artist_id as the text "null", so the text is turned back into null
		// here.
		artist_id = fields[2].equals("null") ? null : fields[2];
		time = fields[3];
		hash = fields[4];
		loading = false;
		chache = true;
		thumb = "cached";
		if ((fields.length - 1) >= 5) {
			url = fields[5];
		} else {
			url = "";
		}
		promo = false;
		miud = "";
		raf = true;
		is_lost = false;
		search_field = "";
		vkblock = false;
		makeSeach();
	}

	/**
	 * Unlike the other string constructors, this one does not call makeSeach. miud and
	 * search_field stay "" and time stays null.
	 */
	public PlayListField(String artist, String title, String hash, String url) {
		this.artist = txt(artist);
		this.title = txt(title);
		this.promo = false;
		this.loading = false;
		this.miud = "";
		this.chache = false;
		this.url = url;
		this.search_field = "";
		this.raf = true;
		this.is_lost = false;
		this.vkblock = false;
		this.hash = hash;
	}

	public PlayListField(String artist, String title, String hash, String url, Boolean chache) {
		this.artist = txt(artist);
		this.title = txt(title);
		this.promo = false;
		this.loading = false;
		this.chache = chache;
		this.miud = "";
		this.url = url;
		this.raf = true;
		this.search_field = "";
		this.is_lost = false;
		this.vkblock = false;
		this.hash = hash;

		// url must be non-null here. The literal "LOST" as the url marks the track as lost.
		if (url.equals("LOST")) {
			this.is_lost = true;
		}

		makeSeach();
	}

	public PlayListField(String artist, String title, String hash, String url, Boolean chache, String thumb, String time) {
		this.artist = txt(artist);
		this.title = txt(title);
		this.promo = false;
		this.loading = false;
		this.thumb = thumb;
		this.miud = "";
		this.chache = chache;
		this.url = url;
		this.time = time;
		this.raf = true;
		this.search_field = "";
		this.is_lost = false;
		this.vkblock = false;
		this.hash = hash;

		makeSeach();
	}

	public PlayListField(String artist, String title, String hash, String url, Boolean chache, String time, String mid, String uid, String thumb, String spec_ids, String track_code, String artist_id) {
		this.artist = txt(artist);
		this.title = txt(title);
		this.promo = false;
		this.loading = false;
		this.chache = chache;
		this.hash = hash;
		this.uid = uid;
		this.thumb = thumb;
		this.raf = true;
		this.search_field = "";
		this.is_lost = false;

		this.miud = "";
		this.vkblock = false;

		this.url = url;
		this.artist_id = artist_id;
		this.spec_ids = spec_ids;
		this.time = time;
		this.track_code = track_code;
		this.mid = mid;

		// The literal "VKBLOCK" as the url sets vkblock; url must be non-null.
		if (url.equals("VKBLOCK")) {
			this.vkblock = true;
		}

		makeSeach();
	}

	public PlayListField(String artist, String title, String hash, String url, Boolean chache, String time, String mid, String uid, String thumb, String spec_ids, String track_code, String artist_id, Boolean is_promo) {
		this.artist = txt(artist);
		this.title = txt(title);
		// promo is set to true whatever is_promo holds.
		this.promo = true;
		this.loading = false;
		this.chache = chache;
		this.hash = hash;
		this.uid = uid;
		this.thumb = thumb;
		this.raf = true;
		this.search_field = "";
		this.is_lost = false;
		this.miud = "";
		this.vkblock = false;

		this.url = url;
		this.artist_id = artist_id;
		this.spec_ids = spec_ids;
		this.time = time;
		this.track_code = track_code;
		this.mid = mid;

		if (url.equals("VKBLOCK")) {
			this.vkblock = true;
		}

		makeSeach();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	/**
	 * Throws if text is null; entities and tags in the text are reduced to plain text.
	 */
	private String txt(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
		} else {
			return Html.fromHtml(text).toString();
		}
	}

	/**
	 * Writes artist, title, artist_id, time, hash and url in the order the line constructor reads
	 * them. The url is kept only when hash is "PHONE"; otherwise an empty last field is written.
	 */
	public String getJson() {
		String local_url = "";
		if (hash != null && hash.equals("PHONE")) {
			local_url = url;

		}
		return TextUtils.join(String.valueOf((char) 31), new String[]{this.artist, this.title, this.artist_id, this.time, this.hash, local_url});
	}

	public ContentValues getContentValues(int loc) {
		ContentValues cv = new ContentValues();
		cv.put("artist", this.artist);
		cv.put("title", this.title);
		cv.put("artist_id", this.artist_id);
		cv.put("time", this.time);
		cv.put("mid", this.mid);
		cv.put("loc", loc);
		cv.put("hash", this.getHash());
		if (this.url != null && !this.url.startsWith("http")) {
			cv.put("url", this.url);
		}
		return cv;
	}

	/**
	 * The key is artist followed by title, lowercased with spaces removed: "The Band" and "Song
	 * One" give "thebandsongone". miud is regenerated on every call, so two objects built from the
	 * same data get different miud values.
	 */
	public void makeSeach() {
		this.search_field = this.artist + this.title;
		this.search_field = this.search_field.toLowerCase().replaceAll(" ", "");
		if (this.raf == null) {
			this.raf = true;
		}
		if (this.is_lost == null) {
			this.is_lost = false;
		}
		if (this.vkblock == null) {
			this.vkblock = false;
		}
		if (this.time == null) {
			this.time = "";
		}
		// The random part is a double, so the suffix prints with ".0", for example "…_1234.0".
		this.miud = UUID.randomUUID().toString() + "_" + getRandomIntegerBetweenRange(5, 4817);
	}

	/**
	 * (int)(random × (max − min + 1)) + min. For 5 and 4817 that is (int)(r × 4813) + 5, which
	 * lies in 5..4817 and is returned as a double.
	 */
	public double getRandomIntegerBetweenRange(double min, double max) {
		return (int) (Math.random() * ((max - min) + 1)) + min;
	}


	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * spec_ids is split on "/" and needs at least six parts. For "a/b/c/d/e/f" the result is
	 * uid_mid_c_f; without spec_ids it is uid_mid.
	 */
	public String getUrlIdHash() {
		if (spec_ids != null) {
			String[] exp = spec_ids.split("/");
			return uid + "_" + this.mid + "_" + exp[2] + "_" + exp[5];
		}
		return uid + "_" + this.mid;
	}

	public String getUrlId() {
		return uid + "_" + this.mid;
	}

	/**
	 * Unlike getUrlId, this returns null when uid or mid is missing instead of building "null_…".
	 */
	public String getUMHash() {
		if (uid == null || this.mid == null) {
			return null;
		}
		return this.uid + "_" + this.mid;
	}

	/**
	 * spec_ids must be set and non-empty; its first "/"-part is sent as the hash parameter. The
	 * values are concatenated without URL encoding.
	 */
	public String getAddParams() {
		String[] exp = spec_ids.split("/");
		return "act=add&al=1&audio_id=" + this.mid + "&audio_owner_id=" + this.uid + "&hash=" + exp[0] + "&track_code=" + track_code;
	}

	/**
	 * Returns the third "/"-part of spec_ids, the same part getUrlIdHash uses, or "" when there is
	 * no spec_ids.
	 */
	public String getHashStartPlayback() {
		if (spec_ids != null) {
			String[] exp = spec_ids.split("/");
			return exp[2];
		}
		return "";
	}

	public int getProgress() {
		return this.progress;
	}

	public String getName() {
		return this.artist + " - " + this.title;
	}

	public String getTime() {
		return this.time;
	}

	public String getSearchName() {
		return this.artist + this.title;
	}

	public String getArtist() {
		return this.artist;
	}

	/**
	 * thumb is a comma-separated list, and the last entry is returned: "s.jpg,m.jpg,l.jpg" gives
	 * "l.jpg". A null or empty thumb gives null.
	 */
	public String getThumb() {
		if (this.thumb != null && this.thumb.length() > 0) {
			String[] thumbs = this.thumb.split(",");
			return thumbs[thumbs.length - 1];
		}
		return null;
	}

	public String getHash() {
		return this.hash;
	}

	public String getTitme() {
		return this.title;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * A null loading flag, for example one left null by Gson, is stored as false on first read.
	 */
	public boolean isLoading() {
		if (this.loading == null) {
			this.loading = false;
			return false;
		}
		return this.loading;
	}

}

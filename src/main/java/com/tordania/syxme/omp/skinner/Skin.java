/*
 * Loads a skin archive, either the bundled raw resource or a named file in the ".omp" folder of
 * external storage, keeping each XML entry as a parsed DOM root in layouts and every other
 * non-empty entry as bytes in skinFiles. loadTheme then turns each style element of theme.xml into
 * a Theme keyed by name, picks the current scheme from shared preferences and decodes that
 * scheme's sprite into map, the bitmap that Texture and fillIcon cut their regions from using the
 * shared paint. XML lookups first try a name prefixed by device type and orientation, so
 * makePrefix has to run before loadTheme. Day and night scheme names are kept in preferences and
 * switchTheme() alternates between them.
 */
package com.tordania.syxme.omp.skinner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tordania.syxme.omp.App;
import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.StorageUtil;
import com.tordania.syxme.omp.Utils;
import com.tordania.syxme.omp.skinner.utils.StrUtils;
import com.tordania.syxme.omp.space.EncoderText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Skin {
	/**
	 * In editable mode no key is built, loadTheme forces the "white" style and skips decoding the
	 * sprite and images, and map becomes a blank 5x5 placeholder.
	 */
	public Skin(Context i_CTX, Boolean isEditable) {
		DEFAUIL_THEME = "skin.zip";
		isRaw = false;
		isTablet = false;
		isLandScape = false;
		this.isEditable = false;
		pathPrefix = "";
		dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		ctx =i_CTX;
		storageUtil =new StorageUtil(ctx);
		storage = PreferenceManager.getDefaultSharedPreferences(ctx);
		isRaw = false;
		this.isEditable = isEditable;
		
		themes = new HashMap<String, Theme>();
		layouts = new HashMap<String, Node>();
		cached_bitmaps = new HashMap<String, Bitmap>();
		theme_names = new ArrayList<String>();
		images = new HashMap<String, Bitmap>();
		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		fDensity = ctx.getResources().getDisplayMetrics().density;
		// "current_select_theme" holds the archive file name written by setThemeFileName; null or
		// DEFAUIL_THEME selects the bundled R.raw.skin.
		CurrentTheme = storage.getString("current_select_theme", null);
		CurrentScheme = storage.getString("current_select_scheme", null);
	
		makePrefix();
		byte[] key =null;
		if(!isEditable){
	        // The key is built only outside editable mode and is handed to load, which passes
	        // every entry through EncoderText.encode with it; the bundled skin is always read with
	        // a null key.
	        key =StrUtils.mdhj(ctx).getBytes();
			App.copyBufferx(key);
		}
		
		if(CurrentTheme!=null && !CurrentTheme.equals(DEFAUIL_THEME)){
			final File path 		= new File( Environment.getExternalStorageDirectory(), ".omp");
			try {
				// If the stored file is missing, the bundled skin is loaded instead, without a
				// key.
				loadTheme(new FileInputStream(new File(path,CurrentTheme)),key);
			} catch (FileNotFoundException e) {
				loadTheme(ctx.getResources().openRawResource(R.raw.skin),null);
				e.printStackTrace();
			}

		}
			else{
				CurrentTheme = DEFAUIL_THEME;
				// For the bundled skin an unset scheme defaults to "white"; loadTheme swaps in the
				// first style if no style of that name exists.
				if (CurrentScheme == null) {
					CurrentScheme = "white";
				}
				loadTheme(ctx.getResources().openRawResource(R.raw.skin),null);
			}
		
		// Outside editable mode the day and night names are resolved now so switchTheme() can
		// compare against them.
		if(isEditable){
			map = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		}
		else
			reloadSchemesNames();

		
	}

	public Skin(Context ctx) {
		this(ctx,false);
	}
	
	public Context ctx;

	public Paint paint = new Paint();

	public Bitmap map;

	/**
	 * Placeholder only; the constructor overwrites it with the display density.
	 */
	public float fDensity = 2.0f;

	/**
	 * Keyed by each style's name attribute; theme_names keeps document order, so index 0 is the
	 * first style in theme.xml.
	 */
	public HashMap<String, Theme> themes;
	private String CurrentTheme;
	private String CurrentScheme;
	/**
	 * Root elements of every archive entry whose name contains ".xml", keyed by the lowercased
	 * entry name.
	 */
	public HashMap<String, Node> layouts;
	public HashMap<String, Bitmap> cached_bitmaps;
	private List<String> theme_names;
	public HashMap<String, Bitmap> images;
	private StorageUtil storageUtil;
	private SharedPreferences storage;
	private  Boolean isRaw;
	private String current_select_scheme_day;
	private String current_select_scheme_night;
	private final String DEFAUIL_THEME ;
	/**
	 * Bytes of the non-XML entries keyed by lowercased entry name; sprite and image paths are
	 * lowercased to match.
	 */
	private Map<String, byte[]> skinFiles;
	public Theme currentTheme;
	private Boolean isTablet;
	private Boolean isLandScape;

	
	private Boolean isEditable;
	private String pathPrefix;
	
	
   /**
    * Builds a prefix such as "tablet_landscape_" or "phone_portrait_" from the configuration at
    * construction; it is not recomputed afterwards.
    */
   private void makePrefix(){
   	   if(   ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
  		 isLandScape = true; 
   	   if(Utils.isTablet(ctx))
   		   isTablet = true;
   		   	
   		if(isTablet) 
   			pathPrefix += "tablet_";
   		else
   			pathPrefix += "phone_";
   			
   		if(isLandScape)
   			pathPrefix += "landscape_";
   		else
   			pathPrefix += "portrait_";
   }
   
   /**
    * Applies the scheme last stored under "current_select_scheme" after refreshing the day and
    * night names.
    */
   public void switchThemeFromSettings(){
	   CurrentScheme = storage.getString("current_select_scheme", null);
	   reloadSchemesNames();
	   switchTheme(CurrentScheme);
   }
	/**
	 * Alternates schemes: anything other than the day scheme switches to day, and the day scheme
	 * switches to night; a name with no loaded style falls back to the first style. With day
	 * "white" and night "black", current "black" becomes "white" and "white" becomes "black".
	 */
	public  void switchTheme() {
			reloadSchemesNames();
			
			if (!current_select_scheme_day.equals(CurrentScheme)) {
				if (themes.get(current_select_scheme_day) != null)
					CurrentScheme = current_select_scheme_day;
				else
					CurrentScheme = theme_names.get(0);
			} else {
				if (themes.get(current_select_scheme_night) != null)
					CurrentScheme = current_select_scheme_night;
				else
					CurrentScheme = theme_names.get(0);
			}

			switchTheme(CurrentScheme);

	}

	/**
	 * Reads the day and night names from preferences, defaults day to the first style and night to
	 * the second (or the first when only one exists), replaces names that match no loaded style,
	 * and writes both back. theme_names must not be empty.
	 */
	private void reloadSchemesNames() {

		current_select_scheme_day = storage.getString("current_select_scheme_day", null);
		current_select_scheme_night = storage.getString("current_select_scheme_night", null);
		
		if (current_select_scheme_day == null)
			current_select_scheme_day = theme_names.get(0);
		else {
			if (!theme_names.contains(current_select_scheme_day)) {
				current_select_scheme_day = theme_names.get(0);
			}
		}

		if (current_select_scheme_night == null) {
			if (theme_names.size() > 1)
				current_select_scheme_night = theme_names.get(1);
			else
				current_select_scheme_night = theme_names.get(0);
		} else {
			if (!theme_names.contains(current_select_scheme_night)) {
				if (theme_names.size() > 1)
					current_select_scheme_night = theme_names.get(1);
				else
				current_select_scheme_night = theme_names.get(0);
			}
		}
		
		storageUtil.setStringSettings("current_select_scheme_day", current_select_scheme_day);
		storageUtil.setStringSettings("current_select_scheme_night", current_select_scheme_night);
	}

	/**
	 * Persists the name as the selected scheme and replaces map with the new theme's sprite, which
	 * every Texture and fillIcon reads on its next draw.
	 */
	public void switchTheme(String name) {
		currentTheme = themes.get(name);
		storageUtil.setStringSettings("current_select_scheme",name);
		map = decodeBitmap(skinFiles.get(currentTheme.sprite));
    }

	DocumentBuilderFactory dbf;
	DocumentBuilder db;
	
	private void loadTheme(InputStream res,byte[] key) {

	
		// With isRaw set, no archive is read and skinFiles starts empty.
		if (isRaw) {
			skinFiles = new HashMap<String, byte[]>();
		} else
			try {
				load(res,key);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// The theme.xml lookup honours pathPrefix; if no such entry was loaded the node is null,
		// getChildNodes throws, and the bundled skin is loaded in its place with no key.
		Node T = getXmlIps("theme.xml");
		NodeList nl;
		
		try{
			 nl = T.getChildNodes();
		}
		catch(Exception e){
			Toast.makeText(ctx,"Ошибка подписи цветовой схемы, скачайте заново", 1).show();
			loadTheme(ctx.getResources().openRawResource(R.raw.skin),null);
			return;
		}
		// Only "style" children become themes; a repeated name is added to theme_names again while
		// themes keeps the last one.
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("style")) {
				String name = getAttribute(nl.item(i), "name");
				theme_names.add(name);
				themes.put(name, parseStyle(nl.item(i)));
			}
		}
		// A stored scheme that is unset or matches no style is replaced by the first style and
		// persisted.
		if(CurrentScheme ==null){
			CurrentScheme = theme_names.get(0);
			storageUtil.setStringSettings("current_select_scheme",CurrentScheme);
		}
		
		if(themes.get(CurrentScheme)==null){
			CurrentScheme = theme_names.get(0);
			storageUtil.setStringSettings("current_select_scheme",CurrentScheme);
		}
			currentTheme = themes.get(CurrentScheme);
			
			// Editable mode always shows "white", leaving currentTheme null when no style has that
			// name.
			if(isEditable)
				currentTheme = themes.get("white");
			
		if(!isEditable)
			map = decodeBitmap(skinFiles.get(currentTheme.sprite));


	}

	public  static void setThemeFileName( String name, Context ctx ) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("current_select_theme", name);
		editor.apply();
	}
	
	/**
	 * The attribute must exist: getNamedItem returns null for a missing one and the call then
	 * throws NullPointerException.
	 */
	public static String getAttribute(Node node, String param) {
		return node.getAttributes().getNamedItem(param).getNodeValue();
	}

	/**
	 * Uses the shared db; a parse error is only logged, so the entry is absent from layouts.
	 */
	private void preloadXml(String name, InputStream raw) {

		try {
			Document dom = db.parse(raw);
			layouts.put(name, dom.getDocumentElement());
		} catch (IOException e) {

			e.printStackTrace();
		} catch (SAXException e) {

			e.printStackTrace();
		}

	}

	public void load(InputStream is,byte [] key) throws IOException {
		skinFiles = new HashMap<String, byte[]>();
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.getName().equals(""))
				continue;
			byte buffer[] = new byte[1024];
			ByteArrayOutputStream fos = new ByteArrayOutputStream();
		
			int n;

			while ((n = zis.read(buffer)) != -1)
				fos.write(buffer, 0, n);

			String name = ze.getName().toLowerCase();

			
			byte [] data;
			
			// Zero-size entries, such as directory entries, are not stored; with a key, bytes pass
			// through EncoderText.encode before being parsed or stored.
			if (ze.getSize() > 0) {
				if (key != null)
					data = EncoderText.encode(fos.toByteArray(), key);
				else
					data = fos.toByteArray();

				// Any name containing ".xml", not only ending with it, is parsed instead of stored
				// as bytes.
				if (name.contains(".xml")) {
					preloadXml(name, new ByteArrayInputStream(data));
				} else {
					skinFiles.put(ze.getName().toLowerCase(), data);
				}
			}
		}
		zis.close();
	}

	/**
	 * Returns the prefixed name when that entry exists: on a phone in portrait, "theme.xml"
	 * becomes "phone_portrait_theme.xml" if the archive has it, otherwise stays "theme.xml".
	 */
	private String getXmlDefaultPath(String name){
		if(layouts.containsKey(pathPrefix+name) )
			name = pathPrefix+name;
		
		return name;
	} 
	
	public Node getXmlIps(String name) {
			name = getXmlDefaultPath(name);
		return layouts.get(  name);
	}

	/**
	 * An IOException is swallowed and the bytes read so far are returned; the input stream is
	 * closed only when reading finishes.
	 */
	public byte[] readByteStream(InputStream in) {
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {

		}
		return out.toByteArray();
	}

	/**
	 * BitmapFactory returns null when the bytes are not a decodable image.
	 */
	private Bitmap decodeBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Builds its own parser rather than the shared db, closes the stream after taking the root
	 * element, and returns null on any parse or configuration error.
	 */
	private Node parseXml(InputStream raw){
		
		Document dom;
		try {
			final  DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			dom = documentBuilder.parse(raw);
			
				try {
					
					return dom.getDocumentElement();
				} finally {
					raw.close();
				}
			
			
		} catch (IOException e) {

			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		return null;
		
		
	}
	
	 
	/**
	 * Child elements: "color" parses its value with Color.parseColor, "fillIcon" builds a centred
	 * sprite icon sized in dp at scale 1, "gradient" builds a GradientDrawable, and "image"
	 * decodes a bitmap. Other elements, including whitespace text nodes, are ignored.
	 */
	private Theme parseStyle(Node parent) {
		Theme theme = new Theme();
		theme.name = getAttribute(parent, "name");
		theme.sprite = getAttribute(parent, "sprite").toLowerCase();

		theme.colors = new HashMap<String, Integer>();
		theme.textures = new HashMap<String, Drawable>();

		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {

			if (nl.item(i).getNodeName().equals("color")) {
				int col = Color.parseColor(nl.item(i).getAttributes()
						.getNamedItem("value").getNodeValue());
				theme.colors.put(nl.item(i).getAttributes()
						.getNamedItem("name").getNodeValue(), col);
			} else if (nl.item(i).getNodeName().equals("fillIcon")) {
				NamedNodeMap nnm = nl.item(i).getAttributes();
				String name = nnm.getNamedItem("name").getNodeValue();
				int color = StrUtils.parseColor(nnm.getNamedItem(
								"background_color").getNodeValue(), this);
				// Only the first rectangle parsed from the rect attribute is used.
				Rect src = StrUtils.stringToRects(nnm.getNamedItem("rect").getNodeValue())[0];
				int[] sizes = StrUtils.parseInts(nnm.getNamedItem("size").getNodeValue());
				theme.textures.put(name, new fillIcon(this, src,sizes[0],sizes[1],
						1.0F, color));
			} else if (nl.item(i).getNodeName().equals("gradient")) {
				NamedNodeMap nnm = nl.item(i).getAttributes();
				final String name 		= nnm.getNamedItem("name").getNodeValue();
				final int[] colors 		= StrUtils.parseColors(nnm.getNamedItem("colors").getNodeValue(), this);
				final GradientDrawable gradientDrawable = new GradientDrawable(StrUtils.parseDrawableOrientation(nnm.getNamedItem(
						"orientation").getNodeValue()), colors);
				theme.textures.put(name, gradientDrawable);
			} else if (nl.item(i).getNodeName().equals("image")) {
				
				NamedNodeMap nnm = nl.item(i).getAttributes();
				final String name = nnm.getNamedItem("name").getNodeValue();
				String dir = nnm.getNamedItem("path").getNodeValue().toLowerCase();
				// Only the presence of an alpha attribute matters; its value is never read.
				Boolean useAlpha=false;
				if(nnm.getNamedItem("alpha")!=null){
					useAlpha = true;
				}
				
				// Images go into the shared images map, not the Theme, so they are decoded for
				// every style and a later style's image replaces an earlier one with the same
				// name.
				if(!isEditable){
					if(useAlpha)
						images.put(name, decodeBitmap(skinFiles.get(dir)).extractAlpha());
					else
						images.put(name, decodeBitmap(skinFiles.get(dir)));
				}
			}
		}
		return theme;
	}

	
	
	/**
	 * An unknown code makes colors.get return null, unboxing it throws, and the caught exception
	 * yields Color.BLACK; a null currentTheme also ends there.
	 */
	public int getColor(String code) {
		
		try {
			return currentTheme.colors.get( code);
		} catch (Exception e) {
			e.printStackTrace();
			return Color.BLACK;
		}

	}
	
	/**
	 * Returns the theme's own instance, not a copy, or null for an unknown name.
	 */
	public Drawable getDrawable(String name) {

		return currentTheme.textures.get(name);
	}
	
	/**
	 * Converts all four edges in place, changing the caller's Rect.
	 */
	public void dpToPixels(Rect rec,float dens){
		rec.left=dpToPixels(rec.left,dens);
		rec.top=dpToPixels(rec.top,dens);
		rec.right=dpToPixels(rec.right,dens);
		rec.bottom=dpToPixels(rec.bottom,dens);
	}
	
	/**
	 * Result truncates toward zero: with fDensity 1.5, dens 1 and d 7, 10.5 becomes 10.
	 */
	public int dpToPixels(float d,float dens){
		// dens-скалирование дпи из атрибутов, а fDens относительная плотность тек устройства
		return (int) ((double) (fDensity * dens) * d);
	}
	
	public Bitmap getCachedBitmap(String name) {
		return cached_bitmaps.get(name);
	}

	public Bitmap getImageBitmap(String name) {
		return images.get(name);
	}
	
	public Boolean isCachedBitmap(String name) {
		return cached_bitmaps.containsKey(name);
	}

	/**
	 * Stores a mutable copy so later edits to the caller's bitmap don't reach the cache; returns
	 * the bitmap previously stored under the name, or null.
	 */
	public Bitmap putCachedBitmap(String name, Bitmap bitmap) {
		return cached_bitmaps.put(name, bitmap.copy(bitmap.getConfig(), true));
	}
	
	public  interface ISkin {

		public Skin getSkin();

		public String getVKID();

	}

	
}

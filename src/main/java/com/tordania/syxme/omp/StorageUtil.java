/*
 * Persists app state in three places: a private SharedPreferences store, the default preferences
 * used for settings, and files in a hidden folder on external storage. Typed getters and setters
 * look up the matching preferences store on each call and write through apply, so they need no
 * set-up order beyond construction. File helpers read and write whole UTF-8 files, and the
 * equalizer JSON and a metadata.dat playlist cache are kept through them. loadCache parses that
 * cache, renames media files to new hashes on a worker thread, pushes each entry into a database
 * and reports progress through RegenCache callbacks, the last of them posted to the given Handler.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordania.syxme.omp.space.AuthFields;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.db.DatabaseHandler;
import com.tordania.syxme.omp.space.equalizer.CustomEQ;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class StorageUtil {

    public static final String old_name = "com.tordania.STORAGES";
    /**
     * Reassigned by every private-store method before use, so it only ever holds the store last
     * looked up and carries no state between calls.
     */
    private SharedPreferences preferences;
    /**
     * Name of the earlier private store; only reload_to_new_versions_storage reads from it.
     */
    private final String STORAGE_old = " ccom.tordania.syxme.omp.STORAGE";
    /**
     * Current private store holding auth fields, the serialized appConfig, user age and other
     * values set by setString, setInt and setLong.
     */
    private final String STORAGE = "com.tordania.syxme.omp.STORAGEX";
    private final String DEL_FILE = String.valueOf('\u001e');
    private final String DEL_PARAM = String.valueOf('\u001f');
    private Context context;

    /**
     * Copies the four auth keys from the old store into the new one, overwriting what the new
     * store holds. A key missing from the old store is written as null, which SharedPreferences
     * treats as a removal, so absent old values clear the new ones; au_ID instead falls back to
     * "0".
     */
    public void reload_to_new_versions_storage()
    {
        final SharedPreferences old_preferences = context.getSharedPreferences(STORAGE_old, Context.MODE_PRIVATE);
        final SharedPreferences new_preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        System.out.println("NEW_RELOAD_VERSION");
        SharedPreferences.Editor editor = new_preferences.edit();
        editor.putString("au_email", old_preferences.getString("au_email", null));
        editor.putString("auth_cookie", old_preferences.getString("auth_cookie", null));
        editor.putString("au_pass", old_preferences.getString("au_pass", null));
        editor.putString("au_ID", old_preferences.getString("au_ID", "0"));
        editor.apply();
    }

    public StorageUtil(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the whole file content with data.
     */
    public void write_file(File file_path,String data)
    {
        write_file(file_path,data,false);
    }

    /**
     * With add true the bytes are appended, otherwise the file is truncated first. Any exception
     * is printed and swallowed, so callers get no signal that the write failed.
     */
    public void write_file(File file_path,String data,Boolean add)
    {
        OutputStream outputStream = null;
        try{
            if(!file_path.exists())
            {
                // The result only selects which log line is printed; the write goes ahead either
                // way.
                boolean res = file_path.createNewFile();
                if(res)
                    System.out.println("\u0424\u0430\u0439\u043b \u0441\u043e\u0437\u0434\u0430\u043d");
                else
                    System.out.println("\u0424\u0430\u0439\u043b \u043d\u0435 \u0441\u043e\u0437\u0434\u0430\u043d");
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(file_path,add));
            outputStream.write(data.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole file decoded as UTF-8, an empty string for an existing empty file, and
     * null when the file was missing or reading failed.
     */
    public String read_file(File file_path)
    {
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try{
            if(!file_path.exists())
            {
                boolean res = file_path.createNewFile();
                if(res)
                    System.out.println("\u0424\u0430\u0439\u043b \u0441\u043e\u0437\u0434\u0430\u043d");
                else
                    System.out.println("\u0424\u0430\u0439\u043b \u043d\u0435 \u0441\u043e\u0437\u0434\u0430\u043d");
                // A file that had to be created returns null rather than "", so null tells the
                // caller the file did not exist before.
                return null;
            }

            inputStream = new BufferedInputStream(new FileInputStream(file_path));
            baos = new ByteArrayOutputStream();

            // Reads in 32 KB chunks and accumulates them, so file size is bounded only by memory.
            byte[] data = new byte[32768];
            int i;
            while ((i = inputStream.read(data, 0, data.length)) != -1) {
                baos.write(data, 0, i);
            }

            return baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) try { inputStream.close(); } catch (Exception e) { }
        }
        return null;
    }

    /**
     * Falls back to a default CustomEQ when eq.dat is missing, empty or not valid JSON, so callers
     * never receive null.
     */
    public CustomEQ custom_eq_load()
    {
        String text = read_file(new File(get_vkmp_file_path(),"eq.dat"));
        CustomEQ out = new CustomEQ();
        Gson gson = new Gson();
        Type type = new TypeToken<CustomEQ>() {
        }.getType();
        if(text != null && text.length() > 0) {
            try {
                out = gson.fromJson(text, type);
            } catch (Exception e) {
                out = new CustomEQ();
            }
        }
        // Gson yields null for the JSON literal null, which the try block does not catch.
        if(out == null)
        {
            out = new CustomEQ();
        }
        return out;
    }

    /**
     * Overwrites eq.dat with the JSON form of e; custom_eq_load reads it back.
     */
    public void custom_eq_save(CustomEQ e)
    {
        Gson gson = new Gson();
        String out = gson.toJson(e);
        write_file(new File(get_vkmp_file_path(),"eq.dat"),out);
    }

    /**
     * Callbacks from loadCache: onCompleate alone when there is no cache file, onWaitRegen then
     * onWaitRegenCompleate when the cache has entries, and only onWaitRegenCompleate when it is
     * empty or unparsable.
     */
    public interface RegenCache
    {
        public void onCompleate();
        public void onWaitRegen();
        public void onWaitRegenCompleate();
    }

    /**
     * Returns null if metadata.dat is absent or reading fails, and otherwise its full UTF-8 text,
     * also printed to the log with the file path.
     */
    private String metadata_chache_read()
    {
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        String out_file = null;
        try{
            File metadataFile = new File(get_vkmp_file_path(),"metadata.dat");
            if(!metadataFile.exists())
            {
                return null;
            }

            inputStream = new BufferedInputStream(new FileInputStream(metadataFile));
            baos = new ByteArrayOutputStream();

            byte[] data = new byte[32768];
            int i;
            while ((i = inputStream.read(data, 0, data.length)) != -1) {
                baos.write(data, 0, i);
            }

            out_file = baos.toString("UTF-8");
            System.out.println("OUTFILE:" + out_file);
            System.out.println("OUTPATH:" + metadataFile.getAbsolutePath());
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally
        {
            if (inputStream != null) try { inputStream.close(); } catch (Exception e) { }
        }
        return out_file;
    }

    /**
     * Inner (non-static) class, so an instance can only be built through an enclosing StorageUtil.
     */
    public class resCacheHash
    {
        public PlayList list;
        public ArrayList<String> lost_hash;

        public resCacheHash(PlayList list,ArrayList<String> lost_hash)
        {
            this.list = list;
            this.lost_hash = lost_hash;
        }
    }

    /**
     * Runs on the caller's thread up to the point where a worker thread is started; db is used
     * from that worker thread.
     */
    public void loadCache(final RegenCache callback,final Handler handler,final DatabaseHandler db)
    {
        final Gson gson = new Gson();

        Type type = new TypeToken<PlayList>() {
        }.getType();
        PlayList list;

        String json = metadata_chache_read();

        if(json == null) {
            callback.onCompleate();
            return;
        }

        // Malformed JSON becomes an empty list, which leads to the onWaitRegenCompleate-only
        // branch below.
        try {
            list = gson.fromJson(json, type);
        } catch (Exception exp) {
            list = new PlayList();
        }

        if(list != null && list.length() > 0)
        {
            final File dir = get_vkmp_file_path();
            final File thumb_dir = new File(get_vkmp_file_path(),"thumbs");
            callback.onWaitRegen();
            // Final copy so the anonymous Runnable can capture the parsed list.
            final PlayList list1 = list;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < list1.length(); i++) {
                            String hash = list1.array.get(i).hash;
                            String um_hash = list1.array.get(i).getUMHash();
                            // Only entries with a non-null getUMHash are migrated. For example,
                            // hash "a1" with um_hash "b2" sets the entry's hash to "b2" and
                            // renames "_vk_a1" to "_vk_b2" in both the base folder and thumbs.
                            if (um_hash != null) {
                                list1.array.get(i).hash = um_hash;
                                File audioFile = new File(dir, "_vk_" + hash);
                                File audioFileUM = new File(dir, "_vk_" + um_hash);
                                if (audioFile.exists()) {
                                    audioFile.renameTo(audioFileUM);
                                }
                                File audioThumb = new File(thumb_dir, "_vk_" + hash);
                                File audioThumbUM = new File(thumb_dir, "_vk_" + um_hash);
                                if (audioThumb.exists()) {
                                    audioThumb.renameTo(audioThumbUM);
                                }
                            }
                            // Each entry, migrated or not, is pushed to the database with 0 as
                            // second argument.
                            db.pushAudio(list1.get(i), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Delivers onWaitRegenCompleate on the Handler's thread rather than the worker
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onWaitRegenCompleate();
                        }
                    });
                }
            }).start();
        }
        else
        {
            // Called synchronously here, and without a preceding onWaitRegen.
            callback.onWaitRegenCompleate();
        }
    }

    /**
     * Deletes the metadata cache; a missing file is not an error because File.delete just returns
     * false.
     */
    public void _old_remove()
    {
        try {
            new File(get_vkmp_file_path(),"metadata.dat").delete();
        } catch (Exception e){

        }
    }

    /**
     * Reads from the private store, returning null when the key is absent.
     */
    public String getString(String name)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getString(name, null);
    }

    public String getStringSettings(String name)
    {
        return getStringSettings(name,null);
    }

    /**
     * Settings live in the default preferences, separate from the private store used by getString
     * and setString.
     */
    public String getStringSettings(String name,String df)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name, df);
    }

    public Boolean getBooleanSettings(String name)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
    }

    public Boolean getBooleanSettings(String name,Boolean defaultVal)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, defaultVal);
    }

    /**
     * Returns 0 when the key is absent, which cannot be told apart from a stored 0.
     */
    public int getInt(String name)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getInt(name, 0);
    }

    public int getIntSettings(String name)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, 0);
    }

    /**
     * Unlike the one-argument overload, this reads the value as a string and parses it, so the
     * same key cannot serve both; a non-numeric string throws NumberFormatException.
     */
    public int getIntSettings(String name,int df)
    {
        return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(name, String.valueOf(df)));
    }

    /**
     * Always returns true because apply schedules the disk write asynchronously and reports no
     * result.
     */
    public Boolean setStringSettings(String name,String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(name, value);
        editor.apply();
        return true;
    }

    public Boolean setBooleanSettings(String name,Boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(name, value);
        editor.apply();
        return true;
    }

    public Boolean setString(String key,String val)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        editor.apply();
        return true;
    }

    /**
     * Removes the key from the private store; later getString calls for it return null.
     */
    public Boolean rmString(String key)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
        return true;
    }

    public Boolean setIntSettings(String key,int value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
        return true;
    }

    public Boolean setInt(String key,int value)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return true;
    }

    public long getLong(String name)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getLong(name, 0);
    }
    public Boolean setLong(String key,long value)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
        return true;
    }

    /**
     * Reads appConfig JSON from the private store but overrides fullScreen and phone_playlist from
     * the default preferences, both defaulting to true.
     */
    public appConfig loadConfig()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString("appConfig", null);
        Type type = new TypeToken<appConfig>() {
        }.getType();
        if(json == null)
        {
            // On first run a default config is stored and a separate default instance returned, so
            // these two fields are not taken from the settings in this branch.
            saveConfig(new appConfig());
            return new appConfig();
        }
        else
        {
            appConfig res = gson.fromJson(json, type);
            res.fullScreen = defaultPreferences.getBoolean("full_screen",true);
            res.phone_playlist = defaultPreferences.getBoolean("phone_playlist",true);
            return res;
        }
    }

    public void saveConfig(appConfig appcfg)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appcfg);
        editor.putString("appConfig", json);
        editor.apply();
    }

    /**
     * The ID is stored as a string; GetID parses it back.
     */
    public void SaveID(String ID)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("au_ID", ID);
        editor.apply();
    }

    /**
     * Stores an age, not the year: a year 30 below the current one stores 30. Null or non-numeric
     * input stores 0, while getUserYears returns -1 only when nothing was ever saved.
     */
    public void saveUserYears(String IntegerYear)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int years;
        try {
            years = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(IntegerYear);
        } catch (Exception e)
        {
            years = 0;
        }
        editor.putInt("us_years", years);
        editor.apply();
    }

    public void saveUserPol(String PolID)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Integer.valueOf throws here on non-numeric input, which this method does not catch.
        editor.putInt("us_pol", Integer.valueOf(PolID));
        editor.apply();
    }

    /**
     * Returns -1 when saveUserPol has not run.
     */
    public int getUserPol()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getInt("us_pol", -1);
    }

    public int getUserYears()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getInt("us_years", -1);
    }

    /**
     * Parses the stored string in base 10, returning 0 when no ID is stored or it is not a valid
     * long.
     */
    public long GetID()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        try {
            return Long.parseLong(preferences.getString("au_ID","0"),10);
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Stores both fields under au_email and au_pass; GetAuth needs both non-empty.
     */
    public void SaveAuth(String Email,String Password)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("au_email", Email);
        editor.putString("au_pass", Password);
        editor.apply();
    }

    /**
     * Removes the same four keys that reload_to_new_versions_storage migrates.
     */
    public void logout()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("au_email");
        editor.remove("auth_cookie");
        editor.remove("au_pass");
        editor.remove("au_ID");
        editor.apply();
    }

    public void cookieAuthSave(String Cookie)
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("auth_cookie", Cookie);
        editor.apply();
    }

    public String cookieAuthGet()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return preferences.getString("auth_cookie", null);
    }

    /**
     * Returns null when either email or password is missing or empty, so callers can test for
     * stored credentials with a null check.
     */
    public AuthFields GetAuth()
    {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String email = preferences.getString("au_email", "");
        String pass = preferences.getString("au_pass", "");
        if(email.equals("")||pass.equals(""))
        {
            return null;
        }
        return new AuthFields(email ,pass);
    }

    /**
     * A child with an empty name resolves to the same path as the parent, so this is the .omp
     * folder itself.
     */
    public File get_vkmp_file_path() {
        return new File(getDefaultFilePath(),"");
    }

    public static File getDefaultFilePath() {
        // Hidden ".omp" folder in external storage, created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), ".omp");
        // The result of mkdir is not checked; it creates only the last path component, so the
        // storage root must already exist.
        if(!file.exists()) {
            file.mkdir();
        }
        return file;
    }
}

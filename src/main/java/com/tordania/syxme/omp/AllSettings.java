/*
 * Drives a preference screen that lists the bundled default skin plus any .vkmpt archives found in
 * the .omp folder on external storage, and fills three scheme lists from the chosen skin's
 * theme.xml. onCreate builds theme_list with scan_theme_folder, looks up the four ListPreferences,
 * then calls select_theme, which opens either the raw skin resource or an archive and hands the
 * stream to loadMetaInfo to parse style entries into scheme_map and the scheme lists. The change
 * listeners set activity result codes for the caller. A confirm dialog deletes cached files and
 * database rows.
 */
package com.tordania.syxme.omp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.utils.StrUtils;
import com.tordania.syxme.omp.space.EncoderText;
import com.tordania.syxme.omp.space.db.DatabaseHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AllSettings extends PreferenceFragment {
    private File CACHE_DIR;
    private Context ctx;
    private List<Theme> theme_list;

    ListPreference current_select_theme;
    ListPreference current_select_scheme;
    ListPreference current_select_scheme_day;
    ListPreference current_select_scheme_night;
    /**
     * Maps each style name to its title; rebuilt on every successful theme.xml parse and read by
     * the scheme listener to turn a chosen name into a summary.
     */
    public HashMap<String, String> scheme_map;

    boolean VIP = false;
    /**
     * Once a theme has been picked, later scheme changes leave the theme's result code in place
     * instead of replacing it.
     */
    private boolean isChangeTheme = false;
    private boolean isChangeScheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme_list = new ArrayList<Theme>();
        // The built-in entry always comes first; its value skin.zip is treated by select_theme
        // like null or empty and mapped to the raw skin resource.
        theme_list.add(new Theme("VKMP", "skin.zip"));
        addPreferencesFromResource(R.xml.pref_general);
        ctx = this.getActivity().getApplicationContext();

        VIP = new StorageUtil(ctx).loadConfig().vip;

        // Must run before the arrays below are sized from theme_list, or found archives would be
        // missing from the list.
        scan_theme_folder();

        findPreference("default_night_theme");

        current_select_theme = (ListPreference) findPreference("current_select_theme");
        current_select_scheme = (ListPreference) findPreference("current_select_scheme");
        current_select_scheme_day = (ListPreference) findPreference("current_select_scheme_day");
        current_select_scheme_night = (ListPreference) findPreference("current_select_scheme_night");

        System.out.println("current_select_theme:" + current_select_theme.getValue());

        // Has to follow the four findPreference lookups, because select_theme and loadMetaInfo
        // write entries, values and summaries into all of them.
        select_theme(current_select_theme.getValue());

        // Parallel arrays: the entry at index i shows title[i] and stores file[i] as the
        // preference value.
        CharSequence[] title = new CharSequence[theme_list.size()];
        CharSequence[] file = new CharSequence[theme_list.size()];
        for (int i = 0; i < theme_list.size(); i++) {
            title[i] = theme_list.get(i).name;
            file[i] = theme_list.get(i).file;
        }
        current_select_theme.setEntries(title);
        current_select_theme.setEntryValues(file);
        current_select_theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Clearing the value makes loadMetaInfo pick the new theme's first style, since it
                // only assigns a default when the value is null; the day and night lists are not
                // cleared and keep their stored values.
                AllSettings.this.current_select_scheme.setValue(null);
                select_theme(String.valueOf(newValue));
                isChangeTheme = true;

                Intent intent = new Intent();
                // Result code 50 is set on every theme change.
                getActivity().setResult(50, intent);
                return true;
            }
        });

        current_select_scheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                isChangeScheme = true;
                // Looks up the title from the currently loaded theme; a name not in scheme_map
                // gives a null summary.
                AllSettings.this.current_select_scheme.setSummary(scheme_map.get(newValue));
                // Result code 49 is only set while no theme change has happened in this screen, so
                // 50 wins if both occur.
                if (!isChangeTheme) {
                    Intent intent = new Intent();
                    getActivity().setResult(49, intent);
                }
                return true;
            }
        });

        // The click only opens the confirmation dialog; deletion happens in its positive button.
        findPreference("remove_cache").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                message("Внимание", "Вы уверены что хотите удалить кэш?");
                return false;
            }
        });
    }


    /**
     * Null, empty or skin.zip selects the bundled resource with no key; any other value is a file
     * name inside the .omp folder, read with a key built from StrUtils.mdhj.
     */
    private void select_theme(String themeFile) {
        try {
            if ((themeFile == null) || themeFile.equals("skin.zip") || themeFile.equals("")) {
                current_select_theme.setSummary("OMP - Default");
                loadMetaInfo(getActivity().getApplicationContext().getResources().openRawResource(R.raw.skin), null);
            } else {
                File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), ".omp");
                File f = new File(CACHE_DIR, themeFile);
                // Drops the last six characters, the length of .vkmpt, so dark.vkmpt is shown as
                // dark.
                current_select_theme.setSummary(themeFile.substring(0, themeFile.length() - 6));
                try {
                    byte[] key = (StrUtils.mdhj(ctx)).getBytes("UTF-8");
                    // The key bytes go to the native copyBufferx before the archive stream is
                    // opened and parsed.
                    App.copyBufferx(key);
                    loadMetaInfo(new FileInputStream(f), key);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks zip entries until the first one named theme.xml (any case), buffers it in memory,
     * passes it through EncoderText.encode when a key is given, and parses it as XML. Only direct
     * children of the root element named style are used, each supplying a title and a name
     * attribute. The method returns right after handling that entry, so later entries are never
     * read, and any exception reaching the outer catch is silently dropped.
     */
    public void loadMetaInfo(InputStream is, byte[] key) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(is)) {
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                // Lower-casing lets THEME.XML or Theme.xml match too.
                String zname = ze.getName().toLowerCase();
                if (zname.equals("theme.xml")) {
                    int nRead;
                    byte[] data = new byte[1024];
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    // On a ZipInputStream, -1 marks the end of the current entry, so only
                    // theme.xml's bytes are collected.
                    while ((nRead = zis.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    if (zname.equals("theme.xml")) {
                        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                        domFactory.setNamespaceAware(true);

                        try {
                            DocumentBuilder builder = domFactory.newDocumentBuilder();
                            // theme.xml is stored encoded when a key is given
                            byte[] themeXml = null;
                            if (key != null) {
                                themeXml = EncoderText.encode(buffer.toByteArray(), key);
                            } else {
                                themeXml = buffer.toByteArray();
                            }
                            Document doc = builder.parse(new ByteArrayInputStream(themeXml));

                            Element root = doc.getDocumentElement();
                            NodeList nodes = root.getChildNodes();

                            scheme_map = new HashMap<String, String>();
                            int len = 0;
                            // A first counting pass sizes the arrays exactly, because non-style
                            // children such as whitespace text nodes also appear in the child
                            // list.
                            for (int j = 0; j < nodes.getLength(); j++) {
                                if (nodes.item(j).getNodeName().equals("style")) {
                                    len++;
                                }
                            }
                            CharSequence[] title = new CharSequence[len];
                            CharSequence[] file = new CharSequence[len];
                            int indx = 0;
                            for (int j = 0; j < nodes.getLength(); j++) {
                                if (nodes.item(j).getNodeName().equals("style")) {
                                    String t = Skin.getAttribute(nodes.item(j), "title");
                                    String f = Skin.getAttribute(nodes.item(j), "name");
                                    title[indx] = t;
                                    file[indx] = f;
                                    // If two styles share a name, both stay in the arrays but the
                                    // map keeps the later title.
                                    scheme_map.put(f, t);
                                    indx++;
                                }
                            }

                            current_select_scheme.setEntries(title);
                            current_select_scheme.setEntryValues(file);

                            current_select_scheme_day.setEntries(title);
                            current_select_scheme_day.setEntryValues(file);
                            // getEntry gives the title for the stored value when it exists among
                            // the new entries, otherwise null; a null value is replaced just
                            // below.
                            current_select_scheme_day.setSummary(current_select_scheme_day.getEntry());

                            current_select_scheme_night.setEntries(title);
                            current_select_scheme_night.setEntryValues(file);
                            current_select_scheme_night.setSummary(current_select_scheme_night.getEntry());


                            if (current_select_scheme.getValue() == null) {
                                current_select_scheme.setValue(String.valueOf(file[0]));
                            }
                            if (current_select_scheme_day.getValue() == null) {
                                current_select_scheme_day.setValue(String.valueOf(file[0]));
                                current_select_scheme_day.setSummary(String.valueOf(title[0]));
                            }
                            if (current_select_scheme_night.getValue() == null) {
                                // With two or more styles the night list defaults to the second,
                                // so styles light then dark give day light and night dark; with
                                // exactly one style both use it.
                                int nightIndex = 0;
                                if (len > 1) {
                                    nightIndex = 1;
                                } else if (len == 1) {
                                    nightIndex = 0;
                                }
                                current_select_scheme_night.setValue(String.valueOf(file[nightIndex]));
                                current_select_scheme_night.setSummary(String.valueOf(title[nightIndex]));
                            }
                            // Runs after the defaults, so a scheme cleared by a theme change shows
                            // the first style's title.
                            current_select_scheme.setSummary(String.valueOf(current_select_scheme.getEntry()));
                            return;
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            // обработка ошибки
                            return;
                        } catch (SAXException ex) {
                            ex.printStackTrace();
                            // обработка ошибки
                            return;
                        } catch (ParserConfigurationException ex) {
                            ex.printStackTrace();
                            // обработка ошибки
                            return;
                        }
                    }
                }
            }
            zis.close();
        } catch (Exception e) {
        }

    }

    /**
     * Non-cancelable confirm dialog, so it closes only through a button; the positive button runs
     * remove_all_chahe before dismissing.
     */
    private void message(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Удалить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                remove_all_chahe();
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }
                )
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Accepts any file whose name contains .vkmpt and drops the last six characters for the
     * display title, so rock.vkmpt is listed as rock with rock.vkmpt as its value.
     */
    private void scan_theme_folder() {
        File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), ".omp");
        if (CACHE_DIR.exists()) {
            File[] files = CACHE_DIR.listFiles();
            for (File file : files) {
                if (file.getName().contains(".vkmpt")) {
                    String name = file.getName();
                    String t_name = name.substring(0, name.length() - 6);
                    theme_list.add(new Theme(t_name, name));
                }
            }
        }
    }

    /**
     * Deletes cached entries under .omp, clears the database opened with that folder's path even
     * when the folder did not exist, and sets result code 37.
     */
    private void remove_all_chahe() {
        File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), ".omp");
        if (CACHE_DIR.exists()) {
            deleteRecursive(CACHE_DIR);
        }

        DatabaseHandler db = new DatabaseHandler(this.ctx, CACHE_DIR.getAbsolutePath());
        db.deleteAll();

        Intent intent = new Intent();
        getActivity().setResult(37, intent);
    }

    private void disable_ad() {
        startActivity(new Intent(getActivity(), vip_accaunt.class));
    }


    public void print_log() {
        try {
            // logcat -d dumps the current log and exits, so the read loop ends at the end of the
            // dump.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line = "";
            while ((line = r.readLine()) != null) {
                log.append(line);
                log.append("\n");
            }

            // The whole dump replaces omp.log; an IOException from the process or reader is
            // ignored.
            appendLog(log.toString());

        } catch (IOException e) {
        }
    }

    /**
     * The file is deleted and recreated on every call, so even with the append flag below omp.log
     * holds only this call's text.
     */
    public void appendLog(String text) {
        File logFile = new File(Environment.getExternalStorageDirectory(), "omp.log");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            logFile.delete();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visits children before the node itself, so a directory whose name starts with _vk can be
     * removed once its contents are gone; other names are kept, but their children are still
     * visited and checked.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        if (fileOrDirectory.getName().startsWith("_vk"))
            fileOrDirectory.delete();
    }

    /**
     * Pairs the name shown in the theme list with the file name stored as its value.
     */
    private class Theme {
        public String name;
        public String file;

        public Theme(String name, String file) {
            this.name = name;
            this.file = file;
        }
    }
}

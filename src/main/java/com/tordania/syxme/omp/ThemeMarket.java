/*
 * Builds the list of theme names and stores the tapped one through Skin.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordania.syxme.omp.skinner.Skin;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the default theme and the theme files in .omp; choosing one sets it and returns 4, on
 * which MainActivity restarts.
 */
public class ThemeMarket extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_market);

        final ArrayList<String> files = new ArrayList<String>();
        // The built-in theme is always first, even if no theme files exist.
        files.add("skin.zip");
        File[] found = new File(Environment.getExternalStorageDirectory(), ".omp").listFiles();
        // listFiles gives null when the folder is missing or unreadable, leaving only the built-in
        // entry.
        if (found != null) {
            for (File file : found) {
                // A substring test, so a name such as "a.vkmpt.bak" is listed too.
                if (file.getName().contains(".vkmpt")) {
                    files.add(file.getName());
                }
            }
        }

        ListView themes = findViewById(R.id.themes);
        themes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, files));
        themes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows files in order, so the tapped position indexes it directly.
                Skin.setThemeFileName(files.get(position), getApplicationContext());
                setResult(4);
                finish();
            }
        });
    }
}

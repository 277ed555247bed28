package com.tordania.syxme.omp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts AllSettings, which sets this activity's result for MainActivity.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new AllSettings()).commit();
    }
}

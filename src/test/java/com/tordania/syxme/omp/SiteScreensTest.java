/*
 * Drives the settings screen and the theme market as real activities and checks the files,
 * preferences and result codes they leave behind. Both tests create the .omp folder on external
 * storage themselves, because the screens read their themes and caches from there.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {

    @Test
    public void settingsOpenWithPrefGeneralAndRemovingCacheReturns37() throws Exception {
        // The folder must exist before files can be created inside it.
        File omp = new File(Environment.getExternalStorageDirectory(), ".omp");
        omp.mkdirs();
        // The _vk_ prefixed file is the cache entry that removal must delete; the .vkmpt file is a
        // theme that must survive.
        File cached = new File(omp, "_vk_1_2");
        File theme = new File(omp, "Dark.vkmpt");
        cached.createNewFile();
        theme.createNewFile();

        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings fragment is found in the content container, where SettingsActivity places
        // it.
        AllSettings settings = (AllSettings) screen.getFragmentManager().findFragmentById(android.R.id.content);
        // With a theme file present but none chosen, the summary still shows the default theme.
        assertEquals("OMP - Default", settings.findPreference("current_select_theme").getSummary());

        Preference remove = settings.findPreference("remove_cache");
        // The click is fired through the listener, which opens a confirmation dialog; the positive
        // button confirms it.
        remove.getOnPreferenceClickListener().onPreferenceClick(remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any posted work from the confirmation finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // After removal the activity reports result code 37.
        assertEquals(37, shadowOf(screen).getResultCode());
        assertFalse(cached.exists());
        assertTrue(theme.exists());
    }

    @Test
    public void themeMarketSetsTheChosenThemeFileAndReturns4() throws Exception {
        File omp = new File(Environment.getExternalStorageDirectory(), ".omp");
        omp.mkdirs();
        // Gives the market a theme file to list.
        new File(omp, "Dark.vkmpt").createNewFile();

        Activity market = Robolectric.buildActivity(ThemeMarket.class).setup().get();
        ListView themes = market.findViewById(R.id.themes);
        // Row 1 is the row that picks Dark.vkmpt, as the preference check below shows.
        shadowOf(themes).performItemClick(1);

        // The choice is stored under the same current_select_theme key that the settings screen
        // shows.
        assertEquals("Dark.vkmpt", PreferenceManager.getDefaultSharedPreferences(market).getString("current_select_theme", null));
        // Choosing a theme sets result 4 and finishes the screen.
        assertEquals(4, shadowOf(market).getResultCode());
        assertTrue(market.isFinishing());
    }
}

/*
 * Checks the code that talks to the app's own site through the server started by StubServer:
 * loading the configuration with its promo tracks, the update download with its failure path, and
 * the offers screen. The server is started once for the class. waitFor idles the main looper every
 * 20 ms for up to 15 s and then asserts the condition, so answers posted to the main thread are
 * delivered while the test waits.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.appConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppSiteTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startSite() {
        StubServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void siteConfigurationIsStoredWithVipFalseAndHandsOnThePromoTracks() throws Exception {
        // The eight slots follow the callback's eight arguments in order. Slot 0 (conf) being set
        // marks the answer, and slot 7 holds the promo element.
        final Object[] answer = new Object[8];
        // The handler is bound to the main looper, which waitFor keeps idling.
        new Server(ctx, null, new Handler(Looper.getMainLooper()), new StorageUtil(ctx).loadConfig(),
                (conf, last, newVer, adUrl, ban, banDescription, liteKeeper, promo) ->
                        System.arraycopy(new Object[]{conf, last, newVer, adUrl, ban, banDescription, liteKeeper, promo}, 0, answer, 0, 8))
                .loadConfiguration();
        waitFor(() -> answer[0] != null);
        // Read back from storage to show the configuration was saved, not only handed to the
        // callback.
        appConfig stored = new StorageUtil(ctx).loadConfig();
        assertFalse(stored.vip);
        assertTrue(stored.ad);

        // loadPromo answers synchronously, as the assertions right after it show without any wait.
        PromoAction promoAction = new PromoAction(null);
        promoAction.setPromoElement((PromoAction.PromoElement) answer[7]);
        final PlayList[] promo = new PlayList[1];
        promoAction.loadPromo(list -> promo[0] = list);
        assertEquals(1, promo[0].length());
        assertEquals("Open Roads", promo[0].get(0).title);
        assertTrue(promo[0].get(0).promo);
    }

    @Test
    public void updateWithANewerVersionOnTheSiteIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The download button is awaited because it becomes enabled only after the version check
        // answers.
        update screen = Robolectric.buildActivity(update.class).setup().get();
        Button download = screen.findViewById(R.id.startDownload);
        waitFor(download::isEnabled);
        assertEquals("1.0.2", ((TextView) screen.findViewById(R.id.last)).getText().toString());
        download.performClick();
        waitFor(screen::isFinishing);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered through the app's content provider from the cache directory, and the
        // file must be non-empty.
        assertEquals("content://com.tordania.syxme.omp.provider/cache/apk_install.apk", install.getDataString());
        assertTrue(new File(screen.getCacheDir(), "apk_install.apk").length() > 0);
    }

    @Test
    public void aFailedUpdateDownloadSaysSoAndShowsItsButtonAgain() throws Exception {
        update screen = Robolectric.buildActivity(update.class).setup().get();
        Button download = screen.findViewById(R.id.startDownload);
        waitFor(download::isEnabled);
        // Replacing update_url after the check points the download at a path whose download fails.
        screen.update_url = "https://player-site.example/app/missing.apk";
        download.performClick();
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        assertEquals("Ошибка загрузки", ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertTrue(download.isEnabled());
    }

    @Test
    public void offersComeFromTheSiteAndOpenTheirPage() throws Exception {
        vip_accaunt screen = Robolectric.buildActivity(vip_accaunt.class).setup().get();
        LinearLayout place = screen.findViewById(R.id.place);
        // The offers are fetched from the site, and one offer means one child view in place.
        waitFor(() -> place.getChildCount() == 1);
        assertEquals("VIP навсегда", ((TextView) place.findViewById(R.id.title)).getText().toString());

        place.findViewById(R.id.item).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Only the page prefix is checked, not the value after i=.
        assertTrue(opened.getDataString().startsWith("https://player-site.example/vip?i="));
    }
}

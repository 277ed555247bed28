package com.tordania.syxme.omp;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.Decoder;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It builds App and the launcher activity from the manifest,
 * takes the activity through its lifecycle with the stand-in servers running, hands the player
 * service to the app as Android would, grants the storage permission the app asks for, runs the
 * main looper until the first screen has loaded, then writes a screenshot of the window and prints
 * the playlists and tracks on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
    public static ServiceController<MediaPlayerService> service;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        print("Playlists", (RecyclerView) activity.AC.getViewBinder("playlists"));
        print("Tracks", (RecyclerView) activity.AC.getViewBinder("trackPlaylist"));
    }

    /** Starts the app as Android would and runs it until the first screen has loaded. */
    public static MainActivity launch() {
        StubServer.start();
        Decoder.install();
        // Robolectric's native graphics look their NIO classes up on first use: done here, on the
        // main thread, before the image loader's threads decode at once and race for them
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no receivers of an earlier run's application
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        service = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.get().onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        if (!run(() -> loaded(activity))) {
            throw new IllegalStateException("the first screen did not load");
        }
        return activity;
    }

    /** Whether the first screen has loaded: the loading panel gone and the playlists there. */
    public static boolean loaded(MainActivity activity) {
        return activity.findViewById(R.id.loadingPanel).getVisibility() != View.VISIBLE && activity.Playlist.length() > 1;
    }

    /** Runs the main looper, its clock keeping pace with the real one, until done holds, for a minute at most. */
    public static boolean run(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static void print(String name, RecyclerView list) {
        System.out.println(name + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder line = new StringBuilder("  ");
            texts(list.getChildAt(i), line);
            System.out.println(line);
        }
    }

    private static void texts(View v, StringBuilder line) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), line);
        }
    }
}

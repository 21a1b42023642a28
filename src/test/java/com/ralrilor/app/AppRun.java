/*
 * main publishes the stub server's address and the start mode as system properties, runs the
 * nested Start class through JUnitCore in the same JVM, prints any failure traces and exits 0 only
 * on success. Start reads those properties and polls the launcher for the activity it starts. It
 * builds that screen from the started intent, collects its texts, and draws the screen with its
 * showing dialogs into one bitmap.
 */
package com.ralrilor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.activity.StatrActivity;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start (README): starts the stub server, then the app under Robolectric from its launcher
 * StatrActivity, waits its two seconds, opens the screen it goes to, prints that screen's visible
 * texts and writes a PNG of it. A run, not a test: it asserts nothing.
 * Arguments: [port (0: a free one)] [later: a later start, straight to the main screen].
 * The PNG goes to the system property ralrilor.png (default target/start-screen.png).
 */
public class AppRun {

    public static void main(String[] args) {
        // This must be set before JUnitCore creates the Robolectric runner, which reads it when it
        // loads the Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("ralrilor.server", "127.0.0.1:" + server.port());
        // Only an exact second argument "later" gives "true"; "Later", or no second argument,
        // gives "false".
        System.setProperty("ralrilor.run.later", String.valueOf(args.length > 1 && "later".equals(args[1])));
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port());
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public static class Start {

        @org.junit.Test
        public void start() throws Exception {
            // The first-run flag is written to the "share" preferences before StatrActivity is
            // built, so the value already exists when the launcher starts; commit writes it
            // synchronously, unlike apply.
            if (Boolean.getBoolean("ralrilor.run.later")) {
                RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                        .edit().putBoolean("isFirstRun", false).commit();
            }
            Activity statr = Robolectric.buildActivity(StatrActivity.class).setup().get();
            Intent next = null;
            // The splash's two seconds pass in real time too, so the app's update check can answer.
            for (int i = 0; i < 25 && next == null; i++) {
                // There are up to 25 rounds, 2.5 s in all. Each sleeps 100 ms of real time, then
                // advances the paused main looper by the same 100 ms, and the loop stops at the
                // first started activity.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(statr).getNextStartedActivity();
            }
            Activity screen = statr;
            if (next != null) {
                // The next screen's class is loaded by name from the started intent and built with
                // that intent, so it receives the same extras.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                // Ten idle rounds with real 100 ms sleeps give background replies about a second
                // to post their results to the main thread before the screen is read.
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            View decor = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : texts(decor, new ArrayList<String>())) {
                System.out.println("  " + text);
            }
            List<View> dialogs = new ArrayList<View>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    dialogs.add(view);
                    System.out.println("Dialog:");
                    for (String text : texts(view, new ArrayList<String>())) {
                        System.out.println("  " + text);
                    }
                }
            }
            File png = new File(System.getProperty("ralrilor.png", "target/start-screen.png"));
            write(decor, dialogs, png);
            System.out.println("PNG: " + png.getAbsolutePath());
        }

        private static List<String> texts(View view, List<String> out) {
            // A hidden view cuts off its whole subtree, because isShown is false for every child
            // of a hidden parent.
            if (!view.isShown()) {
                return out;
            }
            // Off-screen pages (a ViewPager's neighbours) are shown but not visible.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                // Line breaks become " / " so each text prints on one line, e.g. "Hello\nWorld"
                // prints as "Hello / World".
                out.add(((TextView) view).getText().toString().replace("\n", " / "));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), out);
                }
            }
            return out;
        }

        /** Draws the screen, then each showing dialog centred over a dimmed screen. */
        private static void write(View decor, List<View> dialogs, File png) throws Exception {
            // The bitmap takes the decor's laid-out size; with w360dp-h640dp at hdpi (1.5x) that
            // is 540 by 960 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            for (View dialog : dialogs) {
                // Each dialog dims everything drawn before it with half-opaque black, so with two
                // dialogs the screen is darkened twice.
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                int save = canvas.save();
                // Centres the dialog; for example, a 540-wide decor and a 480-wide dialog shift it
                // 30 px to the right.
                canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restoreToCount(save);
            }
            // getAbsoluteFile gives a bare file name such as "a.png" a real parent folder, which
            // mkdirs then creates if it is missing.
            png.getAbsoluteFile().getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }
}

/*
 * Runs the app in Robolectric for a set time, then prints the text, buttons and images of every
 * window and draws them into one PNG. Between looper steps the real thread sleeps, so server
 * replies can arrive on other threads. Windows are printed and drawn in order with the activity's
 * first, and each is centred on the activity's size.
 */
package com.dz.ljxd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The app's start in Robolectric (not part of the test suite): starts the stand-in server,
 * launches OverSeaApplication and OverSeaGameActivity as Android would, lets the main looper run
 * while the server answers, prints what each shown window shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer.start();
        OverSeaGameActivity activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        // Run time comes from the start.seconds system property, 6 seconds by default. Each pass
        // advances 20 ms of looper time and also sleeps 20 ms of real time, so answers from
        // network threads can land in between.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 6) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The activity's window lies under its dialogs.
        View screen = activity.getWindow().getDecorView();
        // The activity's decor view is moved to the front of the list, so it is drawn first and
        // its dialogs are painted over it.
        windows.remove(screen);
        windows.add(0, screen);
        // The bitmap takes the activity window's size; larger windows are clipped to it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            System.out.println("== window " + window.getClass().getSimpleName() + " " + window.getWidth() + "x" + window.getHeight());
            print(window);
            canvas.save();
            // Centres each window on the screen; a 600-pixel-wide dialog on a 1080-pixel screen is
            // shifted right by 240.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/screen.png");
        StubServer.stop();
    }

    private static void print(View view) {
        // Hidden views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested first because it is also a TextView; only TextViews with text are
        // printed.
        if (view instanceof Button) {
            System.out.println("[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable not made from a resource id reports 0, which prints an empty name.
            System.out.println("(image " + (id > 0 ? view.getResources().getResourceEntryName(id) : "") + ")");
        } else if (!(view instanceof ViewGroup)) {
            System.out.println("(" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

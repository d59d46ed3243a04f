package com.dz.ljxd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bririnix.baselibrary.http.MCBaseHttp;
import com.bririnix.baselibrary.privacy.AllowPrivacyDialog;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;
import com.gm88.thirdskeleton.SDKUser;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the stand-in server and the app's launcher activity as Android would, and lets the main
 * looper run while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private static OverSeaGameActivity current;
    protected ActivityController<OverSeaGameActivity> controller;
    protected OverSeaGameActivity activity;

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
        VivoUnionSDK.setWillPay(false);
        SDKUser.getInstance().clearUserInfo();
    }

    @After
    public void stopActivity() throws Exception {
        if (controller == null) {
            return;
        }
        // Volley holds a request to a URL until the answer to the one before is delivered on the
        // main looper, which Robolectric clears between tests: let every answer arrive first.
        Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        Set<?> inFlight = (Set<?>) field.get(MCBaseHttp.getInstance().queue());
        waitFor("the XG server's answers", () -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
        controller.pause().stop().destroy();
    }

    protected OverSeaGameActivity start() {
        controller = Robolectric.buildActivity(OverSeaGameActivity.class).setup();
        activity = controller.get();
        current = activity;
        return activity;
    }

    /** A start with the privacy consent already stored. */
    protected OverSeaGameActivity startAgreed() {
        SharedPreferencesUtils.setIsFirstPrivacy(org.robolectric.RuntimeEnvironment.getApplication(), false);
        return start();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                // not there yet
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the looper and the server run for a while, for checks that something did not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected AllowPrivacyDialog privacyDialog() {
        return (AllowPrivacyDialog) activity.getFragmentManager().findFragmentByTag("AboutAboutAddAccountDialog");
    }

    /** The newest engine of the activity this test started, null before it has one. */
    protected static EgretNativeAndroid engine() {
        EgretNativeAndroid latest = EgretNativeAndroid.latest();
        return latest != null && latest.getRootFrameLayout().getContext() == current ? latest : null;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts of a view tree, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}

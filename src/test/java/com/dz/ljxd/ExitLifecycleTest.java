/*
 * Robolectric tests of leaving the game and of lifecycle delivery. They cover the back key's
 * confirm dialog, engine pause and resume, MCHSDKReflection's lifecycle calls, the splash dialog's
 * two images per orientation with its timing, and GameExitDialog's buttons. Tests that need the
 * engine first wait for it through startWithEngine. Dialogs are driven by clicking a button and
 * then idling the main looper, so posted work has run before the asserts.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.reflection.MCHSDKReflection;
import com.gm88.thirdskeleton.SDKTwoSplashDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ExitLifecycleTest extends AppTestSupport {

    @Test
    public void backKeyAsksVivoExitCancelKeepsGameConfirmSendsZero() {
        // Waits until an engine belongs to this activity, so engine() is not null in the asserts
        // below.
        startWithEngine();
        // The app's own exit listener calls System.exit(0): a listener of the test replaces it.
        List<Integer> results = new ArrayList<>();
        // Replaces the app's exit listener, so confirming records the exit code instead of ending
        // the test process.
        XGApi.getInstance().setSdkExitListener(results::add);
        AlertDialog ask = pressBack();
        String text = texts(ask.getWindow().getDecorView());
        assertTrue(text, text.contains("确定退出游戏吗"));
        // Cancel must only dismiss the dialog: the activity keeps running, the engine is not
        // paused, its view stays attached, and no exit code is recorded.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(engine().isPaused());
        assertTrue(engine().getRootFrameLayout().getParent() != null);
        assertTrue(results.isEmpty());

        AlertDialog again = pressBack();
        // Each back press must build a fresh dialog rather than reshow the dismissed one.
        assertNotSame(ask, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming delivers exactly one exit code, 0.
        assertEquals(List.of(0), results);
    }

    @Test
    public void lifecycleReachesEngineAndEveryProxyCallFindsItsMethod() {
        startWithEngine();
        controller.pause();
        assertTrue(engine().isPaused());
        controller.resume();
        assertFalse(engine().isPaused());

        MCHSDKReflection r = MCHSDKReflection.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // Each MCHSDKReflection call returns whether it found its target method, and all twelve
        // must be true.
        boolean[] found = {
            r.attachBaseContext(app, app.getBaseContext()),
            r.onConfigurationChanged(app, app.getResources().getConfiguration()),
            r.onTerminate(app),
            r.handleIntent(activity, new Intent()),
            r.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent()),
            r.onRequestPermissionsResult(activity, 1, new String[] {"p"}, new int[] {0}),
            r.onStart(activity), r.onRestart(activity), r.onResume(activity),
            r.onPause(activity), r.onStop(activity), r.onDestroy(activity),
        };
        // Comparing against an all-true array of the same length makes a failure report which
        // index was false.
        boolean[] all = new boolean[found.length];
        Arrays.fill(all, true);
        assertArrayEquals(all, found);
    }

    @Test
    public void splashAtInitFollowsOrientationThenCloses() {
        // The landscape qualifier is set before start so that init builds its splash in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        start();
        Dialog atInit = null;
        // Keeps the last SDKTwoSplashDialog among the shown dialogs. If none was shown, atInit
        // stays null and assertSplashRuns fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SDKTwoSplashDialog) {
                atInit = d;
            }
        }
        assertSplashRuns(atInit, R.drawable.splash_landscape, R.drawable.splash_landscape2);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // After rotating to portrait, the test builds a splash itself on the same activity to
        // check the portrait images.
        SDKTwoSplashDialog turned = new SDKTwoSplashDialog(controller.get());
        turned.start();
        assertSplashRuns(turned, R.drawable.splash_portrait, R.drawable.splash_portrait2);
    }

    @Test
    public void gameExitDialogShowsTextsAndCallsItsListeners() {
        start();
        List<String> clicks = new ArrayList<>();
        GameExitDialog dialog = new GameExitDialog(activity);
        dialog.setOnListener(v -> clicks.add("confirm"));
        dialog.setOnListener2(v -> clicks.add("out"));
        dialog.show();
        // texts walks the decor view depth-first, so the expected string gives the title and then
        // the cancel, confirm and log-out labels in layout order, each followed by a newline.
        assertEquals("确定要退出游戏吗？\n取消\n确定\n退出账号\n", texts(dialog.getWindow().getDecorView()));
        click(dialog, R.id.tv_id_card_info_tips_confirm_gm);
        click(dialog, R.id.tv_id_card_info_tips_out_gm);
        assertEquals(List.of("confirm", "out"), clicks);
        // The confirm and log-out buttons run their listeners but leave the dialog open; only
        // cancel dismisses it.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.tv_id_card_info_tips_cancel_gm);
        assertFalse(dialog.isShowing());

        // With no listeners set, confirm and log-out must neither throw nor dismiss, so clicks
        // stays at 2.
        GameExitDialog bare = new GameExitDialog(activity);
        bare.show();
        click(bare, R.id.tv_id_card_info_tips_confirm_gm);
        click(bare, R.id.tv_id_card_info_tips_out_gm);
        assertTrue(bare.isShowing());
        assertEquals(2, clicks.size());
    }

    private void startWithEngine() {
        start();
        waitFor("the engine", () -> engine() != null && engine().getRootFrameLayout().getContext() == activity);
    }

    private AlertDialog pressBack() {
        // onKeyDown must consume the back key by returning true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        return ask;
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only when a click listener is set, so this also checks that
        // each button has one.
        assertTrue(dialog.findViewById(id).performClick());
    }

    /**
     * The expected timeline: the first image is shown at once, the second within 1400 ms, and the
     * dialog is gone by 2800 ms. Exact switch times within those windows are not pinned.
     */
    private static void assertSplashRuns(Dialog splash, int first, int second) {
        ImageView image = splash.findViewById(R.id.sdk_imageView);
        assertTrue(splash.isShowing());
        assertEquals(first, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(second, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(splash.isShowing());
    }
}

/*
 * Robolectric tests of the path from start to game. With consent stored, the activity shows a
 * splash engine. VivoUnionSDK then logs in, the XG server answers user_login, the game token comes
 * from user.login_by_union and game.info, and a game engine loads the accessToken URL under a
 * progress dialog. StubServer's refuse, holdBackground and setBackgroundType choose which step
 * fails, waits or varies. Each test checks how far the path got through the engine's URL,
 * SDKUser's login state and the request counts.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririnix.baselibrary.constant.LoginContants;
import com.gm88.thirdskeleton.SDKUser;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class LoginTest extends AppTestSupport {

    /**
     * The URL a splash engine shows while no game URL is known; tests compare against it to prove
     * no game was loaded.
     */
    private static final String BLANK = "https://www.gm88.com/blank/";
    /**
     * The suffix every game URL must end with.
     */
    private static final String LOGO = "&logo=https://dl03.gm88.com/xmjlogo/ljxd2.png";

    @Test
    public void loginEntersGameWithRisingProgress() {
        // Clears the channel user id first, so the asserts below prove that login set it.
        LoginContants.getInstance().setChannelUserId("");
        EgretNativeAndroid splash = begin();
        ImageView image = (ImageView) splash.getRootFrameLayout().getChildAt(0);
        waitForGame();
        assertTrue(SDKUser.getInstance().isLogin());
        // The stored channel user id must equal the channel_uid sent to user_login.
        assertEquals(StubServer.lastParams("user_login").get("channel_uid"), LoginContants.getInstance().getChannelUserId());
        assertFalse(LoginContants.getInstance().getChannelUserId().isEmpty());
        String url = engine().getUrl();
        // The game URL must point at StubServer's local port, carry accessToken first and end with
        // the logo parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/game/index.html?accessToken=") && url.endsWith(LOGO));
        // After the switch, the splash engine must be emptied and its image must release its
        // drawable.
        assertEquals(0, splash.getRootFrameLayout().getChildCount());
        assertEquals(null, image.getDrawable());
        assertNotSame(splash, engine());
        // The game engine's root must be the first child of the activity's content view.
        assertSame(engine().getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // All fifteen message names must be registered on the game engine.
        for (String name : List.of("@onError", "@onState", "doPay", "doSpot", "share", "setPasteboard", "doGetToken",
                "doLogout", "doCancelLoading", "doBind", "doQuery", "doLanguage", "doEventInfo", "doAdShow", "openURL")) {
            assertTrue(name, engine().hasInterface(name));
        }

        CustomProgressDialog dialog = progressDialog();
        assertTrue(dialog.isShowing());
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        TextView text = dialog.findViewById(R.id.loadingTv);
        waitFor("progress", () -> bar.getProgress() >= 10);
        // The label follows the bar as "N%".
        assertEquals(bar.getProgress() + "%", text.getText().toString());
        // Progress stops at 99 and, as the settle shows, stays there until the game reports it has
        // loaded.
        waitFor("progress 99", () -> bar.getProgress() == 99);
        settle();
        assertEquals(99, bar.getProgress());
        assertEquals("99%", text.getText().toString());
    }

    @Test
    public void otherBackgroundTypePicksSecondImage() {
        // Background type "2" selects web_background_2 for both the splash and the progress
        // dialog.
        StubServer.setBackgroundType("2");
        EgretNativeAndroid splash = begin();
        assertEquals(R.drawable.web_background_2, createdFrom(splash.getRootFrameLayout().getChildAt(0)));
        waitForGame();
        assertEquals(R.drawable.web_background_2, createdFrom(progressDialog().findViewById(R.id.progress_background)));
    }

    @Test
    public void failedBackgroundRequestKeepsFirstImageAndStartsEngine() {
        // A refused background request keeps the first image and still starts the engine, and it
        // is sent exactly once with no retry.
        StubServer.refuse("game.background");
        EgretNativeAndroid splash = begin();
        assertEquals(R.drawable.web_background_, createdFrom(splash.getRootFrameLayout().getChildAt(0)));
        waitForGame();
        assertEquals(R.drawable.web_background_, createdFrom(progressDialog().findViewById(R.id.progress_background)));
        assertEquals(1, StubServer.count("game.background"));
    }

    @Test
    public void backgroundAnswerAfterLoginLeavesGameInPlace() {
        // Holds the background answer until after the game has loaded. Its late arrival must then
        // leave the game engine and its view in place.
        StubServer.holdBackground(true);
        startAgreed();
        waitForGame();
        EgretNativeAndroid game = engine();
        StubServer.holdBackground(false);
        settle();
        assertSame(game, engine());
        assertSame(game.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void doGetTokenAnswersAccessTokenOfGameUrl() {
        EgretNativeAndroid splash = begin();
        // Before login, doGetToken sends nothing back.
        splash.callFromGame("doGetToken", "");
        assertTrue(splash.getSent().isEmpty());
        waitForGame();
        engine().callFromGame("doGetToken", "");
        // After login, exactly one reply is sent: "doGetTokenDone:" followed by the token the
        // server received with game.info.
        assertEquals(List.of("doGetTokenDone:" + StubServer.lastParams("game.info").get("token")), engine().getSent());
    }

    @Test
    public void refusedXgLoginStopsBeforeVerifyAndSplashTapLogsInAgain() {
        // With user_login refused, the path stops there: no union verify, not logged in, and the
        // splash stays on BLANK.
        StubServer.refuse("user_login");
        EgretNativeAndroid splash = begin();
        waitFor("the refused login", () -> StubServer.count("user_login") == 1);
        settle();
        assertEquals(0, StubServer.count("user.login_by_union"));
        assertFalse(SDKUser.getInstance().isLogin());
        assertSame(splash, engine());
        assertEquals(BLANK, splash.getUrl());

        int logins = VivoUnionSDK.getLoginCount();
        // reset clears the refusal, and tapping the splash image starts exactly one more login,
        // which reaches the game.
        StubServer.reset();
        splash.getRootFrameLayout().getChildAt(0).performClick();
        waitForGame();
        assertEquals(logins + 1, VivoUnionSDK.getLoginCount());
        assertTrue(SDKUser.getInstance().isLogin());
    }

    @Test
    public void refusedGameTokenLeavesUserOutOfGame() {
        begin();
        waitForGame();
        assertTrue(SDKUser.getInstance().isLogin());
        // doLogout triggers a new login whose verify is refused. The count becomes 2, one from the
        // first login and one now, and game.info stays at 1.
        StubServer.refuse("user.login_by_union");
        engine().callFromGame("doLogout", "");
        waitFor("the refused verify", () -> StubServer.count("user.login_by_union") == 2);
        settle();
        assertFalse(SDKUser.getInstance().isLogin());
        assertEquals(BLANK, engine().getUrl());
        assertEquals(1, StubServer.count("game.info"));

        StubServer.reset();
        // Second round: verify passes but game.info is refused, with the same result.
        StubServer.refuse("game.info");
        engine().callFromGame("doLogout", "");
        waitFor("the refused game info", () -> StubServer.count("game.info") == 1);
        settle();
        assertFalse(SDKUser.getInstance().isLogin());
        assertEquals(BLANK, engine().getUrl());
    }

    /** Starts with consent stored and waits for this activity's engine with its splash image. */
    private EgretNativeAndroid begin() {
        // Remembers the engine from before start, so the wait accepts only this activity's new
        // splash engine with its image.
        EgretNativeAndroid stale = engine();
        startAgreed();
        waitFor("the splash", () -> engine() != stale && engine().getRootFrameLayout().getChildCount() > 0);
        return engine();
    }

    private static void waitForGame() {
        waitFor("the game URL", () -> String.valueOf(engine().getUrl()).contains("accessToken="));
    }

    /**
     * Returns the first CustomProgressDialog shown, and fails the test if there is none.
     */
    private static CustomProgressDialog progressDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomProgressDialog) {
                return (CustomProgressDialog) d;
            }
        }
        throw new AssertionError("no progress dialog shown");
    }

    /**
     * Returns the resource id the ImageView's drawable was created from; a view that is not an
     * ImageView throws ClassCastException.
     */
    private static int createdFrom(Object view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}

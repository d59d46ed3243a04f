/*
 * Robolectric tests of the messages the game sends through callFromGame: doSpot role reports,
 * doPay, setPasteboard, logouts, loading cancel and the remaining handlers. Results are read from
 * StubServer's recorded requests, VivoUnionSDK's state, log lines under the tag
 * "_OverSeaGameActivity" and the identity of the engine. Each test starts with consent stored and
 * sends messages only once the game URL carries an access token.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.thirdskeleton.SDKUser;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

public class GameMessagesTest extends AppTestSupport {

    /**
     * Quotes are backslash-escaped so that, after String.format fills roleLevel, the text can sit
     * inside the outer "extra" JSON string. With level "35", extra decodes to a role object with
     * roleLevel "35" and roleId "r9".
     */
    private static final String ROLE = "{\\\"roleName\\\":\\\"阿飞\\\",\\\"roleServer\\\":\\\"s7\\\",\\\"roleLevel\\\":\\\"%s\\\",\\\"roleId\\\":\\\"r9\\\"}";

    private void startGame() {
        EgretNativeAndroid old = engine();
        startAgreed();
        // Requires an engine other than the one seen before start, with accessToken in its URL,
        // which means login has finished.
        waitFor("the game URL", () -> engine() != old && String.valueOf(engine().getUrl()).contains("accessToken"));
    }

    private static void spot(String type, String level) {
        // type is either empty or a "spotType":"N", fragment with a trailing comma, so the outer
        // JSON stays valid in both cases.
        engine().callFromGame("doSpot", "{" + type + "\"extra\":\"" + String.format(ROLE, level) + "\"}");
    }

    /**
     * Pays as the game would and returns the level the XG server got with the order. Waits for the
     * pay result too: Volley holds later requests to the same URL until this one is delivered.
     */
    private static String payLevel() {
        // Counts are taken before paying, so the wait below can look for one more pay_create
        // request and one more payment-failed log line than before.
        int before = StubServer.count("pay_create");
        long results = logs("支付失败");
        engine().callFromGame("doPay", "{\"price\":\"600\",\"productId\":\"p1\",\"productName\":\"灵玉\",\"roleId\":\"r9\","
                + "\"roleName\":\"阿飞\",\"serverId\":\"s7\",\"serverName\":\"七服\",\"extra\":\"x\"}");
        waitFor("the pay result", () -> StubServer.count("pay_create") > before && logs("支付失败") > results);
        // Reads the level sent with the most recent pay_create request.
        return StubServer.lastParams("pay_create").get("level");
    }

    private static long logs(String text) {
        // Returns a count rather than a boolean, so callers can wait for one occurrence more than
        // an earlier snapshot.
        return ShadowLog.getLogsForTag("_OverSeaGameActivity").stream().filter(l -> l.msg.contains(text)).count();
    }

    private static boolean logged(String text) {
        return logs(text) > 0;
    }

    @Test
    public void spotRecordsRoleOnServerAndVivoAndSetsPayGrade() {
        startGame();
        spot("\"spotType\":\"2\",", "35");
        // The server's count is checked only after the role listener has logged success, so the
        // request has been answered by then.
        waitFor("the role listener", () -> logged("上传角色信息成功"));
        assertEquals(1, StubServer.count("user_role_record"));
        java.util.Map<String, String> p = StubServer.lastParams("user_role_record");
        assertEquals("r9|35|阿飞|s7|s7", p.get("role_id") + "|" + p.get("level") + "|" + p.get("role_name")
                + "|" + p.get("server_id") + "|" + p.get("server_name"));
        // The role info VivoUnionSDK receives is id|level|name|server|server, the same values the
        // server records.
        assertEquals("r9|35|阿飞|s7|s7", VivoUnionSDK.getRoleInfo().toString());
        // The level from the spot also reaches the next payment.
        assertEquals("35", payLevel());
    }

    @Test
    public void refusedRoleRecordReachesRoleListenerAsFailure() {
        startGame();
        // Even when the server refuses the role record, VivoUnionSDK still gets the role info and
        // the listener logs failure.
        StubServer.refuse("user_role_record");
        spot("\"spotType\":\"3\",", "41");
        waitFor("the role listener", () -> logged("上传角色信息失败"));
        assertFalse(logged("上传角色信息成功"));
        assertEquals("r9|41|阿飞|s7|s7", VivoUnionSDK.getRoleInfo().toString());
    }

    @Test
    public void spotWithoutTypeOnlySetsGradeAndBadExtraChangesNothing() {
        startGame();
        // Before any spot, a payment carries level "1".
        assertEquals("1", payLevel());
        // A spot with no spotType still changes the pay level to 20, yet the last assert shows it
        // sends no role record.
        spot("", "20");
        assertEquals("20", payLevel());
        // Here extra is not a JSON object, once as an array and once as plain text, and both
        // messages leave the level at 20.
        engine().callFromGame("doSpot", "{\"spotType\":\"2\",\"extra\":\"[30]\"}");
        engine().callFromGame("doSpot", "{\"spotType\":\"2\",\"extra\":\"lv 30\"}");
        assertEquals("20", payLevel());
        // settle gives any stray role record time to reach StubServer before the count is checked
        // for zero.
        settle();
        assertEquals(0, StubServer.count("user_role_record"));
    }

    @Test
    public void setPasteboardPutsTextOnClipboard() {
        startGame();
        engine().callFromGame("setPasteboard", "邀请码 X1");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 X1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A logout must swap in a new engine at once showing the web_background_ splash. It must then
     * log in again and load a game engine whose URL differs, since a new token is issued.
     */
    private void assertRelogin(Runnable logout) {
        EgretNativeAndroid game = engine();
        int logins = VivoUnionSDK.getLoginCount();
        logout.run();
        EgretNativeAndroid splash = engine();
        assertNotSame(game, splash);
        ImageView image = (ImageView) splash.getRootFrameLayout().getChildAt(0);
        assertEquals(R.drawable.web_background_, shadowOf(image.getDrawable()).getCreatedFromResId());
        waitFor("a new login and game", () -> VivoUnionSDK.getLoginCount() > logins && engine() != splash
                && String.valueOf(engine().getUrl()).contains("accessToken"));
        assertNotEquals(game.getUrl(), engine().getUrl());
    }

    @Test
    public void doLogoutFromGameShowsSplashAndLogsInAgain() {
        startGame();
        assertRelogin(() -> engine().callFromGame("doLogout", ""));
    }

    @Test
    public void vivoAndSdkLogoutsShowSplashAndLogInAgain() {
        startGame();
        assertRelogin(VivoUnionSDK::logoutAccount);
        // SDKUser's logout and loginSwitch must each lead to the same relogin path as the game's
        // own doLogout.
        assertRelogin(() -> SDKUser.getInstance().logout());
        assertRelogin(() -> SDKUser.getInstance().loginSwitch());
    }

    @Test
    public void progressDialogRestartReloadsAndCancelStopsTimer() {
        startGame();
        // Assumes the newest dialog at this point is the progress dialog shown while the game
        // loads.
        CustomProgressDialog progressDialog = (CustomProgressDialog) latestDialog();
        TextView progress = progressDialog.findViewById(R.id.loadingTv);
        waitFor("some progress", () -> !"0%".equals(progress.getText().toString()));
        EgretNativeAndroid game = engine();
        // Restart resets the label to 0% right away, replaces the engine with one loading the same
        // URL, and leaves the dialog showing.
        progressDialog.findViewById(R.id.progress_dialog_restart).performClick();
        assertEquals("0%", progress.getText().toString());
        assertNotSame(game, engine());
        assertEquals(game.getUrl(), engine().getUrl());
        assertTrue(progressDialog.isShowing());

        // Cancelling must hide the dialog and stop its timer, so the label does not change across
        // a second settle.
        engine().callFromGame("doCancelLoading", "");
        settle();
        assertFalse(progressDialog.isShowing());
        String stopped = progress.getText().toString();
        settle();
        assertEquals(stopped, progress.getText().toString());
    }

    @Test
    public void otherMessagesParsedOrNotKeepTheGameRunning() {
        startGame();
        EgretNativeAndroid game = engine();
        String[][] messages = {{"@onState", "{\"state\":\"start\"}"}, {"@onError", "{\"error\":\"e42\"}"},
                {"share", "{\"shareID\":\"1\",\"shareName\":\"n\"}"}, {"doBind", "{}"}, {"doQuery", "{}"},
                {"doLanguage", "zh"}, {"doEventInfo", "{}"}, {"doAdShow", "{}"}, {"openURL", "https://a.b/"}};
        // Each message is sent three times: with a valid payload, with broken JSON, and with an
        // empty object. None of these may replace the engine or finish the activity.
        for (String[] m : messages) {
            game.callFromGame(m[0], m[1]);
            game.callFromGame(m[0], "{not json");
            game.callFromGame(m[0], "{}");
        }
        settle();
        // Of these messages, only @onState and @onError are checked through their log lines.
        assertTrue(logged("stateEngineStarted"));
        assertTrue(logged("Native get onError message: {\"error\":\"e42\"}"));
        assertSame(game, engine());
        assertFalse(activity.isFinishing());
    }
}

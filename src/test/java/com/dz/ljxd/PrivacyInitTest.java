/*
 * Follows the privacy consent gate before SDK init and login: the first dialog with text from
 * get_protocol, the second tip after a rejection, the back key, a dialog restored on recreate,
 * stored consent, a refused channel_pack_status, and the manifest values given to vivo. Progress
 * is read from VivoUnionSDK's login count, the stored first-privacy flag and the window alpha. The
 * alpha is 0.5 while the first dialog shows and 1.0 once consent is given or the second tip shows.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bririnix.baselibrary.privacy.SdkTextClickableSpan;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class PrivacyInitTest extends AppTestSupport {

    /**
     * StubServer's base, expected as sdkDemainUrl and as the prefix of both links in the second
     * tip.
     */
    private static final String BASE = "http://127.0.0.1:18080";

    @Test
    public void firstStartShowsServerProtocolAndAgreeStartsLogin() {
        start();
        waitFor("the privacy dialog", () -> privacyDialog() != null && privacyDialog().getView() != null);
        // The dialog text is what get_protocol returns for channel 8, the gameChannelId read from
        // the manifest.
        assertTrue(texts(privacyDialog().getView()).contains("Privacy notice for channel 8."));
        assertEquals(0.5f, alpha(), 0f);

        agreeStartsLogin(R.id.btn_privacy_agree, privacyDialog());
        assertNull(privacyDialog());
    }

    @Test
    public void rejectShowsSecondTipWhoseLinksOpenAndExitEndsActivity() {
        DialogFragment tip = reject();
        TextView msg = tip.getView().findViewById(R.id.tv_second_msg);
        Spanned text = (Spanned) msg.getText();
        // Exactly two clickable spans are expected, in order. Each must cover its title and, on
        // click, open its page on the server with ACTION_VIEW.
        SdkTextClickableSpan[] links = text.getSpans(0, text.length(), SdkTextClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"《隐私协议》", BASE + "/mobile/user/privacy.html"},
                {"《用户注册协议》", BASE + "/mobile/user/protocol.html"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(msg);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(expected[i][1], opened.getDataString());
        }

        int logins = VivoUnionSDK.getLoginCount();
        // Exit must finish the activity without any login and leave the first-privacy flag true,
        // so the next start asks again.
        tip.getView().findViewById(R.id.btn_second_exit).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(logins, VivoUnionSDK.getLoginCount());
        assertTrue(SharedPreferencesUtils.getIsFirstPrivacy(activity));
    }

    @Test
    public void secondTipAgreeGoesOnAsFirstAgree() {
        DialogFragment tip = reject();
        agreeStartsLogin(R.id.btn_second_agree, tip);
        assertNull(secondTip());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyOnFirstDialogRejectsIt() {
        start();
        waitFor("the privacy dialog", () -> privacyDialog() != null && privacyDialog().getView() != null);
        int logins = VivoUnionSDK.getLoginCount();
        // True means the dialog handled back itself. It then acts as the reject button: the second
        // tip is shown, no login happens and consent stays unstored.
        assertTrue(privacyDialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertNull(privacyDialog());
        assertTrue(secondTip() != null && secondTip().getView() != null);
        assertEquals(1.0f, alpha(), 0f);
        assertTrue(SharedPreferencesUtils.getIsFirstPrivacy(activity));
        assertEquals(logins, VivoUnionSDK.getLoginCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dialogRestoredWithItsActivityStillAgrees() {
        start();
        waitFor("the privacy dialog", () -> privacyDialog() != null && privacyDialog().getView() != null);
        // Recreation restores the dialog through the fragment manager, and the new activity also
        // shows its own.
        controller.recreate();
        activity = controller.get();
        // The new activity asks for the protocol again and shows a fresh dialog beside the
        // restored one, which has no text: wait for both, so neither comes after the click.
        waitFor("the fresh dialog", () -> activity.getFragmentManager().getFragments().size() == 2);
        DialogFragment restored = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // The restored dialog is the one whose tv_msg is empty, since only the fresh one got
            // the protocol text.
            if (((TextView) f.getView().findViewById(R.id.tv_msg)).getText().length() == 0) {
                restored = (DialogFragment) f;
            }
        }
        assertEquals(0.5f, alpha(), 0f);
        // Agreeing in the restored, textless dialog must still store consent and start login.
        agreeStartsLogin(R.id.btn_privacy_agree, restored);
    }

    @Test
    public void laterStartWithConsentSkipsDialogAndInitsAtOnce() {
        // A new process: the application starts again with consent stored.
        SharedPreferencesUtils.setIsFirstPrivacy(RuntimeEnvironment.getApplication(), false);
        // Running onCreate again reads the stored consent, so initSdk is expected to get
        // passPrivacy true.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(VivoUnionSDK.getConfigInfo().isPassPrivacy());

        int logins = VivoUnionSDK.getLoginCount();
        start();
        waitFor("login", () -> VivoUnionSDK.getLoginCount() > logins);
        assertNull(privacyDialog());
        // With consent stored, no protocol is fetched, but the pack status is still asked for once
        // before login.
        assertEquals(0, StubServer.count("get_protocol"));
        assertEquals(1, StubServer.count("channel_pack_status"));
    }

    @Test
    public void refusedChannelPackStatusFailsInitWithoutLogin() {
        // With the pack status refused, init stops: no login and no privacy dialog.
        StubServer.refuse("channel_pack_status");
        int logins = VivoUnionSDK.getLoginCount();
        startAgreed();
        waitFor("the pack status request", () -> StubServer.count("channel_pack_status") == 1);
        settle();
        assertEquals(logins, VivoUnionSDK.getLoginCount());
        assertNull(privacyDialog());
    }

    @Test
    public void appStartReadsManifestAndGivesAppIdToVivo() {
        GetMetaData meta = GetMetaData.getInstance();
        // Cleared so that onCreate must fill them again from the manifest meta-data.
        meta.app_id = "";
        meta.gameChannelId = "";
        meta.sdkDemainUrl = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("105500", VivoUnionSDK.getAppId());
        // The first-privacy flag is still set here, so vivo is told privacy has not been passed.
        assertFalse(VivoUnionSDK.getConfigInfo().isPassPrivacy());
        assertEquals("8", meta.gameChannelId);
        assertEquals(BASE, meta.sdkDemainUrl);
    }

    /** Clicks the agree button and checks that consent is stored and init goes on to login. */
    private void agreeStartsLogin(int agreeId, DialogFragment dialog) {
        int logins = VivoUnionSDK.getLoginCount();
        dialog.getView().findViewById(agreeId).performClick();
        waitFor("login", () -> VivoUnionSDK.getLoginCount() > logins);
        // Consent removes the dim, and the flag turns false so later starts skip the dialog.
        assertEquals(1.0f, alpha(), 0f);
        assertFalse(SharedPreferencesUtils.getIsFirstPrivacy(activity));
    }

    /** First start, reject on the first dialog: the second tip comes half a second later. */
    private DialogFragment reject() {
        start();
        waitFor("the privacy dialog", () -> privacyDialog() != null && privacyDialog().getView() != null);
        privacyDialog().getView().findViewById(R.id.btn_privacy_reject).performClick();
        // At 400 ms the first dialog is gone but the tip is not yet shown; 150 ms more takes it
        // past the half-second mark.
        idle(400);
        assertNull(privacyDialog());
        assertNull(secondTip());
        idle(150);
        assertTrue(secondTip() != null && secondTip().getView() != null);
        return secondTip();
    }

    private DialogFragment secondTip() {
        // The second tip is found by the tag it is added with.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("SecondPrivacyTipDialog");
    }

    private float alpha() {
        return activity.getWindow().getAttributes().alpha;
    }

    /**
     * Runs main-looper tasks due within ms of Robolectric's clock, including delayed ones such as
     * the tip's.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

/*
 * Drives the game's doPay message through the app after login and checks what reaches StubServer,
 * the vivo pay call and the game. loggedIn collects every code the app sends to the game into
 * codes, and each test waits on that list rather than on fixed delays. The direct path is checked
 * for order parameters, signature, amount and role level. openWap and handOff cover the page path:
 * the app opens XGWapPayActivity, passes payment links on to other apps, and asks the server for
 * the result when the user comes back.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririnix.baselibrary.ui.activity.XGWapPayActivity;
import com.gm88.gmcore.GM;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class PayTest extends AppTestSupport {

    /**
     * Base of the SDK endpoints on StubServer; the notify URL given to vivo and the wap pay page
     * URL are expected to be built on it.
     */
    private static final String XG = "http://127.0.0.1:18080/issuesy/sdk/";
    /**
     * Filled from the GM listener while waitFor reads it, so a copy-on-write list lets reads and
     * adds overlap without a ConcurrentModificationException.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>(); // as sent to the game
    /**
     * Left without its closing brace so a test can add fields such as notifyUrl before closing it,
     * or close it as it is with "}".
     */
    private static final String PAY = "{'price':'6','productId':'p6','productName':'jade','roleId':'r1','roleName':'ming',"
            + "'serverId':'s1','serverName':'one','extra':'cp'";

    private void loggedIn() {
        startAgreed();
        // An accessToken in the game page URL shows that login is done. The listener is set only
        // after that, so messages sent earlier never reach codes.
        waitFor("the game URL", () -> engine().getUrl() != null && engine().getUrl().contains("accessToken"));
        GM.setListener(msg -> codes.add(msg.what));
    }

    private ActivityController<XGWapPayActivity> openWap() {
        // Makes StubServer answer the order with the wap route, so doPay is expected to start
        // XGWapPayActivity.
        StubServer.setWapPay(true);
        engine().callFromGame("doPay", PAY + "}");
        waitFor("the wap pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XGWapPayActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started activity but does not run it, so it is built from the
        // captured intent and taken through create, start and resume.
        return Robolectric.buildActivity(XGWapPayActivity.class, intent).setup();
    }

    /**
     * The web view client must claim the link by returning true from shouldOverrideUrlLoading. The
     * intent it then started is returned, or null if it started none.
     */
    private static Intent handOff(ActivityController<XGWapPayActivity> wap, String link) {
        WebView web = wap.get().findViewById(R.id.wappay_webview);
        assertTrue(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return shadowOf(wap.get()).getNextStartedActivity();
    }

    @Test
    public void doPayReachesVivoAndSendsResultCode() throws Exception {
        loggedIn();
        // willPay is not set yet, so payV2 answers -1 and the game is expected to get 401.
        engine().callFromGame("doPay", PAY + ",'notifyUrl':'http://cp.example/n'}");
        waitFor("code 401", () -> codes.contains(401));
        assertEquals("http://cp.example/n", StubServer.lastParams("order.create").get("notify_url"));
        Map<String, String> sent = StubServer.lastParams("pay_create");
        // No doSpot has reported a role yet, so pay_create carries level 1. After the doSpot
        // below, it carries 37.
        assertEquals("1", sent.get("level"));
        VivoPayInfo info = VivoUnionSDK.getPayInfo();
        // The price goes to vivo in cents: '6' gives 600, and '6.5' further down gives 650.
        assertEquals("600", info.get("orderAmount"));
        assertTrue(info.get("cpOrderNo").startsWith("FF"));
        assertEquals(XG + "channel_notify", info.get("notifyUrl"));
        // vivoSignature must be the MD5 of the sign_data sent to pay_create, in lowercase hex.
        // %032x pads it to 32 digits, keeping the leading zeros that BigInteger drops.
        byte[] sign = MessageDigest.getInstance("MD5").digest(sent.get("sign_data").getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, sign)), info.get("vivoSignature"));
        // extUid is the userName from the vivo login: "local" followed by the package name's
        // hashCode.
        assertEquals("local" + activity.getPackageName().hashCode(), info.get("extUid"));

        // A spotType 3 report carries the role as a JSON string nested inside extra; its roleLevel
        // 37 is what the next pay_create sends.
        engine().callFromGame("doSpot", "{'spotType':'3','extra':\"{'roleName':'ming','roleServer':'s1',"
                + "'roleLevel':'37','roleId':'r1'}\"}");
        VivoUnionSDK.setWillPay(true);
        engine().callFromGame("doPay", PAY + "}");
        waitFor("code 400", () -> codes.contains(400));
        // Without notifyUrl in the message, order.create gets no notify_url parameter at all.
        assertNull(StubServer.lastParams("order.create").get("notify_url"));
        assertEquals("37", StubServer.lastParams("pay_create").get("level"));
        // One code per pay, in order: 401 for the unpaid answer, then 400 for the paid one.
        assertEquals(Arrays.asList(401, 400), codes);

        engine().callFromGame("doPay", PAY.replace("'6'", "'6.5'") + "}");
        // The code itself is not checked here, only that one more arrived, so waiting on the count
        // is enough before reading the amount.
        waitFor("a third code", () -> codes.size() == 3);
        assertEquals("650", VivoUnionSDK.getPayInfo().get("orderAmount"));
    }

    @Test
    public void payBeforeLoginAsksToLogInAndCreatesNoOrder() {
        // With user_login refused there is no session, so doPay must show the log-in toast and
        // create no order.
        StubServer.refuse("user_login");
        startAgreed();
        // engine() must exist before callFromGame can be used.
        waitFor("the refused login", () -> StubServer.count("user_login") == 1 && engine() != null);
        engine().callFromGame("doPay", PAY + "}");
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.count("order.create"));
    }

    @Test
    public void badMessageMakesNoOrderAndRefusalsSend401() {
        loggedIn();
        // Dropping extra makes the message invalid. No order is made, and no code is sent either,
        // since codes holds just one entry after the next pay.
        engine().callFromGame("doPay", PAY.replace(",'extra':'cp'", "") + "}");
        settle();
        assertEquals(0, StubServer.count("order.create"));

        StubServer.refuse("pay_create");
        // Kept so assertSame can show that payV2 was never reached once pay_create was refused.
        VivoPayInfo before = VivoUnionSDK.getPayInfo();
        engine().callFromGame("doPay", PAY + "}");
        waitFor("401, pay_create refused", () -> codes.size() == 1);
        assertEquals(1, StubServer.count("pay_create"));
        assertSame(before, VivoUnionSDK.getPayInfo());

        StubServer.refuse("order.create");
        engine().callFromGame("doPay", PAY + "}");
        waitFor("401, order refused", () -> codes.size() == 2);
        assertEquals(Arrays.asList(401, 401), codes);
        // A refused order.create stops before pay_create, so that count stays at 1.
        assertEquals(1, StubServer.count("pay_create"));
    }

    @Test
    public void wapPayLoadsPageAndHandsPayLinksToApps() {
        loggedIn();
        var wap = openWap();
        WebView web = wap.get().findViewById(R.id.wappay_webview);
        String order = wap.getIntent().getStringExtra("ff_order");
        // The page loaded is wap_pay with the order number taken from the ff_order extra.
        assertEquals(XG + "wap_pay?ff_order=" + order, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Plain https links stay inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        // Coming back before any link was handed off must not query the result, even after two
        // more seconds.
        wap.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(0, StubServer.count("wap_pay_result"));

        boolean[] cancelled = {false};
        // An SSL error must be cancelled; the handler only records whether cancel was called.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        for (String link : new String[] {"weixin://wap/pay?ff_order=" + order, "https://x/?to=alipays://platformapi/a"}) {
            Intent app = handOff(wap, link);
            assertEquals(Intent.ACTION_VIEW, app.getAction());
            assertEquals(link, app.getDataString());
        }
    }

    @Test
    public void wapPayResultIsQueriedWhenUserComesBack() throws Exception {
        loggedIn();
        var unpaid = openWap();
        // This order was never confirmed, so the query on resume finds it unpaid: code 401, and
        // the activity finishes.
        handOff(unpaid, "weixin://wap/pay?a=1");
        unpaid.pause().resume();
        waitFor("code 401", () -> codes.contains(401));
        assertTrue(unpaid.get().isFinishing());

        var paid = openWap();
        String order = paid.getIntent().getStringExtra("ff_order");
        // Requesting wap_pay_confirm makes StubServer treat this order as paid. Reading the body
        // lets the request finish before the hand-off.
        try (InputStream in = new URL(XG + "wap_pay_confirm?ff_order=" + order).openStream()) {
            in.readAllBytes();
        }
        handOff(paid, "alipays://platformapi/b");
        paid.pause().resume();
        waitFor("code 400", () -> codes.contains(400));
        assertTrue(paid.get().isFinishing());
        // The result query must name the same order the page was opened with.
        assertEquals(order, StubServer.lastParams("wap_pay_result").get("ff_order"));
        assertEquals(Arrays.asList(401, 400), codes);
    }
}

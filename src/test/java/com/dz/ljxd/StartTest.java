/*
 * Checks the first start: the engine's root view gets the splash image first, then the privacy
 * dialog shows the text StubServer returned for channel 8, with the protocol fetched only once.
 */
package com.dz.ljxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import stubserver.StubServer;

public class StartTest extends AppTestSupport {

    @Test
    public void startShowsSplashThenPrivacyDialogWithServerText() {
        start();
        waitFor("the engine's root view", () -> engine() != null && engine().getRootFrameLayout().getChildCount() > 0);
        ViewGroup root = engine().getRootFrameLayout();
        assertTrue(root.getParent() != null);
        ImageView splash = (ImageView) root.getChildAt(0);
        // The splash is the root's first child, made from the web_background_ drawable.
        assertEquals(R.drawable.web_background_, shadowOf(splash.getDrawable()).getCreatedFromResId());

        waitFor("the privacy dialog", () -> privacyDialog() != null && privacyDialog().getView() != null);
        String text = texts(privacyDialog().getView());
        assertTrue(text, text.contains("渠道 8"));
        // Exactly one get_protocol request may be made for the dialog.
        assertEquals(1, StubServer.count("get_protocol"));
    }
}

/*
 * A clickable text span that opens its url with an ACTION_VIEW intent started from the given
 * activity, and draws its text in a fixed colour with no underline.
 */
package com.bririnix.baselibrary.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SdkTextClickableSpan extends ClickableSpan {
    /**
     * Parsed into a Uri on every click, not at construction.
     */
    String url = "";
    private Activity mActivity;
    public SdkTextClickableSpan(Activity  activity,String url) {
        mActivity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the standard link colour and underline, which the next two calls override.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#21b1eb"));

        ds.setUnderlineText(false);
    }
}

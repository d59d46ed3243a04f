/*
 * Shows a full-screen splash dialog with two images in sequence, then dismisses itself. Each image
 * is chosen as the landscape or portrait drawable by the current orientation. start calls show,
 * which runs onCreate and initView to load the first image. After 1400 ms the second image
 * replaces it, and 1400 ms after that the dialog closes, so the sequence lasts about 2.8 seconds.
 * The style, layout, view ID and drawables are all looked up by name through
 * UCommUtil.readResources.
 */
package com.gm88.thirdskeleton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gmutils.UCommUtil;

import java.util.Timer;

public class SDKTwoSplashDialog extends Dialog{

    private Context mContext;
    private ImageView img;
    private Timer mTimer;

    public SDKTwoSplashDialog(Context context) {
        super(context, UCommUtil.readResources(context, "sdk_dialog", "style"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which initView calls next;
        // Android throws if a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    private void initView(){
        View view =  LayoutInflater.from(mContext).inflate(UCommUtil.readResources(mContext, "sdk_splash", "layout"), null, false);
        setContentView(view);
        img = view.findViewById(UCommUtil.readResources(mContext, "sdk_imageView", "id"));
        if (UCommUtil.getIsLandScape(mContext)){
            img.setImageResource(UCommUtil.readResources(mContext, "splash_landscape", "drawable"));
        }
        else {
            img.setImageResource(UCommUtil.readResources(mContext, "splash_portrait", "drawable"));
        }

    }

    public void start(){
        show();
        // Posting to the main looper keeps the image swap on the UI thread.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Orientation is read again at swap time, so a rotation during the first 1400 ms
                // gets the matching second image.
                if (UCommUtil.getIsLandScape(mContext)){
                    img.setImageResource(UCommUtil.readResources(mContext, "splash_landscape2", "drawable"));
                }
                else {
                    img.setImageResource(UCommUtil.readResources(mContext, "splash_portrait2", "drawable"));
                }

                // A Handler with no looper binds to the thread running this callback, which is the
                // main thread here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img = null;
                        dismiss();
                    }
                }, 1400);

            }
        },1400);
    }
}

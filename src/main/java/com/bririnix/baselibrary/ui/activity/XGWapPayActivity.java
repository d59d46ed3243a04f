/*
 * Shows a wap payment page in a WebView, hands WeChat and Alipay app-scheme links to those apps,
 * then asks the server for the order's result when the user comes back. onCreate reads the page
 * link and order id from the launching Intent, and initView loads the link.
 * shouldOverrideUrlLoading records the pay type when it sees a WeChat or Alipay link. onResume
 * starts the result query only once both the pay type and the order id are set. resultHandler
 * turns the reply into an SdkPayResult, passes it to PayCreateEvent and closes the activity.
 */
package com.bririnix.baselibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.http.request.WappayResultRequest;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.XGInflaterUtils;

/**
 * @desc wap支付弹框界面
 */
public class XGWapPayActivity extends Activity {
    private String TAG = "XGWapPayActivity";

    private String url; //wap支付链接

    private String ffPayOrder;
    private String ffPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XGInflaterUtils.getLayout(this, "fenfa_activity_wappay"));

        // Either extra may be absent; a null order id means onResume never sends a query.
        url = getIntent().getStringExtra("pay_url");
        ffPayOrder = getIntent().getStringExtra("ff_order");
        initView();
    }

    private void initView() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.w(TAG, "加载的链接：" + url);
                boolean res = true;
                // WeChat links are matched by prefix and Alipay links by a substring anywhere in
                // the URL. Both branches return true, so the WebView never loads the scheme URL
                // itself. ffPayType is set before startActivity, so even when launching the app
                // throws and is only logged, the next onResume still queries the result.
                if (url.startsWith("weixin://wap/pay?")) {
                    ffPayType = "weixin";
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        MyLog.e(TAG, "吊起微信客户端支付异常：" + e.toString());
                    }
                } else if (url.contains("alipays://platformapi")) {
                    ffPayType = "alipay";
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "吊起支付宝客户端支付异常：" + e.toString());
                    }
                } else {
                    // Any other link gets the default WebViewClient handling, so the WebView loads
                    // it as a normal page.
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation, so
                // such a page stays blank.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        WebView webView = findViewById(XGInflaterUtils.getControl(this, "wappay_webview"));
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, but ffPayType is still null then, so the query only
        // happens after a pay link was handled.
        if (!TextUtils.isEmpty(ffPayType) && !TextUtils.isEmpty(ffPayOrder)) {
            // new Handler() binds to the calling thread's looper, which is the main thread in
            // onResume; the query is posted 1000 ms after resuming.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WappayResultRequest wappayResultRequest = new WappayResultRequest(resultHandler);
                    wappayResultRequest.setOrderId(ffPayOrder);
                    wappayResultRequest.post();
                }
            }, 1000);
        }
    }

    Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 17 gives errorCode 0 and what 18 gives errorCode 1, each with msg.obj as the
            // message; any other what still reports an SdkPayResult with its defaults and
            // finishes.
            SdkPayResult xgSdkPayResult = new SdkPayResult();
            switch (msg.what) {
                case 17: // 支付结果查询成功
                    xgSdkPayResult.setErrorCode(0);
                    xgSdkPayResult.setErrorMesage(msg.obj.toString());
                    break;
                case 18: // 支付结果查询失败
                    xgSdkPayResult.setErrorCode(1);
                    xgSdkPayResult.setErrorMesage(msg.obj.toString());
                    break;
            }
            PayCreateEvent.getInstance().payCallBack(xgSdkPayResult);
            finish();
        }
    };
}

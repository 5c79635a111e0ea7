/*
 * Shows a web page named in the launching intent inside a WebView, with a title bar, a loading
 * overlay and a no-network hint. onCreate runs setContentLayout, findViewById and initWidgets in
 * that order. The first reads the url, the title and two flags from the intent, and adds a device
 * id parameter to the url for the shop case. The second binds the views, and the third configures
 * the WebView and loads the url. The back key and both back buttons lead to backToPrePage, which
 * blanks the page and finishes, opening the home screen first when the splash flag was set.
 */
package com.belnomex.bevatingting.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.utils.DeviceInfoManager;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;
import com.umeng.message.PushAgent;

public class WebViewActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Log tag; it is the simple class name, and the link and download handlers below use it too.
     */
    private final String TAG = getClass().getSimpleName();

    private WebView webView;
    private View returnView;
    private View loadingProg;
    private TextView titleTv;
    private ImageButton ibtnBack;
    private TextView mHintTv;
    public Intent mIntent;
    private String url;
    private String title;
    /**
     * Read from the isBevaShop extra; when true, setContentLayout appends an imei query parameter
     * to the url.
     */
    private boolean isBevaShop = false;
    /**
     * Read from the isSplashRec extra; when true, backToPrePage opens HomeActivity before
     * finishing.
     */
    private boolean mIsSplashRec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // com.umeng.message
        PushAgent.getInstance(this).onAppStart();
        // The order matters: setContentLayout inflates the layout and sets the url, findViewById
        // needs that layout, and initWidgets uses both the views and the url.
        setContentLayout();
        findViewById();
        initWidgets();
    }

    public void setContentLayout() {
        setContentView(R.layout.webview_layout);
        mIntent = getIntent();

        url = mIntent.getStringExtra("url");
        title = mIntent.getStringExtra("title");
        isBevaShop = mIntent.getBooleanExtra("isBevaShop", false);
        mIsSplashRec = mIntent.getBooleanExtra("isSplashRec", false);

        if (isBevaShop) {// 贝瓦商城附加设备imei
            // The separator depends on whether the url already has a query, e.g. "shop" becomes
            // "shop?imei=<id>" while "shop?a=1" becomes "shop?a=1&imei=<id>".
            if (!url.contains("?"))
                url = url + "?imei=" + DeviceInfoManager.getInstance(this).getIMEI();
            else
                url = url + "&imei=" + DeviceInfoManager.getInstance(this).getIMEI();
        }
        Log.i(TAG, "Promotion Url---" + url);
    }

    /**
     * Takes no arguments, so it overloads rather than overrides the Activity lookup method, and it
     * must run after setContentView.
     */
    public void findViewById() {
        webView = (WebView) findViewById(R.id.promotion_webview);
        returnView = findViewById(R.id.promotion_return);
        loadingProg = findViewById(R.id.loading_layout);
        titleTv = (TextView) findViewById(R.id.promotion_title);
        mHintTv = (TextView) findViewById(R.id.promotion_hint);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToPrePage();
            }
        });
    }

    public void initWidgets() {
        new MobclickAgentJSInterface(this, webView, new WebChromeClient());

        // A null or empty title leaves the title view showing its layout text.
        if (title != null && !"".equals(title)) {
            titleTv.setText(title);
        }
        Log.i(TAG, "initWidgets");
        returnView.setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with these two app schemes go to an external app through ACTION_VIEW; if
                // no app can handle them, the failure is only logged and the page stays open.
                if (url.startsWith("mqqwpa://") || url.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "No activity for url: " + url, e);
                    }
                } else {
                    // Every other link loads in this same WebView, and returning true tells the
                    // WebView not to navigate by itself.
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Works with onPageStarted so that the loading overlay is visible from each page
                // start until that page finishes.
                loadingProg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingProg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The toast shows the WebView's own error description after a short prefix.
                TipToast.makeText(WebViewActivity.this.getBaseContext(), "网页错误:" + description, Toast.LENGTH_SHORT).show();
            };
        });

        webView.getSettings().setJavaScriptEnabled(true); //设置启用 JavaScript 执行。默认的是 false。
        /* API 11-16 上移除系统注入的 searchBoxJavaBridge_ 接口 */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            fixWebView();
        webView.getSettings().setAppCacheEnabled(true); //设置使用的是 Application Cache
        webView.getSettings().setDomStorageEnabled(true); //设置启用的 DOM 的 storage 的API

        // StrictMode 检测策略
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // Like the thread policy above it, this policy applies to the whole process from here on,
        // not only this screen, and it only logs violations, here for SQLite objects that were not
        // closed.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .build());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The app does not save downloads; WebViewDownloadListener passes the URL to whatever app
        // can open it.
        webView.setDownloadListener(new WebViewDownloadListener());

        // Without a connection nothing is loaded and the hint text takes the WebView's place;
        // nothing in this class tries again later.
        if(NetUtil.isNetworkConnected()) {
            webView.setVisibility(View.VISIBLE);
            mHintTv.setVisibility(View.GONE);
            webView.loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
            mHintTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeJavascriptInterface first appears at API 11, and the NewApi suppression relies on the
     * version check at the call site.
     */
    @SuppressLint("NewApi")
    private void fixWebView() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // If no app can open the download URL, the failure is only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "No activity for download: " + url, e);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the return view is routed here; ibtnBack has its own listener, which has the same
        // effect.
        switch (v.getId()) {
            case R.id.promotion_return:
                backToPrePage();
                break;
        }
    }

    private void backToPrePage() {

        // Replaces the current page with a near-empty document before the activity goes away.
        loadBlank();
        if(mIsSplashRec){
            HomeActivity.startSelf(this);
            finish();
        }
        else {
            finish();
        }
    }

    // 监听Android系统的返回键按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back first walks the WebView history and leaves the screen only when there is no page to
        // go back to; returning true consumes the key, so the default back action does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                backToPrePage();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and resume calls here must stay paired with the page-end and pause calls
        // in onPause, under the same page name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);

    }

    private void loadBlank() {
        // A tiny inline HTML document is loaded as data, so no network request is made.
        webView.loadData("<a> </a>", "text/html", "utf-8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

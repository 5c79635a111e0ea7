// Stand-in for the Umeng analytics bridge for web pages: it only installs the given chrome client.
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}

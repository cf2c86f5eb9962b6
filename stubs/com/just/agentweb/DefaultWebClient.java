package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the outside web library's page client (see AgentWeb): pages of the web stay in
 * the view; other schemes are dropped when unknown links are intercepted.
 */
public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {ASK}

    private final boolean interceptUnknownUrl;

    DefaultWebClient(boolean interceptUnknownUrl) {
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        boolean web = "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
        return !web && interceptUnknownUrl;
    }
}

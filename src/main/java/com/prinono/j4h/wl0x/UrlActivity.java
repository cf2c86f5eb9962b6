/*
 * Shows a web page in an AgentWeb view placed inside ll_web, loading the URL saved under the
 * "myUrl" preference key, and closes itself when that key holds no URL. initViews builds the web
 * view once. The pause, resume and destroy overrides pass each lifecycle event on to AgentWeb, but
 * only after it has been built. The chrome client keeps the title text and the tips label in step
 * with the page as it loads. The close button walks back through the page history before it
 * finishes the activity; the finish button closes the activity at once.
 */
package com.prinono.j4h.wl0x;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.prinono.j4h.wl0x.base.BaseActivity;

/**
 * UrlActivity
 */
public class UrlActivity extends BaseActivity {
    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.tv_web_title)
    public TextView tv_web_title;
    @BindView(R.id.iv_finish)
    public ImageView iv_finish;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    /**
     * Set once in initViews after a URL has been found; every other method must treat it as
     * possibly null.
     */
    public AgentWeb agentWeb;

    @Override
    public void onDestroy() {
        // The base class is told first, and the web view is destroyed after it.
        super.onDestroy();
        if (agentWeb != null && agentWeb.getWebLifeCycle() != null)
            agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_url;
    }

    /**
     * Opens the saved URL; closes the page when no URL is saved.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        adjustTopPadding(iv_notch);
        String myUrl = PreferenceUtil.getString("myUrl", "");
        // getString falls back to "", so a missing key and an empty stored value both close the
        // page.
        if (myUrl.equals("")) {
            // Returning here leaves agentWeb null, which the lifecycle overrides have to
            // allow for.
            finish();
            return;
        }
        // Fills ll_web with the web view, shows the default progress indicator, asks the user
        // before another app opens a link, and loads the URL as soon as the view is ready.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(myUrl);

        iv_close.setOnClickListener(v -> {
            // If the user has followed two links, the first two taps step back one page each and
            // the third tap closes the activity.
            if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                agentWeb.back();
            } else {
                finish();
            }
        });
        iv_finish.setOnClickListener(v -> finish());
    }

    /**
     * As a field initializer this runs during construction, before initViews, so the builder never
     * receives a null client.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tv_web_title != null) tv_web_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The tips label shows while loading is below 70 percent: progress 69 shows it, and 70
            // or more hides it.
            int tip = 70;
            if (newProgress >= tip) {
                if (tv_tips != null) tv_tips.setVisibility(View.INVISIBLE);
            } else {
                if (tv_tips != null) tv_tips.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };
}

package com.just.agentweb;

/**
 * Stand-in for the outside web library's chrome client (see AgentWeb).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}

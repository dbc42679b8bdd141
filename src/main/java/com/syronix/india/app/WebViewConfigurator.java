/*
 * Applies one fixed set of WebView settings. The blockNetImg flag picks between cache-first
 * loading, with DOM storage, database and app cache turned on, and no caching at all. Every call
 * then turns off file access, saved passwords, JavaScript, zoom and wide viewport, and sets
 * single-column layout with UTF-8 as the default encoding.
 */
package com.syronix.india.app;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewConfigurator {
    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(WebView webView, boolean blockNetImg) {
        // A null view is ignored and nothing is configured.
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (blockNetImg) {
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                settings.setAppCacheEnabled(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDefaultTextEncodingName("utf-8");
        }
    }
}

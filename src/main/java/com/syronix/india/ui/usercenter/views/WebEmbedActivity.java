/*
 * Displays the page named by the video_url intent extra in a WebView, with a title line and a load
 * progress bar. WebViewConfigurator prepares the WebView, and the WebViewClient keeps every
 * followed link inside it. The chrome client feeds load progress and page titles to the bar and
 * the title view. When a page finishes, the bar fades out and is hidden, and on a load error it is
 * hidden at once. Back steps through the WebView's history before leaving, and the WebView is
 * paused, resumed and destroyed together with the activity.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syronix.india.app.WebViewConfigurator;
import com.syronix.india.ui.base.BaseActivity;
import com.caishi.astraealib.util.AnimationListeners;
import com.live.hola.chat.R;

public class WebEmbedActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String videoUrl;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_embed);
        webView = (WebView) findViewById(R.id.wb_embed_details);
        titleView = (TextView) findViewById(com.facebook.R.id.title);
        WebViewConfigurator.configure(webView,false);
        webView.setBackgroundResource(android.R.color.transparent);
        webView.setWebViewClient(new WebViewClient() {
            // Loads the clicked link in this same WebView and returns true to mark the URL as
            // handled, so no other app is asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击webview内部链接, 继续加载
                view.loadUrl(url);

                return true;
            }

            // Shows the WebView, then fades the progress bar with disappear_alpha_anim. The bar is
            // hidden only when the animation ends so the fade stays visible, and the title is
            // refreshed from the finished page.
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.disappear_alpha_anim);
                animation.setAnimationListener(new AnimationListeners.SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                progressBar.startAnimation(animation);

                titleView.setText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress <= 100) {//忽略大于100的数字
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                String url = view.getUrl();
                titleView.setText(title);
            }
        });

        // With no URL extra nothing is loaded, so no page-finished callback hides the progress
        // bar.
        videoUrl = getIntent().getStringExtra("video_url");
        if(!TextUtils.isEmpty(videoUrl)) {
            webView.loadUrl(videoUrl);
        }
        progressBar = (ProgressBar) findViewById(R.id.pbar_detail_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // The on-screen back button goes through onBackPressed, so it also steps back through web
        // history first.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and detached from its parent before the activity's own teardown
        // runs.
        webView.destroy();
        ((ViewGroup) webView.getParent()).removeView(webView);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // One history entry is popped per press. After following two links, the first two presses
        // go back through them and the third leaves the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Adds a horizontal ProgressBar as a child of the WebView, turns on JavaScript, and installs its
 * own WebViewClient and WebChromeClient. These clients update the bar and pass page events on to
 * the single OnProgressWebViewListener. Each forward is skipped while the listener is null.
 * Calling setWebViewClient or setWebChromeClient from outside replaces these clients, and with
 * them the bar updates and the listener calls.
 */
package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin load progress bar along its top. Its listener hears of every URL before it
 * loads (loadUrl and the links followed in the page), of each finished page, and of the page's
 * title and icon.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private OnProgressWebViewListener listener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp converted to pixels, for example 9 px at density 3.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView layout params take width, height, x and y, so the bar sits at the top left and
        // spans the full width.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlLoading(view, url);
                }
                // false lets the WebView load the URL itself; the listener is only told of the
                // load and cannot stop or redirect it.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished2(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides when progress reaches 100 and shows again on the next lower value.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle2(view, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (listener != null) {
                    listener.onReceivedIcon2(view, icon);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Gives loads started from code the same onUrlLoading call that followed links get from
        // the client above, before the load begins.
        if (listener != null) {
            listener.onUrlLoading(this, url);
        }
        super.loadUrl(url);
    }

    public void setOnProgressWebViewListener(OnProgressWebViewListener listener) {
        this.listener = listener;
    }

    public interface OnProgressWebViewListener {
        void onUrlLoading(WebView view, String url);

        void onPageFinished2(WebView view, String url);

        void onReceivedTitle2(WebView view, String title);

        void onReceivedIcon2(WebView view, Bitmap icon);
    }
}

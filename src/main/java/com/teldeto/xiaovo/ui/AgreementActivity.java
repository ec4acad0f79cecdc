/*
 * Shows the protocol page from the API's "interface.org.woprotocol" URL in a WebView, with an
 * EmptyLayout that shows loading or error states. initView starts the first load only when there
 * is a network. The WebViewClient callbacks set pageLoading and loadError, which decide whether
 * the overlay hides or shows the error. Tapping the overlay reloads the page when no load is in
 * progress.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class AgreementActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.content)
    FrameLayout content;

    /**
     * Created in code with the application context and added to the content frame; it covers
     * loading and failure, and tapping it retries.
     */
    EmptyLayout emptyLayout;
    /**
     * True from onPageStarted until onPageFinished; a retry tap is ignored while it is true.
     */
    boolean pageLoading = false;
    /**
     * Cleared at the start of each load and set by onReceivedError, so it only reflects the latest
     * load.
     */
    boolean loadError = false; // 加载网页是否错误

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);
        emptyLayout = new EmptyLayout(getApplicationContext());
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap while a page is loading, so repeated taps cannot start overlapping
                // loads.
                if (!pageLoading) {
                    webView.loadUrl(ApiHttpClient.buildUrl("interface.org.woprotocol"));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
            }
        });
        content.addView(emptyLayout);

        // Per the comment, 0 means no network: the page is not requested, the error state is
        // shown, and a tap on the overlay tries again.
        if (TDevice.getNetworkType() != 0) {// 联网状态
            webView.loadUrl(ApiHttpClient.buildUrl("interface.org.woprotocol"));
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        } else {// 未联网
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens followed links inside this WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still runs after an error; this flag tells it to show the error
                // instead of the page.
                loadError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                emptyLayout.setVisibility(View.VISIBLE);
                // Shows the overlay again at the start of every load, including retries, so the
                // loading state covers the page until it finishes.
                loadError = false;
                pageLoading = true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoading = false;
                // On success the overlay is hidden and the page shows; on failure the overlay
                // stays up in the error state and can be tapped to retry.
                if (!loadError) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }


}

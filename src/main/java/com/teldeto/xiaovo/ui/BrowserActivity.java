/*
 * An in-app browser screen that loads the address passed in the "browser_url" intent extra into a
 * ProgressWebView and mirrors each page title in the header. The bottom bar buttons go back, go
 * forward, reload, or hand the starting address to another app. While the user is logged in, the
 * stored login cookie is written into the WebView cookie store before a page on the API host
 * loads. Double-taps on the page toggle the bottom bar with slide animations, and the WebView is
 * resumed, paused and destroyed along with the activity.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.ProgressWebView;

public class BrowserActivity extends BaseFragmentActivity implements ProgressWebView.OnProgressWebViewListener {

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.webview)
    ProgressWebView webview;
    @Bind(R.id.browser_back)
    ImageView browserBack;
    @Bind(R.id.browser_forward)
    ImageView browserForward;
    @Bind(R.id.browser_refresh)
    ImageView browserRefresh;
    @Bind(R.id.browser_system_browser)
    ImageView browserSystemBrowser;
    @Bind(R.id.browser_bottom)
    LinearLayout browserBottom;

    /**
     * Holds the starting address only and never follows later navigation, so the system-browser
     * button always opens the first page.
     */
    private String url;
    private CookieManager cookieManager;
    private Animation showAnimation, hideAnimation;
    /**
     * Starts at 1, so the first double-tap is odd and hides the bar, the second shows it, and so
     * on.
     */
    private int tapCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        super.initView();
        browserBack.setOnClickListener(this);
        browserForward.setOnClickListener(this);
        browserRefresh.setOnClickListener(this);
        browserSystemBrowser.setOnClickListener(this);
        goBack.setOnClickListener(this);

        cookieManager = CookieManager.getInstance();
        final GestureDetector detector = new GestureDetector(BrowserActivity.this, new MyGestureListener());
        showAnimation = AnimationUtils.loadAnimation(BrowserActivity.this, R.anim.anim_in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(BrowserActivity.this, R.anim.anim_out_to_bottom);
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Whatever the detector returns decides whether the WebView's own touch handling
                // is skipped; a false result leaves scrolling and link taps to the WebView.
                return detector.onTouchEvent(event);  //让myGestureListener处理该触摸事件
            }
        });

        webview.setOnProgressWebViewListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        url = getIntent().getStringExtra("browser_url");
        webview.loadUrl(url);

    }

    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        webview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webview.destroy();
    }

    @Override
    public void onBackPressed() {
        // The back key walks the WebView history first and only closes the screen once no earlier
        // page is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            closePage();
        }
    }

    /**
     * The header back button and the back key both end here, so a subclass can override this one
     * method to change how the screen closes.
     */
    protected void closePage() {
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.go_back:
                this.closePage();
                break;
            case R.id.browser_back:
                webview.goBack();
                break;

            case R.id.browser_forward:
                webview.goForward();
                break;
            case R.id.browser_refresh:
                // Reloads by loading the current URL again.
                webview.loadUrl(webview.getUrl());
                break;
            case R.id.browser_system_browser:
                // If no app can handle ACTION_VIEW for the address, startActivity throws, and the
                // toast is shown instead of crashing.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showBottomMessage("网页地址错误");
                }
                break;
        }
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        // 登录 Cookie 只给接口主机上的网页，别的网站拿不到
        if (UserManager.getInstance().isLoggedIn() && Uri.parse(ApiHttpClient.buildUrl("")).getHost().equals(Uri.parse(url).getHost())) {
            // The API host is taken from buildUrl(""), compared with the host of the URL about to
            // load, and the value saved under config key "cookie" is then set for that URL.
            cookieManager.setCookie(url, AppContext.getInstance2().getConfig("cookie"));
        }
    }

    @Override public void onPageFinished2(WebView view, String url) {

    }

    @Override public void onReceivedTitle2(WebView view, String title) {
        tvCenter.setText(title);
    }

    @Override public void onReceivedIcon2(WebView view, Bitmap icon) {

    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // With tapCount at 2 the bar slides in; at 3 it slides out again.
            if (tapCount % 2 == 0) {
                browserBottom.startAnimation(showAnimation);
            } else {
                browserBottom.startAnimation(hideAnimation);
            }
            tapCount++;
            // Returns the default result rather than true, so the double-tap is not reported as
            // consumed.
            return super.onDoubleTap(e);
        }
    }
}

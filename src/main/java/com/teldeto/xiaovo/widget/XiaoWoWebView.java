/*
 * Wraps a WebView that is configured once at construction and then routes link clicks and reports
 * page loading. Clicks on course-play and course-info URLs open native screens through UIHelper.
 * Other URLs load in this same view. The two clients feed an optional listener: start on page
 * start, every progress step, finished at 100, and failed as well when an error arrived after the
 * last start. The loadError flag is the state the two clients share.
 */
package com.teldeto.xiaovo.widget;

import android.graphics.Bitmap;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.UIHelper;

public class XiaoWoWebView extends WebView {

	private WebSettings settings;
	/**
	 * Stays null until setOnXiaoWoWebViewListener is called, so every callback checks it before
	 * use.
	 */
	OnXiaoWoWebViewListener listener;
	boolean loadError = false;

	public void setOnXiaoWoWebViewListener(OnXiaoWoWebViewListener listener) {
		this.listener = listener;
	}

	public XiaoWoWebView(Context context) {
		this(context, null);
	}

	public XiaoWoWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XiaoWoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSettings();
		initClients();
	}

	private void initClients() {
		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Strings that StringUtil.isUrl rejects fall through to the return below, so a
				// click on them does nothing.
				if (StringUtil.isUrl(url)) {
					if (url.contains("course.plan.play")) {
						// The id is the text after the last slash, so ".../course.plan.play/123"
						// gives "123". With no slash, lastIndexOf returns -1, the start index
						// becomes 0, and the whole URL is taken.
						String courseId = url.substring(url.lastIndexOf("/")+1);

						UIHelper.startPlayVideo(getContext(),courseId,"");
					}else if(url.contains("course.info.show")) {
						String courseId = url.substring(url.lastIndexOf("/")+1);

						UIHelper.startCourseDetail(getContext(), courseId, "");
					}else if(url.contains("index.teacherblog.entry")){//博客
						String teacherId = url.substring(url.lastIndexOf("/")+1);
						loadUrl(url);
					}
					else {
						loadUrl(url);
					}
				}
				// Returning true for every URL means the WebView never navigates on its own, so
				// each click goes through the branches above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Cleared on each new page so that a failure from an earlier page is not reported
				// for this one.
				loadError = false;
				if (XiaoWoWebView.this.listener != null) {
					XiaoWoWebView.this.listener.onLoadStarted();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadError = true;
			}
		};
		setWebViewClient(webViewClient);

		// 设置chromeClient
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (listener != null) {
					listener.onProgress(newProgress);
					// At 100, onLoadFinished always fires first, then onLoadFailed follows only if
					// onReceivedError set the flag during this load.
					if (newProgress == 100) {
						listener.onLoadFinished();
						if (loadError) {
							listener.onLoadFailed();
						}
					}
				}
			}
		};
		setWebChromeClient(webChromeClient);
	}

	private void initSettings() {
		settings = getSettings();

		// Runs before initClients in the constructor, so settings are in place before any client
		// callbacks can occur.
		IpFlow.getInstance().setInfo(this);

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 启用数据库
		settings.setDatabaseEnabled(true);
		// Context.getDir creates the app-private "database" directory if it is missing, and its
		// path is reused as the geolocation database location.
		String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// 设置定位的数据库路径
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);

		settings.setLoadsImagesAutomatically(true);
	}

	public interface OnXiaoWoWebViewListener {

		public void onLoadStarted();

		public void onLoadFinished();

		public void onLoadFailed();

		public void onProgress(int progress);
	}
}

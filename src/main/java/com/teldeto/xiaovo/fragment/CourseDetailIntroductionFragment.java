/*
 * Shows a course's introduction page in a WebView and turns link taps in that page into native
 * screens. initView sets up the WebView and makes a tap on the empty layout retry the load, and
 * initData starts the first load. loadContent builds the address from the host activity's course
 * detail, shows the loading state and loads the page. The WebViewClient hides the loading state
 * when a page finishes and shows the error state on failure. It also intercepts each link and uses
 * the link's type parameter to open the VIP center, the login screen or a VIP course list. The url
 * field holds the last address requested or finished.
 */
package com.teldeto.xiaovo.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CourseDetailEmptyLayout;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 课程详情介绍
 * 
 */
public class CourseDetailIntroductionFragment extends CommonFragment {

	private static final String TAG = CourseDetailIntroductionFragment.class.getCanonicalName();
	private String url = "";
	private CourseDetailActivity activity;

	@Bind(R.id.course_detail_introduction_webview)
	WebView mWebView;

	@Bind(R.id.course_detail_introduction_empty_layout)
	CourseDetailEmptyLayout emptyLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_detail_introduction;
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);

		WebSettings settings = mWebView.getSettings();
		IpFlow.getInstance().setInfo(mWebView);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);

		mWebView.setWebViewClient(new MyWebViewClient());

		// The host must be a CourseDetailActivity or this cast throws; loadContent and the link
		// handler both use this reference.
		activity = ((CourseDetailActivity) getActivity());

		emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadContent();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		loadContent();
	}

	/**
	 * 加载课程介绍页面
	 */
	public void loadContent() {
		// Without this check, a retry tap that arrives after the fragment is detached would still
		// touch the host activity and the views.
		if(!isAdded())
			return;
		showLoading();
		// Any exception here, such as one from a null detail, is logged and shown as the error
		// state instead of propagating.
		try {
			String descurl = activity.detail.decurl;
			String baseUrl = ApiHttpClient.getAbsoluteApiUrl(descurl);
			// The parameter is joined with '&', so the absolute URL must already carry a query
			// string.
			baseUrl += "&orgId=842";
			url = baseUrl;
			mWebView.loadUrl(url);
		} catch (Exception e) {
			TLog.error(TAG, e.getLocalizedMessage());
			showError();
		}
	}

	private void showLoading() {
		if (emptyLayout != null)
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
	}

	private void showError() {
		if (emptyLayout != null)
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	private void hideEmptyLayout() {
		if (emptyLayout != null)
			emptyLayout.dismiss();
	}

	private class MyWebViewClient extends WebViewClient {

		// 拦截页面中的链接，根据 type 参数跳转到会员中心、登录或会员课程列表
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String u) {
			// url keeps the raw link as it was before decoding.
			url = u;
			try {
				// If decoding throws, u keeps its encoded value and parsing goes on with it.
				u = URLDecoder.decode(u, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}

			// Returning true here and below stops the WebView from opening any link, so empty
			// links and links without a type are simply ignored.
			if (TextUtils.isEmpty(u))
				return true;

			Map<String, String> map = StringUtil.parseUrlParams(u);
			String result = map.get("type");
			if (TextUtils.isEmpty(result)) {
				return true;
			}

			// Type "0" opens the VIP center, or login when signed out; any type other than "0" or
			// "1" does nothing.
			if (result.equals("0")) {

				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startVipCenter(activity);
				} else {
					UIHelper.startLogin(activity);
				}
			} else if (result.equals("1")) {
				if (UserManager.getInstance().isLoggedIn()) {
					String memberId = map.get("memberId");
					String memberName = map.get("memberName");

					// For "...?type=1&memberId=12&memberName=Gold", a signed-in user gets the
					// course list for member 12. A missing memberId becomes 0, and a non-numeric
					// one throws NumberFormatException.
					int newMemberId = TextUtils.isEmpty(memberId) ? 0 : Integer.valueOf(memberId);
					UIHelper.startVipCourseList(activity, newMemberId, memberName);

				} else {
					UIHelper.startLogin(activity);
				}
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String u) {
			url = u;
			// The layout is hidden only while it is in the loading state, so an error set by
			// onReceivedError stays visible after the page finishes.
			if (emptyLayout != null && emptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING)
				hideEmptyLayout();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			showError();

		}

	}

}

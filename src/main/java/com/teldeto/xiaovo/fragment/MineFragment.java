/*
 * Shows the signed-in user's course list under a header of account shortcuts, pages through it
 * from a remote API, and keeps the last loaded response cached per user. initData builds the
 * header and footer, shows cached data, then wires broadcast receivers, pull-to-refresh,
 * scrolling, a double-tap gesture and a download content observer. Refresh, login changes and
 * connectivity broadcasts go through reloadFirstPage, while scrolling to the end goes through
 * loadNextPage. Both requests land in responseHandler, which updates dataList and calls
 * refreshList to merge it into courseList for MyAdapter. The shared fields pageIndex, pageTotal,
 * hasMore, needReload and loadingNextPage decide whether a response replaces or extends the list.
 */
package com.teldeto.xiaovo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.dcLoader.Utils;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.MineCenterBean;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.observable.HaveMyCourseObservable;
import com.teldeto.xiaovo.observable.HaveNewMssageObservable;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * 功能： 我的  页面
 *
 */
public class MineFragment extends CommonFragment{
	
	static final String TAG = MineFragment.class.getCanonicalName();
	
	@Bind(R.id.iv_setting) ImageButton iv_setting;
	@Bind(R.id.iv_message) RelativeLayout iv_message;
	@Bind(R.id.refresh) SwipeRefreshLayout refresh;
	@Bind(R.id.listview) ListView listView;
	@Bind(R.id.msg_num) FrameLayout msg_num_bg;
	@Bind(R.id.tv_msg_num) TextView tv_msg_num;
	@Bind(R.id.tv_my_course) TextView tv_my_course;
	@Bind(R.id.ll_top) LinearLayout ll_top;
	
	RelativeLayout footerView;
	Button loadMoreButton;
	ProgressBar loadingBar;
	
	CircleImageView avatarView;
	private TextView orderText;
	private TextView vipText;
	private TextView storeText;
	private TextView scheduleText;
	private LinearLayout loginLayout;
	private Button loginButton;
	private LinearLayout noCourseLayout;
	private Button selectCourseButton;
	private LinearLayout headView;
	private LinearLayout headLoginLayout;
	private RelativeLayout freeLayout;
	private RelativeLayout downloadCenterLayout;
	
	
	private ImageView tipImage;
	private MyAdapter adapter;
	private MyObserver myObserver;
	/**
	 * pageIndex is 1-based and holds the page last requested. pageTotal comes from the last
	 * successful response, and the scroll listener compares the two to decide whether more pages
	 * remain.
	 */
	int pageIndex = 1;
	int pageTotal;
	private int pageSize = 20;
	/**
	 * These flags gate paging. refreshList appends only while hasMore is true. A successful
	 * response clears courseList first when needReload is set. loadingNextPage blocks a second
	 * next-page request until a response arrives.
	 */
	boolean hasMore = true;
	boolean loadingNextPage = false;
	boolean needReload = false;
	/**
	 * Set by measureHeader to the header's measured height minus its login area; onScroll uses it
	 * to fade the title text.
	 */
	int headerOffset;
	private final int listType = 1;
	private final int viewType = 1;
	/**
	 * dataList holds only the latest page or the cached page, and logout sets it to null.
	 * courseList is the accumulated list that MyAdapter shows.
	 */
	List<MineCenterBean.ResultEntity.DataEntity> dataList = new ArrayList<MineCenterBean.ResultEntity.DataEntity>();
	List<MineCenterBean.ResultEntity.DataEntity> courseList = new ArrayList<MineCenterBean.ResultEntity.DataEntity>();
	public int dayCourseStatus = 0;
	/**
	 * Rebuilt from the current uid on every loadCachedData call, so each user's cached response
	 * lives under a separate preference key.
	 */
	String cacheKey;
	ImageView statusTipImage;//有下载任务时显示提示
	private DownLoadVideoDBManger.DownloadContentObserver downloadObserver;
	/**
	 * Bound to the looper of the thread that constructs the fragment, and handed to the download
	 * content observer. Only message what 8 is acted on; every other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				updateDownloadTip();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shows the tip when the download manager reports at least one download and hides it at zero.
	 * While logged out or offline, it leaves the current visibility unchanged.
	 */
	final void updateDownloadTip() {
		//有下载或下载中，显示提示
		DownloadVideoManager manager = DownloadVideoManager.getInstance(getActivity());
		int downloadCount = manager.getDownloadCount();
		if (UserManager.getInstance().isLoggedIn() && isNetworkAvailable()){
			if (downloadCount > 0) {
				statusTipImage.setVisibility(View.VISIBLE);
			}else {
				statusTipImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Unregisters any earlier observer first, so repeated calls leave only one registered.
	 * notifyForDescendants is false, so only changes to the exact CONTENT_URI are reported.
	 */
	private void registerDownloadObserver() {
		final Uri uri = DownloadVideoProvider.CONTENT_URI;
		if (downloadObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
		}
		downloadObserver = new DownLoadVideoDBManger.DownloadContentObserver(getActivity(), handler);
		getActivity().getContentResolver().registerContentObserver(uri, false, downloadObserver);
	}

	/**
	 * Each recognised action resets or reloads part of the screen. The connectivity check is a
	 * separate if, so it runs no matter which earlier branch matched.
	 */
	private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.gn100.action.LOGOUT".equals(action)) {
				// Logout clears the list state and resets paging to page 1 before refreshList.
				// With dataList null and courseList empty, refreshList hides the footer, shows the
				// head login area and turns hasMore off.
				statusTipImage.setVisibility(View.GONE);
				msg_num_bg.setVisibility(View.GONE);
				courseList.clear();
				dataList = null;
				dayCourseStatus = 0;
				pageIndex = 1;
				footerView.setVisibility(View.GONE);
				updateLoginState();
				String url=UserManager.getInstance().readUser().large;
				// Appending the current time gives the avatar URL a different query string on
				// every call, so each request differs from the previous one.
				url = url + "?t=" + System.currentTimeMillis();
				GN100Image.displayImageWithFallbackUri(url, avatarView);
				refreshList();
			} else if ("com.gn100.action.REGISTER_SUCCESS".equals(action)||"com.gn100.action.USER_CHANGE".equals(action)||"intent_action_edit_nick_key".equals(action)) {
				refreshHeader();
				reloadFirstPage();
			} else if ("com.gn100.action.EDIT_HEAD_PORTRAIT".equals(action)) {
				String url=UserManager.getInstance().readUser().large;
				url = url + "?t=" + System.currentTimeMillis();
				GN100Image.displayImageWithFallbackUri(url, avatarView);
			} else if ("com.gn100.action.FINISH_DOWNLOAD".equals(action)) {
				reloadFirstPage();
			} 
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				reloadFirstPage();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initView(View view) {
		iv_setting.setOnClickListener(this);
		iv_message.setOnClickListener(this);
	}

	/**
	 * The order matters: the header and footer must exist before refreshList touches footerView
	 * and tipImage, and cached data is loaded after them (their empty state turns hasMore off) so
	 * the list can show it before the network answers.
	 */
	@Override
	public void initData() {
		if (myObserver == null) {
			myObserver = new MyObserver();
		}
		// Both observables are detached in onDestroy.
		HaveNewMssageObservable.getInstance().addObserver(myObserver);
		HaveMyCourseObservable.getInstance().addObserver(myObserver);

		initHeader();
		initFooter();
		loadCachedData();
		refreshList();
		registerReceivers();
		setupRefresh();
		setupListScroll();
		setupHeaderGesture();
		registerDownloadObserver();
		setupFreeEntry();
	}
	private void setupFreeEntry() {
		freeLayout.setOnClickListener(this);
		// The entry is shown only on API level 21 or higher, when the SIM type check matches and
		// AppContext.sdkResultCode is not 1015. In every other case it is hidden.
		if (Build.VERSION.SDK_INT>20 && Utils.getInstances().getSimType(getActivity())== Utils.SimType.chinaunicom && AppContext.sdkResultCode!=1015) {
			freeLayout.setVisibility(View.VISIBLE);
		}else{
			freeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		String url=UserManager.getInstance().readUser().large;
		GN100Image.displayImageWithFallbackUri(url, avatarView);
	}

	private void setupHeaderGesture() {
		final GestureDetector detector = new GestureDetector(getActivity(), new simpleGestureListener());
		ll_top.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true from onDown lets the detector keep receiving the touch sequence on the
		 * top bar, which it needs in order to recognise a double tap.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap scrolls back to the top and reloads page 1 only when more than three
			// courses are listed.
			if (courseList.size()>3) {
				listView.smoothScrollToPosition(0);
				reloadFirstPage();
			}
			return true;
		}
	}

	/**
	 * 加载缓存中的数据
	 */
	private void loadCachedData() {
		cacheKey = "mine_center_info"+UserManager.getInstance().getUid();
		// Cached data is used only when the stored string is non-empty and the user is logged in.
		// It then sets needReload, so the next response replaces the list instead of appending to
		// it. It also re-enables hasMore, which updateEmptyState may have cleared.
		if (!TextUtils.isEmpty(AppContext.getStringPref(cacheKey,"")) && UserManager.getInstance().isLoggedIn()) {
			MineCenterBean result = StringUtil.fromJson(AppContext.getStringPref(cacheKey,""),MineCenterBean.class);
			dataList = result.getResult().getData();
			dayCourseStatus = result.getResult().getIsDayCourse();
			needReload = true;
			hasMore = true;
		}
	}

	/**
	 * 是否有网络
	 */
	private boolean isNetworkAvailable() {
		return TDevice.isNetworkAvailable();
	}

	/**
	 * 初始化页脚
	 */
	private void initFooter() {
		// The footer is added once, after the header, and starts hidden when logged out.
		// refreshList hides it again while fewer than 15 courses are listed.
		footerView = (RelativeLayout) View.inflate(getActivity(), R.layout.list_item_fooder_mine_fragment, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load_more);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);
		loadMoreButton.setOnClickListener(this);
		listView.addFooterView(footerView);
		if (!UserManager.getInstance().isLoggedIn()) {
			footerView.setVisibility(View.GONE);
		}
	}

	private void setupListScroll() {
		try {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					try {
						// Loads the next page only when all of these hold: the user is logged in,
						// more pages remain, the last adapter position (which counts header and
						// footer) is visible, hasMore is true and no request is pending.
						// Otherwise, with pageTotal 3 and pageIndex 3 for example, only the button
						// text changes; with a single page the footer is hidden.
						if (UserManager.getInstance().isLoggedIn()&& pageTotal>pageIndex) {//已登录且页数大于当前页数
							if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMore && !loadingNextPage) {
								footerView.setVisibility(View.VISIBLE);
								loadNextPage();
							}
						}else{
							if (pageTotal>1&&pageTotal<=pageIndex) {
								loadMoreButton.setText("已经到底了");
							}else{
								footerView.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// While the header is the first visible child, its scrolled-off distance
					// drives the title alpha. The title stays transparent until 60% of
					// headerOffset has scrolled away, then fades in from alpha 0 to 255 at the
					// full offset. Example: headerOffset 200 and offset 150 give t = 50 / 80 =
					// 0.625, and alpha = 255 - 255 × 0.625 = 95 after truncation.
					if (view.getFirstVisiblePosition() == 0){
						View headView = view.getChildAt(0);
						int offset = Math.abs(headView.getTop());
						if (offset >= headerOffset*0.6f) {
							int alpha = (int) interpolate((headerOffset - offset) * 1f / (headerOffset*0.4f), 255, 0);
							int textColor = Color.argb(alpha,74,189,204);
							int textColor2 = Color.argb(alpha,255,255,255);
							tv_my_course.setTextColor(textColor2);
						} else {
							tv_my_course.setTextColor(getResources().getColor(R.color.transparent));
						}
					}else{
						tv_my_course.setTextColor(getResources().getColor(R.color.white));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//线性插值调用
	public static float interpolate(float intepolationIntex, Number begin, Number end) {
		// Linear interpolation that returns begin at 0 and end at 1. It does not clamp, so inputs
		// outside 0..1 extrapolate; interpolate(0.25, 255, 0) is 191.25.
		return begin.floatValue() + (end.floatValue() - begin.floatValue()) * intepolationIntex;
	}

	private void setupRefresh() {
		refresh.setColorSchemeResources(R.color.main_4abdcc);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadFirstPage();
			}
		});
	}

	/**
	 * Resets to page 1 only when logged in, reloads any cached page into dataList so it can show
	 * first, then requests page pageIndex from the server.
	 */
	final void reloadFirstPage() {
		if (UserManager.getInstance().isLoggedIn()) {
			needReload = true;
			pageIndex = 1;
		}
		loadCachedData();
		requestPage();
	}

	private void requestPage() {
		if (UserManager.getInstance().isLoggedIn()) {
			// The spinner is turned on here and turned off by whichever responseHandler callback
			// runs. When logged out, no request is made and the spinner is stopped at once.
			refresh.setRefreshing(true);
			GN100Api.getStudentCourses(UserManager.getInstance().getUid(), pageIndex, pageSize, responseHandler);
		} else {
			refresh.setRefreshing(false);
		}
	}

	/**
	 * All actions go to one receiver registered on the application context, and onDestroy
	 * unregisters it through the same context.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gn100.action.REGISTER_SUCCESS");
		filter.addAction("com.gn100.action.USER_CHANGE");
		filter.addAction("com.gn100.action.LOGOUT");
		filter.addAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
		filter.addAction("intent_action_edit_nick_key");
		filter.addAction("com.gn100.action.FINISH_DOWNLOAD");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getAppContext().registerReceiver(actionReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the top bar, header and footer by view id. The account entries open
		// their screen when logged in and the login screen otherwise.
		switch (v.getId()) {
			case R.id.iv_message:
				GetNewMessageNumManger.getInstance(getActivity()).handleClick(msg_num_bg);
				break;
			case R.id.iv_setting:
				UIHelper.startSetting(getActivity());
				break;
			case R.id.iv_avatar:
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startMineInfo(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.ll_order:
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startMyOrder(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.ll_vip:
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startVipCenter(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.ll_store:
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startCourseStore(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.tv_schedule:
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startStudentClass(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.rl_download_center:
				//我的下载页面
				if (UserManager.getInstance().isLoggedIn()) {
					UIHelper.startMyDownloadCenter(getActivity());
				} else {
					UIHelper.startLogin(getActivity());
				}
				break;
			case R.id.rl_free:
				IpFlow.getInstance().show(getActivity());
				break;
			case R.id.login:
				UIHelper.startLogin(getActivity());
				break;
			// Casts the hosting activity to MainActivity and switches it to tab 1.
			case R.id.select_course:
				((MainActivity) getActivity()).selectTab(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Offline, only a failure toast is shown and pageIndex stays as it is. Online, needReload is
	 * cleared so the response extends courseList, and pageIndex is incremented before the request,
	 * for example from 1 to 2.
	 */
	final void loadNextPage() {
		if (isNetworkAvailable()) {
			needReload = false;
			loadingBar.setVisibility(View.VISIBLE);
			loadMoreButton.setText("正在加载更多数据...");
			pageIndex++;
			loadingNextPage = true;
			GN100Api.getStudentCourses(UserManager.getInstance().getUid(), pageIndex, pageSize, responseHandler);
		} else {
			ToastUtil.showFailure("网络不可用");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes each registration made in initData and drops pending handler messages, so
		// updateDownloadTip cannot run after destruction.
		getAppContext().unregisterReceiver(actionReceiver);
		HaveNewMssageObservable.getInstance().deleteObserver(myObserver);
		HaveMyCourseObservable.getInstance().deleteObserver(myObserver);
		if (downloadObserver != null && getActivity() != null) {
			getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
			downloadObserver = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Appends dataList to courseList only when dataList is non-empty, the user is logged in and
	 * hasMore is true. Because updateEmptyState can turn hasMore off, the order of these calls
	 * matters. The adapter is created on the first call and only notified on later calls.
	 */
	final void refreshList() {
		if (dataList != null && dataList.size() != 0) {
			if (UserManager.getInstance().isLoggedIn() && hasMore) {
				courseList.addAll(dataList);
			}
		}
		if (courseList.size()<15) {
			footerView.setVisibility(View.GONE);
		}
		updateEmptyState();
		updateStudyTip();
		if (adapter == null) {
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新学习提醒
	 */
	private void updateStudyTip() {
		if (dayCourseStatus != 0) {
			tipImage.setVisibility(View.VISIBLE);
		} else {
			tipImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the header's child views and sends their clicks to onClick. The header is added before
	 * the list gets its adapter, and it is measured right after, so headerOffset is set before any
	 * scroll.
	 */
	private void initHeader() {
		headView = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_mine_head, null);
		avatarView = (CircleImageView) headView.findViewById(R.id.iv_avatar);
		orderText = (TextView) headView.findViewById(R.id.ll_order);
		vipText = (TextView) headView.findViewById(R.id.ll_vip);
		storeText = (TextView) headView.findViewById(R.id.ll_store);
		scheduleText = (TextView) headView.findViewById(R.id.tv_schedule);
		tipImage = (ImageView) headView.findViewById(R.id.iv_tip);
		loginLayout = (LinearLayout) headView.findViewById(R.id.ll_login);
		loginButton = (Button) headView.findViewById(R.id.login);
		noCourseLayout = (LinearLayout) headView.findViewById(R.id.no_course);
		headLoginLayout = (LinearLayout) headView.findViewById(R.id.head_login);
		selectCourseButton = (Button) headView.findViewById(R.id.select_course);
		freeLayout = (RelativeLayout) headView.findViewById(R.id.rl_free);
		downloadCenterLayout = (RelativeLayout) headView.findViewById(R.id.rl_download_center);
		statusTipImage = (ImageView) headView.findViewById(R.id.iv_status_tip);

		avatarView.setOnClickListener(this);
		orderText.setOnClickListener(this);
		vipText.setOnClickListener(this);
		downloadCenterLayout.setOnClickListener(this);
		storeText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		selectCourseButton.setOnClickListener(this);
		scheduleText.setOnClickListener(this);

		refreshHeader();
		listView.addHeaderView(headView);
		measureHeader();
		updateEmptyState();
	}

	private void measureHeader() {
		// measure(0, 0) passes unspecified specs for both width and height, so the measured
		// heights are the content's natural sizes rather than on-screen sizes.
		headView.measure(0, 0);
		int headerHeight = headView.getMeasuredHeight();
		int headerLoginHeight = headLoginLayout.getMeasuredHeight();
		headerOffset = headView.getMeasuredHeight() - headLoginLayout.getMeasuredHeight();
	}

	final void refreshHeader() {
		updateLoginState();
		String url=UserManager.getInstance().readUser().large;
		GN100Image.displayImageWithFallbackUri(url, avatarView);
	}

	private void updateEmptyState() {

		// An empty courseList shows the head login area and turns hasMore off. This stops
		// refreshList from appending until a response or cached data sets hasMore again.
		if (courseList.size() == 0) {
			headLoginLayout.setVisibility(View.VISIBLE);
			hasMore = false;
		} else {
			headLoginLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged out shows the login prompt; logged in shows the no-course layout instead.
	 */
	final void updateLoginState() {
		if (!UserManager.getInstance().isLoggedIn()) {
			loginLayout.setVisibility(View.VISIBLE);
			noCourseLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.GONE);
			noCourseLayout.setVisibility(View.VISIBLE);
		}
	}

	private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
			// loadingNextPage is cleared before the isAdded check, so a late response never leaves
			// paging blocked. All view work is skipped once the fragment is detached.
			loadingNextPage = false;
			if(isAdded()) {
				// A failure turns hasMore off, so the following refreshList does not append
				// dataList again.
				hasMore = false;
				loadingBar.setVisibility(View.GONE);
				loadMoreButton.setText("加载失败");
				TLog.log(TAG, responseString + " = onFailure");
				if(refresh != null){
					refresh.setRefreshing(false);
				}
				refreshList();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			loadingNextPage = false;
			if(isAdded()) {
				loadingBar.setVisibility(View.GONE);
				TLog.log(TAG, responseString + " = onSuccess");
				if(refresh != null){
					refresh.setRefreshing(false);
				}
				MineCenterBean result = StringUtil.fromJson(responseString,MineCenterBean.class);

				try {
					if (result.OK()) {
						pageTotal = result.getResult().getPageTotal();//总页数
						//如果是最后一页的条目数是0，就不要显示了
						if (result.getResult().getPageSize().equals("0")) {
							// A page size of "0" ends paging without touching dataList. With
							// hasMore now false, refreshList appends nothing.
							hasMore = false;
							loadMoreButton.setText("已经到底了");
						} else {
							// needReload is true for first-page loads and false after
							// loadNextPage. So page 1 replaces the list, and later pages are
							// appended to it.
							if (needReload) {
								courseList.clear();
							}
							hasMore = true;
							// The raw response is saved under cacheKey whenever it has data.
							// Whatever page was loaded last is what loadCachedData restores.
							if (result.getResult().getData()!=null) {
								AppContext.putStringPref(cacheKey,"");
								AppContext.putStringPref(cacheKey,responseString);
							}
							dataList = result.getResult().getData();
							dayCourseStatus = result.getResult().getIsDayCourse();
						}
						refreshList();
					} else {
						// On a not-OK result or an exception while reading it, hasMore stays true
						// so a later scroll can retry, and the list is not refreshed.
						hasMore = true;
						loadMoreButton.setText("数据出错了...");
					}
				} catch (Exception e) {
					e.printStackTrace();
					hasMore = true;
					loadMoreButton.setText("数据出错了...");
				}
			}
		}
	};

	/**
	 * 更新消息数提示
	 *
	 */
	private class MyObserver implements Observer{

		/**
		 * Both observables report here, and the badge is refreshed from GetNewMessageNumManger
		 * whatever the data argument holds.
		 */
		@Override
		public void update(Observable observable, Object data) {
			GetNewMessageNumManger.getInstance(getActivity()).showBadge(msg_num_bg,tv_msg_num);
		}
	}

	/**
	 * Row holder whose fields ButterKnife fills in the constructor through the matching view
	 * binder.
	 */
	static class BodyViewHolder {
		@Bind(R.id.img) ImageView img;
		@Bind(R.id.vip_right) ImageView vip_right;
		@Bind(R.id.dsc) TextView dsc;
		@Bind(R.id.rl_item) RelativeLayout rl_item;
		@Bind(R.id.tv_vip_des) TextView tv_vip_des;
		@Bind(R.id.tv_had_learn_time) TextView tv_had_learn_time;
		@Bind(R.id.tv_had_download) TextView tv_had_download;
		@Bind(R.id.tv_had_note) TextView tv_had_note;
		@Bind(R.id.list_item_content_bg) LinearLayout item_content_bg;

		public BodyViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	class MyAdapter extends BaseAdapter{

		private MyAdapter() {
		}

		@Override
		public int getCount() {
			// The count covers only courses; the header and footer are added by the ListView
			// itself.
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BodyViewHolder holder = null;
			// Rows are reused through the holder stored in the view tag. So each branch below must
			// set every view's state explicitly, or a recycled row keeps the previous course's
			// state.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.list_item_mine, null);
				holder = new BodyViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BodyViewHolder) convertView.getTag();
			}
			GN100Image.displayImageWithFallbackUriOptionF(
					courseList.get(position).getCourseImg(),holder.img);
			holder.dsc.setText(courseList.get(position).getCourseName());
			long longTime = courseList.get(position).getLongTime();
			// longTime is divided by 60 for minutes and by 3600 for hours. Below 60 it shows the
			// not-started text in gray. Below 3600 it shows whole minutes. Otherwise it shows
			// hours and the remaining minutes; for example, 3725 gives 1 hour and 2 minutes.
			if (longTime/60==0) {
				holder.tv_had_learn_time.setText("未开始学习");
				holder.tv_had_learn_time.setTextColor(getResources().getColor(R.color.text_gray));
			}else{
				holder.tv_had_learn_time.setTextColor(getResources().getColor(R.color.text_41bbcb));
				if (longTime/60/60==0) {
					holder.tv_had_learn_time.setText("已学时长："+(longTime/60)+"分钟");
				} else {
					int hour = (int) longTime / 60 / 60;//小时
					int minute = (int) longTime / 60 % 60;//分钟
					holder.tv_had_learn_time.setText("已学时长："+hour+"小时"+minute+"分钟");
				}
			}

			//会员权益
			if (courseList.get(position).getIsMember()==1) {
				// For a member course with status 1, days left pick the badge: more than 3,
				// exactly 3, 2 or 1 each have their own drawable. 0 or below, or any other status,
				// shows the expired badge together with the description text.
				holder.vip_right.setVisibility(View.VISIBLE);
				if (courseList.get(position).getStatus()==1) {
					holder.tv_vip_des.setVisibility(View.INVISIBLE);
					if (courseList.get(position).getDays()>3) {
						holder.vip_right.setBackgroundResource(R.drawable.vip_have);
					}else if(courseList.get(position).getDays()==3){
						holder.vip_right.setBackgroundResource(R.drawable.vip_3day);
					}else if(courseList.get(position).getDays()==2){
						holder.vip_right.setBackgroundResource(R.drawable.vip_2day);
					}else if(courseList.get(position).getDays()==1){
						holder.vip_right.setBackgroundResource(R.drawable.vip_1day);
					}else {
						holder.tv_vip_des.setVisibility(View.VISIBLE);
						holder.vip_right.setBackgroundResource(R.drawable.vip_outdated);
					}
				}else{
					holder.tv_vip_des.setVisibility(View.VISIBLE);
					holder.vip_right.setBackgroundResource(R.drawable.vip_outdated);
				}
			}else{
				//非会员课程
				holder.tv_vip_des.setVisibility(View.INVISIBLE);
				holder.vip_right.setVisibility(View.INVISIBLE);
			}
			final boolean clickable;
			//处理下载状态
			final int courseId = courseList.get(position).getCourseId();
			DownloadVideoManager downloadVideoManager = DownloadVideoManager.getInstance(getActivity());
			boolean hadVideo = downloadVideoManager.hasVideo(String.valueOf(courseId));
			// A row is clickable when the network is up or the course has a downloaded video.
			// Offline rows without a video get the grey background and muted text, and their taps
			// are ignored.
			if (isNetworkAvailable() || hadVideo ) {
				clickable = true;
				if (hadVideo) {
					holder.tv_had_download.setVisibility(View.VISIBLE);
				} else {
					holder.tv_had_download.setVisibility(View.GONE);
				}
				holder.item_content_bg.setBackgroundColor(Color.WHITE);
				GN100Image.displayImageWithFallbackUriOptionF(
						courseList.get(position).getCourseImg(),holder.img);
				holder.rl_item.setBackgroundColor(Color.WHITE);
				holder.dsc.setTextColor(Color.BLACK);
			} else {
				holder.tv_had_download.setVisibility(View.GONE);
				clickable = false;
				TLog.log("DOWNLOAD_STATE_INFO_NO_DONE", String.valueOf(courseId));
				holder.item_content_bg.setBackgroundColor(getResources().getColor(R.color.item_background));
				GN100Image.displayImageWithFallbackUriOptionF(
						courseList.get(position).getCourseImg(),holder.img);
				holder.rl_item.setBackgroundColor(getResources().getColor(R.color.item_background));
				holder.dsc.setTextColor(getResources().getColor(R.color.text_6c));
			}

			//课程详情事件
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (clickable) {
							UIHelper.startCourseDetail(getActivity(), ""+courseList.get(position).getCourseId(), "");
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			//笔记
			String noteNum = courseList.get(position).getNoteNum();
			// An empty note count hides the label. Otherwise the string is parsed as an int, so
			// non-numeric text throws. A count of 0 or less hides the label, and above 99 shows
			// the capped text; for example, 150 shows 99+.
			if (!StringUtil.isEmpty(noteNum)) {
				if (Integer.parseInt(noteNum) <= 0) {
					holder.tv_had_note.setVisibility(View.GONE);
				}else{
					holder.tv_had_note.setVisibility(View.VISIBLE);
					holder.tv_had_note.setText(Integer.parseInt(noteNum) > 99 ? "笔记99+"
							: "笔记"+noteNum);
				}
			}else{
				holder.tv_had_note.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}

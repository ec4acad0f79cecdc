/*
 * Loads the interest classification from the server and shows one ClassifyFragment page for each
 * top-level stage in a ViewPager. A tab indicator appears above the pager only when there is more
 * than one stage. initData registers a badge observer on a shared observable and calls
 * loadClassify. The HTTP handler then either shows the error layout, which retries when tapped, or
 * hides it and passes the text to showResult. showResult parses and caches the response, rebuilds
 * the shared fragments list, and then attaches or notifies the adapter that reads that list. The
 * observer is unregistered in onDestroy, and clicks open search or hand the message badge to the
 * new-message manager.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.InterestClassificationResult;
import com.teldeto.xiaovo.observable.HaveNewMssageObservable;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AllClasssifyFragment extends CommonFragment {
	/**
	 * Created once and reused as the same instance. Because addObserver skips an observer that is
	 * already registered, repeated initData calls keep a single registration.
	 */
	private MyObserver observer;
	@Bind(R.id.pager_indicator)
	ViewPagerIndicator pagerIndicator;
	@Bind(R.id.vp_pager)
	ViewPager viewPager;
	@Bind(R.id.go_to_search)
	ImageButton rlSearch;

	@Bind(R.id.el_empty)
	EmptyLayout emptyLayout;
	@Bind(R.id.msg_num)
	FrameLayout msg_num_bg;
	@Bind(R.id.tv_msg_num)
	TextView tv_msg_num;
	@Bind(R.id.iv_message)
	RelativeLayout iv_message;

	/**
	 * ViewPagerAdapter reads this list directly in getItem and getCount. It must therefore be
	 * complete before the adapter is set on the pager or notified.
	 */
	private List<ClassifyFragment> fragments = new ArrayList<ClassifyFragment>();
	private ViewPagerAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_all_classify;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// The fragment itself is the click listener, and onClick tells the two views apart by id.
		rlSearch.setOnClickListener(this);
		iv_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_to_search:
			UIHelper.startSearch(getActivity());
			break;
		case R.id.iv_message:
			GetNewMessageNumManger.getInstance(getActivity()).handleClick(
					msg_num_bg);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		if (observer == null) {
			observer = new MyObserver();
		}
		HaveNewMssageObservable.getInstance().addObserver(observer);
		loadClassify();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this removal, the singleton observable would keep this fragment reachable after
		// destruction and would still call update on it, which touches its views.
		HaveNewMssageObservable.getInstance().deleteObserver(observer);
	}

	final void loadClassify() {
		// The layout stays in the loading state until one of the response handler's callbacks
		// replaces it.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		GN100Api.getInterestClassify(responseHandler);
	}

	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// The callback can arrive after the fragment has left its activity. Touching views or
			// resources at that point is skipped.
			if (isAdded()) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// Tapping the error layout calls loadClassify again, which first switches the
				// layout back to the loading state.
				emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadClassify();
					}
				});
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (isAdded()) {
				emptyLayout.setVisibility(View.GONE);
				showResult(responseString);
			}
		}

	};

	private void showResult(String response) {
		InterestClassificationResult result = StringUtil.jsonToObject(response,
				InterestClassificationResult.class);
		// A null parse, a result that is not OK, or a null or empty stage list all fall through to
		// the no-data state. Only a usable result is cached.
		if (result != null && result.OK() && result.result != null
				&& result.result.size() != 0) {
			AppContext.putStringPref("interest_classification_cache",
					response);
			setupIndicator(result.result);
			// Clearing first stops pages from a previous load from surviving. For example, four
			// stages followed by a reload with three leaves exactly three pages.
			fragments.clear();
			viewPager.removeAllViews();
			for (int i = 0; i < result.result.size(); i++) {
				ClassifyFragment fragment = new ClassifyFragment();
				// Each page receives its own stage and the total stage count. ClassifyFragment
				// uses the count only to pick the first group's top margin.
				fragment.setStage(result.result.get(i), result.result.size());
				fragments.add(fragment);
			}
			// The adapter is created once and set on each new pager. Later loads on the same pager
			// only notify it, and POSITION_NONE then drops and recreates every page.
			if (adapter == null) {
				adapter = new ViewPagerAdapter(getChildFragmentManager());
			}
			if (viewPager.getAdapter() != adapter) {
				viewPager.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			viewPager.setOnPageChangeListener(new ViewPagerListener());
			// Keeps up to two pages on each side of the current page alive instead of destroying
			// them.
			viewPager.setOffscreenPageLimit(2);
		} else {
			emptyLayout.setNoDataContent(getString(R.string.classify_no_data));
			emptyLayout.setNoDataImag(R.drawable.classfiy_no_data);
			emptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	private void setupIndicator(List<InterestClassificationResult.OneStage> stages) {
		// With zero stages or one stage the indicator is hidden. showResult only calls this with a
		// non-empty list, so in practice this means a single stage.
		if (stages.size() <= 1) {
			pagerIndicator.setVisibility(View.GONE);
		} else {
			// Titles are filled in stage order, so tab i matches page i. Tapping a tab uses that
			// same position.
			String[] items = new String[stages.size()];
			for (int i = 0; i < stages.size(); i++) {
				items[i] = stages.get(i).name;
			}
			pagerIndicator.setTitle(items);
			pagerIndicator.setVisibility(View.VISIBLE);
			pagerIndicator.setRound(3);
			pagerIndicator.setIndicatorWidth((int) getResources().getDimension(
					R.dimen.x168));
			pagerIndicator
					.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {

						@Override
						public void onTextClick(TextView tv, int position) {
							viewPager.setCurrentItem(position);
						}
					});
			pagerIndicator.setup(true);
		}
	}

	class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Passes the scroll offset through, so the indicator follows a drag between pages
			// instead of jumping when a page is selected.
			pagerIndicator.scroll(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {

		}
	}

	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance already prepared by showResult; no new fragment is created
			// here.
			return fragments.get(position);
		}

		// Forces pages to be recreated when the data set changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	private class MyObserver implements Observer {

		@Override
		public void update(Observable arg0, Object arg1) {
			// Each notification from the shared observable refreshes the badge frame and the count
			// text.
			GetNewMessageNumManger
					.getInstance(getActivity()).showBadge(
							msg_num_bg, tv_msg_num);
		}

	}
}

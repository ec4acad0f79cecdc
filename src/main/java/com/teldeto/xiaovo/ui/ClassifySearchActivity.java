/*
 * Shows a paged list of courses for one classification, filtered by grade, subject, course type
 * and price, in a chosen sort order. initData2 reads the ids and the starting type and price from
 * intent extras, builds the three dropdown filter lists and requests page 1. Each response goes
 * through responseHandler to loadResults, which appends the courses, fills the grade, subject and
 * course adapters and installs the list listeners. Scrolling to the last row requests the next
 * page with loadingMore set, while any filter change resets to page 1. Scrolling also slides a
 * header in or out: a background thread posts steps to MyHandler, and filterLocked blocks grade
 * and subject taps until the slide finishes.
 */
package com.teldeto.xiaovo.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.ClassifySearchResult;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.ClassifySearchListView;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.HorizontalListView;
import com.teldeto.xiaovo.widget.NoScrollGridView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class ClassifySearchActivity extends BaseActivity {
	/**
	 * Each VALUES array runs parallel to its LABELS array and shares one index (priceIndex,
	 * sortIndex, typeIndex). The value at that index is sent in the request and the label is shown
	 * in the dropdown and the bar.
	 */
	private final static int[] PRICE_VALUES = new int[] { 0, 1000, 2000 };
	private final static String[] PRICE_LABELS = new String[] { "全部", "免费",
			"付费" };
	private final static int[] SORT_VALUES = new int[] { 3000, 4000, 5000,
			6000 };
	private final static String[] SORT_LABELS = new String[] { "热门", "最新",
			"最早", "报名少" };
	private final static int[] TYPE_VALUES = new int[] { 0, 1, 2, 3 };
	private final static String[] TYPE_LABELS = new String[] { "全部", "直播课",
			"录播课", "线下课" };

	/**
	 * Measured again before each slide. It sets the slide distance and is also the divisor for the
	 * delay between steps.
	 */
	int headerHeight;
	/**
	 * 1 means the header sits at top margin 0 with the title row hidden; 0 means the header has
	 * slid up and the title row is visible. The value is only written when a slide thread
	 * finishes.
	 */
	int headerState = 1;
	/**
	 * headerAnimating stops a second slide from starting while one runs, filterLocked is cleared
	 * only by message 3 at the end of a slide, and destroyed ends a running slide thread.
	 */
	boolean headerAnimating, filterLocked, destroyed;

	/**
	 * Taken from classify_id, changed by grade and subject taps, and sent as the second and third
	 * comma-separated parts of each request. 0 for subjectId stands for no subject chosen.
	 */
	int gradeId, subjectId;
	private String classifyId;

	@Bind(R.id.rl_list_header)
	RelativeLayout rlListHeader;

	@Bind(R.id.lv_course)
	ClassifySearchListView lvCourse;
	
	@Bind(R.id.go_back)
	RelativeLayout goBack;
	@Bind(R.id.tv_center)
	TextView tvCenter;
	@Bind(R.id.go_to_search)
	RelativeLayout goToSearch;

	@Bind(R.id.gv_grade)
	NoScrollGridView gvGrade;
	@Bind(R.id.lv_subject)
	HorizontalListView lvSubject;
	@Bind(R.id.tv_grade)
	TextView tvGrade;
	@Bind(R.id.tv_subject)
	TextView tvSubject;
	@Bind(R.id.tv_sort)
	TextView tvSort;
	@Bind(R.id.ll_list_title)
	LinearLayout llListTitle;
	@Bind(R.id.empty_layout)
	EmptyLayout emptyLayout;
	@Bind(R.id.empty_list)
	EmptyLayout emList;

	@Bind(R.id.tv_all_subject)
	TextView tvAllSubject;
	@Bind(R.id.tv_course_type)
	TextView tvCourseType;
	@Bind(R.id.tv_course_price)
	TextView tvCoursePrice;
	@Bind(R.id.tv_course_sort)
	TextView tvCourseSort;
	@Bind(R.id.lv_filter)
	ListView lvFilter;

	private CommonAdapter<ClassifySearchResult.CourseBean> courseAdapter;
	private CommonAdapter<ClassifySearchResult.AttrBean> subjectAdapter;
	private CommonAdapter<ClassifySearchResult.CateBean> gradeAdapter;
	private CommonAdapter<Filter> filterAdapter;

	ClassifySearchResult.ResultBean resultBean;
	boolean loadingMore;
	/**
	 * Reset to 1 on every fresh request. On load-more it becomes the server's page plus one.
	 */
	int pageNo = 1;
	/**
	 * This same list object is passed to courseAdapter. It is cleared for a fresh request and
	 * appended to by each response.
	 */
	List<ClassifySearchResult.CourseBean> courses = new ArrayList<>();

	MyHandler headerHandler = new MyHandler();
	/**
	 * activeFilterType is 0 when no dropdown is open, otherwise 1 for type, 2 for price or 3 for
	 * sort, matching the type numbers used by onClick and setFilterLabel.
	 */
	private int activeFilterType, priceIndex, sortIndex, typeIndex;
	private List<Filter> priceFilters = new ArrayList<>(),
			sortFilters = new ArrayList<>(), typeFilters = new ArrayList<>();

	@Override
	public void onBackPressed() {
		// Back closes an open filter dropdown first; only a second Back leaves the activity.
		if (lvFilter.getVisibility() == View.VISIBLE) {
			hideFilter();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_classify_search;
	}

	@Override
	public void initView2() {

		tvCoursePrice.setOnClickListener(this);
		tvCourseType.setOnClickListener(this);
		tvCourseSort.setOnClickListener(this);

		goBack.setOnClickListener(this);
		goToSearch.setOnClickListener(this);
		// The title row starts hidden because headerState starts at 1.
		llListTitle.setVisibility(View.GONE);
		llListTitle.setOnClickListener(this);

	}

	private void measureHeader() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rlListHeader.measure(w, h);
		// headerHeight comes from getHeight, the laid-out height, not from the measure pass just
		// above.
		headerHeight = rlListHeader.getHeight();
	}

	private void setFilterLabel(int type) {
		setFilterLabel(type, R.color.text_a8a8a8);
	}

	/**
	 * Builds the bar text as a prefix plus the current label. The prefix gets the given color and
	 * the label the accent color. Example: type 2 with priceIndex 1 gives the text "价格  " +
	 * PRICE_LABELS[1]; span1 covers characters 0–4 and span2 covers 4–6. Any type other than 1–3,
	 * such as the 0 that hideFilter passes when nothing is open, leaves textView null, so nothing
	 * is drawn.
	 */
	private void setFilterLabel(int type, int color) {
		String prefix = "", content = "";
		TextView textView = null;

		switch (type) {
		case 1:
			prefix = "类型  ";
			content = TYPE_LABELS[typeIndex];
			textView = tvCourseType;
			break;
		case 2:
			prefix = "价格  ";
			content = PRICE_LABELS[priceIndex];
			textView = tvCoursePrice;
			break;
		case 3:
			prefix = "排序  ";
			content = SORT_LABELS[sortIndex];
			textView = tvCourseSort;
			break;
		}

		if (textView != null) {
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			ForegroundColorSpan span1 = new ForegroundColorSpan(
					getResources().getColor(color));
			ForegroundColorSpan span2 = new ForegroundColorSpan(
					getResources().getColor(R.color.text_3ea2af));

			spannable.append(prefix + content);
			spannable.setSpan(span1, 0, prefix.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(span2, prefix.length(),
					(prefix + content).length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(spannable);
		}
	}

	@Override
	public void initData2() {
		// classify_id must hold at least two comma-separated parts, with numeric second and
		// optional third parts. Example: "5,12" gives classifyId "5" and gradeId 12, and subjectId
		// stays 0. With fewer parts or non-numbers, this method throws.
		classifyId = getIntent().getStringExtra("classify_id");

		
		String[] strList = classifyId.split(",");
		gradeId = Integer.parseInt(strList[1]);
		if(strList.length == 3){
			subjectId = Integer.parseInt(strList[2]);
		}
		classifyId = strList[0];

		String className = getIntent().getStringExtra("classify_name");
		String gradeName = getIntent().getStringExtra("classify_grade");
		tvCenter.setText(className);
		tvGrade.setText(gradeName);

		// 初始化分类数据
		initFilters();
		// sortIndex is still 0 here, so the bar shows the first sort label.
		tvSort.setText(sortFilters.get(sortIndex).name);
		tvSubject.setText("全部");
		requestCourses();
	}

	private void initFilters() {
		String price = getIntent().getStringExtra("classify_price");
		String courseType = getIntent().getStringExtra("classify_course_type");

		// The price and course-type extras must parse as integers. The index is set to the
		// position whose value matches, for example price "2000" gives priceIndex 2; with no match
		// the index stays 0.
		for (int i = 0; i < PRICE_VALUES.length; i++) {
			priceFilters.add(new Filter(PRICE_LABELS[i], PRICE_VALUES[i]));
			if (Integer.parseInt(price) == PRICE_VALUES[i]) {
				priceIndex = i;
			}
		}
		for (int i = 0; i < SORT_VALUES.length; i++) {
			sortFilters.add(new Filter(SORT_LABELS[i], SORT_VALUES[i]));
		}
		for (int i = 0; i < TYPE_VALUES.length; i++) {
			typeFilters.add(new Filter(TYPE_LABELS[i], TYPE_VALUES[i]));

			if (Integer.parseInt(courseType) == TYPE_VALUES[i]) {
				typeIndex = i;
			}
		}

		// Must come after the loops because setFilterLabel reads the indices set there. The call
		// order of the three labels does not matter.
		priceFilters.get(priceIndex).selected = true;
		setFilterLabel(1);
		sortFilters.get(sortIndex).selected = true;
		setFilterLabel(3);
		typeFilters.get(typeIndex).selected = true;
		setFilterLabel(2);
	}

	/**
	 * 网络请求回调
	 */
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			// A failed next page only shows a toast and keeps the rows already loaded. A failed
			// fresh request shows a network error whose tap retries page 1, since loadingMore is
			// false by then.
			emptyLayout.setVisibility(View.GONE);
			if (loadingMore) {
				ToastUtil.showBottomMessage(getString(R.string.net_error_title));
				loadingMore = false;
			} else {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestCourses();
					}
				});
			}

		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			emptyLayout.setVisibility(View.GONE);
			loadingMore = false;
			// Any exception from parsing or filling the list, including the NullPointerException
			// thrown for a missing payload, ends here. It shows no-data when nothing is loaded,
			// otherwise load-failed.
			try {
				loadResults(arg2);
			} catch (Exception e) {
				e.printStackTrace();
				if (courses.size() == 0) {
					emptyLayout.setNoDataImag(R.drawable.search_no_data);
					emptyLayout.setNoDataContent(getString(R.string.search_no_data));
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
				}
			}
		}
	};

	/**
	 * 填充数据
	 * 
	 * @param responseBody 接口返回内容
	 */
	private void loadResults(String responseBody) {
		ClassifySearchResult result = StringUtil.fromJson(responseBody,
				ClassifySearchResult.class);
		if (result == null || result.result == null
				|| result.result.data == null)
			throw new NullPointerException("无数据");

		this.resultBean = result.result;
		// Runs before the adapters are filled so that the grade and subject check flags are
		// already set when rows are drawn.
		markSelectedItems();
		// For a fresh request the list was cleared in requestCourses, so it holds only this page;
		// on load-more the page is appended after the earlier rows.
		courses.addAll(courses.size(), this.resultBean.data.course);

		if (courses.size() == 0) {
			emList.setNoDataImag(R.drawable.search_no_data);
			emList.setNoDataContent(getString(R.string.search_no_data));
			emList.setErrorType(EmptyLayout.NODATA);
		} else {
			emList.setVisibility(View.GONE);
		}
		if (this.resultBean.data.attr != null && this.resultBean.data.attr.size() > 0) {
			lvSubject.setVisibility(View.VISIBLE);
			tvAllSubject.setVisibility(View.VISIBLE);
		} else {
			lvSubject.setVisibility(View.GONE);
			tvAllSubject.setVisibility(View.GONE);
		}

		// The three adapters are created on the first successful response only. Later responses
		// swap in new items, and courseAdapter keeps working on the shared courses list.
		if (courseAdapter == null) {
			courseAdapter = new CommonAdapter<ClassifySearchResult.CourseBean>(
					this, courses, R.layout.list_item_search_course) {
				@Override
				public void convert(CommonViewHolder holder, ClassifySearchResult.CourseBean item, int position) {
				    // The click handler checks the bounds because a fresh request can clear
				    // courses while old rows are still on screen.
				    final int mPosition = position;
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!courses.isEmpty()
											&& mPosition < courses.size()) {
										UIHelper.startCourseDetail(ClassifySearchActivity.this, courses.get(mPosition).courseId, "");
									}
								}
							});

					holder.setText(R.id.tv_main_title, item.courseName);
					ImageView thumb = (ImageView) holder.getView(R.id.iv_course);
					ImageView tagVip = (ImageView) holder.getView(R.id.iv_no_vip);
					ImageView tagPlay = (ImageView) holder.getView(R.id.iv_live);
					// Type 2 hides the play tag and shows the member tag only when isMember is 0.
					// Type 3 shows the plan_up_line icon; other types show the live icon.
					tagVip.setVisibility(item.courseType == 2
							&& item.isMember == 0 ? View.VISIBLE : View.GONE);
					tagPlay.setVisibility(item.courseType == 2 ? View.GONE
							: View.VISIBLE);
					tagPlay.setImageResource(item.courseType == 3 ? R.drawable.plan_up_line
							: R.drawable.plan_live);

					String subTitle = "";
					TextView tvUseNumber = (TextView) holder
							.getView(R.id.tv_use_number);
					// Views are recycled, so the live icon from an earlier row is cleared before
					// this row decides whether it needs one.
					tvUseNumber.setCompoundDrawables(null, null, null, null);
					// Subtitle rules: status 2 shows the plan name, with the live icon for type 1;
					// status 1 shows plan time and name, or the student count if there is no time;
					// status 3 has its own label. Type 2 always uses the plan count, and an empty
					// result falls back to the student count.
					if (item.status == 2) {
						if (item.courseType == 1) {
							subTitle = "正在直播 " + item.planName;
							Drawable drawable = getResources().getDrawable(R.drawable.search_having_class);
							drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
							tvUseNumber.setCompoundDrawables(drawable, null, null, null);
						} else if (item.courseType == 3) {
							subTitle = "正在上课 " + item.planName;
						}
					} else if (item.status == 1) {
						if (TextUtils.isEmpty(item.planTime)) {
							subTitle = getString(R.string.students_count, item.userNum);
						} else {
							subTitle = item.planTime + "　" + item.planName;
						}
					} else if (item.status == 3) {
						subTitle = "已完结";
					}
					if (item.courseType == 2) {
						subTitle = getString(R.string.plan_count,item.planCount);
					}
					tvUseNumber.setText(TextUtils.isEmpty(subTitle) ? getString(R.string.students_count,item.userNum): subTitle);

					GN100Image.displayImageWithFallbackUriOptionF(item.courseImg,thumb);

					TextView tvFeeType = (TextView) holder
							.getView(R.id.tv_fee_type);
					// Free courses (feeType 0) show the free label in green at 11sp; the others
					// show the formatted price at 12sp.
					if (item.feeType == 0) {
						tvFeeType
								.setTextColor(getResources().getColor(R.color.main_green));
						tvFeeType.setText(getString(R.string.classif_free));
						tvFeeType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					} else {
						tvFeeType.setTextColor(getResources().getColor(R.color.text_ff711b));
						tvFeeType.setText(NumberUtil.formatPrice(ClassifySearchActivity.this, item.price));
						tvFeeType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
					holder.setText(R.id.tv_org_name,item.getTeacherName());
				}
			};

			subjectAdapter = new CommonAdapter<ClassifySearchResult.AttrBean>(
					this, this.resultBean.data.attr, R.layout.list_item_search_subject) {
				@Override
				public void convert(CommonViewHolder holder, ClassifySearchResult.AttrBean item,
						int position) {
					TextView tvName = (TextView) holder.getView(R.id.tv_subject);
					holder.getConvertView().setPadding(0, 0,(int) getResources().getDimension(R.dimen.x26), 0);
					if (item.isCheck) {
						tvName.setTextColor(getResources().getColor(R.color.white));
						tvName.setBackgroundResource(R.drawable.rounded_btn_4abdcc);
					} else {
						tvName.setTextColor(getResources().getColor(R.color.text_5c6273));
						tvName.setBackgroundResource(R.drawable.rect_btn_f3f4f7);
					}

					tvName.getLayoutParams().height = (int) getResources().getDimension(R.dimen.y40);
					tvName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					tvName.setPadding(
							(int) getResources().getDimension(R.dimen.x14), 0,
							(int) getResources().getDimension(R.dimen.x14), 0);
					tvName.setGravity(Gravity.CENTER);
					tvName.setText(item.name);
				}
			};
			gradeAdapter = new CommonAdapter<ClassifySearchResult.CateBean>(
					this, this.resultBean.data.cate, R.layout.list_item_search_subject) {
				@Override
				public void convert(CommonViewHolder holder, ClassifySearchResult.CateBean item,
						int position) {
					TextView tvName = (TextView) holder.getView(R.id.tv_subject);
					// The cast requires the subject item layout to place tv_subject inside a
					// RelativeLayout.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvName
							.getLayoutParams();
					layoutParams.topMargin = (int) getResources().getDimension(R.dimen.y50);
					if (item.isCheck) {
						tvName.setTextColor(getResources().getColor(R.color.text_3ea2af));
					} else {
						tvName.setTextColor(getResources().getColor(R.color.text_5c6273));
					}
					tvName.setText(item.name);
				}
			};
			gvGrade.setAdapter(gradeAdapter);
			lvSubject.setAdapter(subjectAdapter);
			lvCourse.setAdapter(courseAdapter);
		} else {
			gradeAdapter.setItems(this.resultBean.data.cate);
			subjectAdapter.setItems(this.resultBean.data.attr);
			courseAdapter.setItems(courses);
		}

		// These listeners are installed again after every response, each time replacing the
		// previous ones. Scrolling up slides the header out (state 0) and scrolling down brings it
		// back (state 1).
		lvCourse.setOnScroll(new ClassifySearchListView.OnScroll() {
			@Override
			public boolean onScrollUp() {
				return toggleHeader(0);
			}

			@Override
			public boolean onScrollDown() {
				return toggleHeader(1);
			}
		});

		lvCourse.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Loads more only when the list is idle on its last row and the server reports
					// more pages or more items. Example: page 2 of totalPage 5 sets pageNo to 3.
					// loadingMore stops a second request while one is pending.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& (pageNo < resultBean.totalPage || courses.size() < resultBean.total)) {
						pageNo = resultBean.page;
						pageNo++;
						if (!loadingMore) {
							loadingMore = true;
							requestCourses();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// 没有点击事件
			}

		});

		lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while a header slide is running.
				if (!filterLocked) {
					subjectId = resultBean.data.attr.get(position).id;
					loadingMore = false;
					requestCourses();
				}
			}
		});

		gvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!filterLocked) {
					// A new grade resets the subject to 0 and the subject label, then reloads from
					// page 1.
					gradeId = resultBean.data.cate.get(position).id;
					subjectId = 0;
					tvSubject.setText("全部");
					loadingMore = false;
					requestCourses();
				}
			}
		});

		lvFilter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any finger lift on the dropdown closes it. Returning false lets the list still
				// handle the event as usual.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideFilter();
				}
				return false;
			}
		});
	}

	private void selectFilter(int index) {
		// activeFilterType chooses which list the tapped row belongs to. The index must be updated
		// before hideFilter, which redraws that label from the index and then resets
		// activeFilterType to 0.
		switch (activeFilterType) {
		case 1:
			typeFilters.get(typeIndex).selected = false;
			typeIndex = index;
			typeFilters.get(typeIndex).selected = true;
			break;
		case 2:
			priceFilters.get(priceIndex).selected = false;
			priceIndex = index;
			priceFilters.get(priceIndex).selected = true;
			break;
		case 3:
			sortFilters.get(sortIndex).selected = false;
			sortIndex = index;
			sortFilters.get(sortIndex).selected = true;
			tvSort.setText(sortFilters.get(sortIndex).name);
			break;
		}

		hideFilter();
		loadingMore = false;
		requestCourses();
	}

	private void markSelectedItems(){
		// Flags the first grade whose id equals gradeId and shows its name, then does the same for
		// subjectId in the subjects. Flags are only set here and never cleared.
		for(int i =0; resultBean.data != null && i<resultBean.data.cate.size();i++){
			if(resultBean.data.cate.get(i).id == gradeId){
				resultBean.data.cate.get(i).isCheck = true;
				tvGrade.setText(resultBean.data.cate.get(i).name);
				break;
			}
		}
		if(resultBean.data != null){
			for(int i =0; resultBean.data.attr != null && i<resultBean.data.attr.size();i++){
				if(resultBean.data.attr.get(i).id == subjectId){
					resultBean.data.attr.get(i).isCheck = true;
					tvSubject.setText(resultBean.data.attr.get(i).name);
					break;
				}
			}
		}
	}

	/**
	 * 显示/隐藏 标题栏
	 * 
	 * @param state
	 *            0显示，1隐藏
	 * @return 是否开始切换
	 */
	final boolean toggleHeader(int state) {
		if (headerState == state || headerAnimating)
			return false;

		// Example: with headerHeight 300 the thread sleeps 7500 / 300 = 25 ms per step and sends
		// 12 steps of 25 px, about 300 ms in all. After the loop it saves the state, clears
		// headerAnimating and sends message 3 to unlock the filters. An interrupted sleep does not
		// advance the step.
		final int mState = state;
		filterLocked = true;
		measureHeader();
		llListTitle.setVisibility(state == 1 ? View.GONE : View.VISIBLE);

		new Thread() {
			@Override
			public void run() {
				headerAnimating = true;
				int i = 0;
				while (i < headerHeight) {
					if (destroyed)
						return;
					try {
						sleep(7500 / headerHeight);
						headerHandler.sendEmptyMessage(mState);
						i += 25;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				headerState = mState;
				headerAnimating = false;
				headerHandler.sendEmptyMessage(3);
			}
		}.start();
		return true;
	}

	/**
	 * Created in a field initializer, so it handles messages on the thread that builds the
	 * activity. Each message changes the header's top margin on that thread.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlListHeader.getLayoutParams();
			switch (msg.what) {
			case 0:
				// Moves the header up 25 px per step, stopping at -headerHeight, or before
				// Lollipop at topbar_height minus headerHeight. Example: headerHeight 300 stops at
				// -300.
				params.topMargin -= 25;
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					if (params.topMargin < getResources().getDimension(R.dimen.topbar_height) - headerHeight) {
						params.topMargin = (int) (getResources().getDimension(R.dimen.topbar_height) - headerHeight);
					}	
				}else{
					if (params.topMargin < -headerHeight) {
						params.topMargin = -headerHeight;
					}
				}
				break;
			case 1:
				// Moves the header down 25 px per step, stopping at margin 0.
				params.topMargin += 25;
				if (params.topMargin > 0) {
					params.topMargin = 0;
				}
				break;
			case 3:
				filterLocked = false;
				break;
			}
			rlListHeader.setLayoutParams(params);
		}
	}

	final void requestCourses() {
		// A load-more keeps pageNo and courses. A fresh request goes back to page 1, empties the
		// list and shows the loading state. The request asks for 20 per page. Example: classifyId
		// "5", grade 12, no subject, priceIndex 1 and sortIndex 0 send "5,12,0" and "1000,3000".
		if (loadingMore) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			pageNo = 1;
			courses.clear();
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}

		GN100Api.filterCourses(
				pageNo,
				20,
				classifyId+","+gradeId+","+subjectId,
				PRICE_VALUES[priceIndex] + "," + SORT_VALUES[sortIndex],
				TYPE_VALUES[typeIndex], responseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.go_to_search:
			UIHelper.startSearch(ClassifySearchActivity.this);
			break;
		case R.id.tv_course_type:
			showFilter(typeFilters, 1);
			break;
		case R.id.tv_course_price:
			showFilter(priceFilters, 2);
			break;
		case R.id.tv_course_sort:
			showFilter(sortFilters, 3);
			break;
		case R.id.ll_list_title:
			// Tapping the title row brings the header back.
			toggleHeader(1);
			break;
		}
	}

	/**
	 * Redraws the open dropdown's label in the normal color before clearing activeFilterType.
	 */
	final void hideFilter() {
		lvFilter.setVisibility(View.GONE);
		setFilterLabel(activeFilterType);
		activeFilterType = 0;
	}

	private void showFilter(List<Filter> filters, int type) {
		// The first call creates the adapter with the passed list, and later calls swap the items
		// in. Tapping the same open filter again closes the dropdown. Otherwise the new label
		// turns highlighted and any previously open label goes back to the normal color.
		if (filterAdapter == null) {
			lvFilter.setVisibility(View.VISIBLE);
			filterAdapter = new CommonAdapter<Filter>(this, filters,R.layout.list_item_filter) {
				@Override
				public void convert(CommonViewHolder holder, Filter item, 
						int position) {
							final int mPosition = position;
						holder.setText(R.id.tv_content, item.name).setTextColor(R.id.tv_content,getResources().getColor(item.selected ? R.color.text_3ea2af: R.color.text_66));

						holder.getView(R.id.iv_is_check).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

						holder.getConvertView().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// selectFilter applies the position to whichever filter is
										// open at the time of the tap, not to the list the row
										// came from.
										selectFilter(mPosition);
									}
								});
				}
			};
			lvFilter.setAdapter(filterAdapter);
		} else if (lvFilter.getVisibility() != View.GONE && type == activeFilterType) {
			lvFilter.setVisibility(View.GONE);
			setFilterLabel(activeFilterType);
			activeFilterType = 0;
			return;
		} else {
			lvFilter.setVisibility(View.VISIBLE);
			filterAdapter.setItems(filters);
		}

		setFilterLabel(type, R.color.text_ff711b);
		if (activeFilterType != 0) {
			setFilterLabel(activeFilterType);
		}
		activeFilterType = type;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes a running slide thread return at its next step.
		destroyed = true;
	}

	/**
	 * One dropdown entry: name is its label, value is the number sent in requests, and selected
	 * decides the row's color and check icon.
	 */
	class Filter {
		public boolean selected;
		public int value;
		public String name;

		public Filter(String name, int value) {
			this.name = name;
			this.value = value;
		}
	}
}

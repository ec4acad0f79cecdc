/*
 * Shows paged course search results for a keyword. initData2 takes the keyword from the launching
 * intent and calls loadCourses, which asks GN100Api for a page of 40 matches and routes the reply
 * to CoursesHandler. On success, showResult parses the JSON, updates the total count, replaces or
 * extends the shared courses list, enables pull-up only while more results remain, and feeds the
 * list to CourseAdapter. On failure, an error view offers a reload. The fields page and
 * isRefreshing are shared state: pull gestures set them before calling loadCourses, and the
 * handler resets isRefreshing when each reply arrives.
 */
package com.teldeto.xiaovo.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.bean.SearchResult;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import android.text.TextUtils;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import org.apache.http.Header;
import android.content.Context;
import android.graphics.drawable.Drawable;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.util.NumberUtil;
import android.widget.ListView;
import android.widget.AdapterView;
import com.teldeto.xiaovo.util.UIHelper;

/**
 * 搜索优课结果页面
 */
public class SearchResultActivity extends BaseActivity {

    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_search_count)
    TextView tvSearchCount;
    @Bind(R.id.lv_course)
    PullToRefreshListView lvCourse;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.iv_search_clean)
    ImageView searchClean;

    private String keywords;

    private CommonAdapter adapter;
    /**
     * One list shared by the adapter, the handler and the item click listener. It is cleared on a
     * fresh search or when a first-page reply arrives, and appended to otherwise.
     */
    List<SearchResult.Course> courses = new ArrayList<SearchResult.Course>();

    /**
     * Page number for the next request, starting at 1; only loadCourses and the pull listener
     * change it.
     */
    int page = 1;
    /**
     * True while a pull gesture drives the request, so loadCourses keeps the current page and rows
     * on screen instead of resetting them. Each reply sets it back to false.
     */
    boolean isRefreshing;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_search:
                // A new search from this screen reads the box again; when no pull is in progress,
                // loadCourses restarts from page 1.
                keywords = etSearch.getText().toString();
                loadCourses();
                break;
            case R.id.iv_search_clean:
                etSearch.getText().clear();
                break;
        }
    }

    @Override
    public void initData2() {
        // The launching intent must carry a non-null "keywords" extra, since its length is read
        // two lines below.
        keywords = getIntent().getStringExtra("keywords");
        etSearch.setText(keywords);
        //将光标移至文字末尾
        etSearch.setSelection(keywords.length());

        loadCourses();

        lvCourse.setOnItemClickListener(new CourseClickListener(this));

    }

    @Override
    public void initView2() {
        tvSearch.setOnClickListener(this);
        goBack.setOnClickListener(this);
        searchClean.setOnClickListener(this);

        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnFocusChangeListener(focusListener);
    }

    /**
     * EditText焦点监听事件
     */
    private final View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

    private final TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * One handler instance serves every request, including pulls and reloads.
     */
    private TextHttpResponseHandler responseHandler = new CoursesHandler(this);

    /**
     * Throws if the reply cannot be parsed or lacks its result fields; CoursesHandler catches that
     * and shows a no-data or load-failed state instead.
     */
    void showResult(String responseString) {
        SearchResult result = StringUtil
                .parseJson(responseString, SearchResult.class);

        tvSearchCount.setText(getString(R.string.search_course_count,
                String.valueOf(result.result.total)));

        // A first-page reply replaces the list. This is what clears it after a pull-down, where
        // loadCourses leaves the old rows visible.
        if (result.result.page == 1) {
            courses.clear();
        }

        courses.addAll(courses.size(), result.result.data);

        // Example with 40 per page, total 95 and totalPage 3. After pages 1 and 2 the list holds
        // 80 and 2 < 3, so both pulls stay on. After page 3 the list holds 95; 3 is not < 3 and 95
        // is not < 95, so only pull-down remains.
        boolean canLoadMore = page < result.result.totalPage
                || courses.size() < result.result.total;
        if (canLoadMore) {
            lvCourse.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lvCourse.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The adapter is created once, on the first result, and later results refresh it with the
        // same list.
        if (adapter == null) {
            adapter = new CourseAdapter(this, this, courses,
                    R.layout.list_item_search_course);

            lvCourse.setAdapter(adapter);
        } else {
            adapter.setItems(courses);
        }

        // A new listener is set on each result, so pull-up asks for the page after the one just
        // shown.
        lvCourse.setOnRefreshListener(new CoursesRefreshListener(this, result));

    }

    /**
     * With isRefreshing false, this starts over with page 1, an empty list and the loading view.
     * With it true, the page set by the pull listener is requested and the list stays until the
     * reply arrives.
     */
    final void loadCourses() {
        if (!isRefreshing) {
            page = 1;
            courses.clear();
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        // Page size is fixed at 40, and the reply arrives later in CoursesHandler.
        GN100Api.searchCourses(page, 40, keywords,
                responseHandler);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_search_result;
    }


    static class SearchFocusListener implements View.OnFocusChangeListener { final SearchResultActivity activity;
        SearchFocusListener(SearchResultActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (activity.searchClean != null) {
                activity.searchClean
                        .setVisibility(hasFocus
                                && !TextUtils.isEmpty(activity.etSearch.getText()
                                .toString()) ? View.VISIBLE
                                : View.INVISIBLE);
            }
        }
    }

    static class SearchTextWatcher extends SimpleTextWatcher { final SearchResultActivity activity;
        SearchTextWatcher(SearchResultActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
            activity.searchClean
                    .setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                            : View.VISIBLE);
        }
    }

    /**
     * Handles every search reply. It ends the pull animation, clears isRefreshing and picks what
     * the empty layout shows.
     */
    static class CoursesHandler extends TextHttpResponseHandler {
        final SearchResultActivity activity;
        CoursesHandler(SearchResultActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            activity.lvCourse.onRefreshComplete();
            // A failed pull hides the error view and keeps the rows already loaded. A failed fresh
            // search shows a network error that reloads when tapped.
            if (activity.isRefreshing) {
                activity.emptyLayout.setVisibility(View.GONE);
            } else {
                activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                activity.emptyLayout
                        .setOnLayoutClickListener(new ReloadClickListener(this));
            }

            activity.isRefreshing = false;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.isRefreshing = false;

            activity.lvCourse.onRefreshComplete();

            // Any exception from parsing or display counts as no data when the list is empty, and
            // as a load failure when earlier rows are still present.
            try {
                activity.showResult(responseString);
            } catch (Exception e) {
                if (activity.courses.size() == 0) {
                    activity.emptyLayout.setNoDataImag(R.drawable.search_no_data);
                    activity.emptyLayout.setNoDataContent(activity.getString(R.string.search_no_data));
                    activity.emptyLayout
                            .setErrorType(EmptyLayout.NODATA);
                } else {
                    activity.emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                }

            }
        }
    }

    /**
     * Retries from scratch: onFailure has already set isRefreshing to false, so loadCourses resets
     * to page 1 and shows the loading view.
     */
    static class ReloadClickListener implements View.OnClickListener { final CoursesHandler handler;
        ReloadClickListener(CoursesHandler handler) {
            this.handler =handler;
        }

        @Override
        public void onClick(View v) {
            this.handler.activity.loadCourses();
        }
    }

    static class CourseAdapter extends CommonAdapter<SearchResult.Course> {
        final SearchResultActivity activity;

        CourseAdapter(SearchResultActivity activity, Context context, List list, int layoutId) {
            super(context, list, layoutId);
            this.activity = activity;
        }

            /**
             * Fills one possibly reused row. Each view whose state depends on the course is set on
             * every call, so nothing from the row's previous course remains.
             */
            @Override
            public void convert(CommonViewHolder holder,
                                SearchResult.Course course, int position) {
                holder.setText(R.id.tv_main_title, course.title);
                // feeType 0 shows the free label in green; any other value shows the formatted
                // price in the other color resource.
                holder.setText(R.id.tv_fee_type,
                        course.feeType == 0 ? activity.getString(R.string.classif_free) : NumberUtil.formatPrice(activity,course.price));
                holder.setTextColor(R.id.tv_fee_type,activity.getResources().getColor(course.feeType == 0? R.color.main_green:R.color.text_ff711b));
                holder.setText(R.id.tv_org_name, course.getTeacherName());
                ImageView ivPic = (ImageView) holder.getView(R.id.iv_course);
                ImageView ivNoVip = (ImageView) holder.getView(R.id.iv_no_vip);
                ImageView ivLive = (ImageView) holder.getView(R.id.iv_live);
                // The no-member badge shows only for courseType 2 with isMember 0. The live icon
                // is hidden for type 2, shows plan_up_line for type 3 and plan_live for every
                // other type.
                ivNoVip.setVisibility(course.courseType == 2&&course.isMember==0?View.VISIBLE:View.GONE);
                ivLive.setVisibility(course.courseType == 2 ? View.GONE : View.VISIBLE);
                ivLive.setImageResource(course.courseType == 3 ? R.drawable.plan_up_line : R.drawable.plan_live);
                TextView tvUseNumber = (TextView) holder.getView(R.id.tv_use_number);
                // Cleared first because the icon added below for a live type-1 course would
                // otherwise stay on a reused row.
                tvUseNumber
                        .setCompoundDrawables(null, null, null, null);
                String usersStr = "";
                // Status 2 shows a fixed label plus planName for type 1 or 3. Status 1 shows
                // planTime and planName separated by an ideographic space, or the student count
                // when planTime is empty. Status 3 shows a fixed finished label.
                if (course.status==2){
                    if (course.courseType==1){
                        usersStr = "正在直播 "+course.planName;
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.search_having_class);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first; without them the icon would not appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvUseNumber.setCompoundDrawables(drawable, null, null, null);
                    }else if (course.courseType==3){
                        usersStr = "正在上课 "+course.planName;
                    }
                }else if (course.status==1){
                    if (TextUtils.isEmpty(course.planTime))
                    usersStr = activity.getString(R.string.students_count,
                            course.userTotal);
                    else
                        usersStr = course.planTime+"\u3000"+course.planName;

                }else if (course.status==3){
                    usersStr = "已完结";
                }
                // Type 2 always shows the plan count, overriding whatever the status branch chose.
                if (course.courseType==2){
                    usersStr = activity.getString(R.string.plan_count,course.planCount);
                }

                // Any case left empty above, such as status 2 with a type other than 1 or 3, or an
                // unrecognised status, falls back to the student count.
                if (TextUtils.isEmpty(usersStr))
                usersStr = activity.getString(R.string.students_count,
                        course.userTotal);

                holder.setText(R.id.tv_use_number, usersStr);

                GN100Image.displayImageWithFallbackUriOptionF(course.thumbMed,ivPic);
            }
    }

    static class CoursesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> { final SearchResultActivity activity; final SearchResult result;
        CoursesRefreshListener(SearchResultActivity activity, SearchResult result) {
            this.activity =activity;
            this.result =result;
        }

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {

            // Keeps the current rows on screen while page 1 reloads; showResult clears them when
            // that reply arrives.
            activity.isRefreshing = true;
            activity.page = 1;
            activity.loadCourses();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Counts from the page of the last parsed reply: after page 2 has been shown, the
            // request is for page 3.
            activity.page = this.result.result.page + 1;
            activity.isRefreshing = true;
            activity.loadCourses();
        }
    }

    static class CourseClickListener implements AdapterView.OnItemClickListener { final SearchResultActivity activity;
        CourseClickListener(SearchResultActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Positions count one leading row before the first course, so position 0 opens nothing
            // and position n maps to courses[n - 1].
            if (position == 0) {
                return;
            }
            UIHelper.startCourseDetail(activity,
                    activity.courses.get(position - 1).courseId, "");
        }
    }
}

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
    List<SearchResult.Course> courses = new ArrayList<SearchResult.Course>();

    int page = 1;
    boolean isRefreshing;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_search:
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
        keywords = getIntent().getStringExtra("keywords");
        etSearch.setText(keywords);
        //将光标移至文字末尾
        etSearch.setSelection(keywords.length());

        loadCourses();

        lvCourse.setOnItemClickListener(new SearchResultActivity$6(this));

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
    private final View.OnFocusChangeListener focusListener = new SearchResultActivity$1(this);

    private final TextWatcher textWatcher = new SearchResultActivity$2(this);

    private TextHttpResponseHandler responseHandler = new SearchResultActivity$3(this);

    void showResult(String responseString) {
        SearchResult result = StringUtil
                .parseJson(responseString, SearchResult.class);

        tvSearchCount.setText(getString(R.string.search_course_count,
                String.valueOf(result.result.total)));

        if (result.result.page == 1) {
            courses.clear();
        }

        courses.addAll(courses.size(), result.result.data);

        boolean canLoadMore = page < result.result.totalPage
                || courses.size() < result.result.total;
        if (canLoadMore) {
            lvCourse.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lvCourse.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (adapter == null) {
            adapter = new SearchResultActivity$4(this, this, courses,
                    R.layout.list_item_search_course);

            lvCourse.setAdapter(adapter);
        } else {
            adapter.setItems(courses);
        }

        lvCourse.setOnRefreshListener(new SearchResultActivity$5(this, result));

    }

    final void loadCourses() {
        if (!isRefreshing) {
            page = 1;
            courses.clear();
            emptyLayout.setErrorType(2);
        }

        GN100Api.searchCourses(page, 40, keywords,
                responseHandler);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_search_result;
    }

}

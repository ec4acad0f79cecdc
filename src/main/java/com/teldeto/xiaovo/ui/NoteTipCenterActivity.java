/*
 * Shows one user's notes for a class as a paged list, which can be filtered by a lesson section
 * chosen from a pop-up grid. initView reads the user and class and builds the section list.
 * initData then wires up list scrolling and pull-to-refresh, and starts the first load. Every
 * request goes through loadNotes, using the shared pageNumber and sectionId fields. A single
 * responseHandler turns each reply into items and the list adapter. Section taps, pull-to-refresh
 * and reaching the list's end all change that shared paging state before they load.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.adapter.NoteCenterAdapter;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.bean.NoteCenterBean;
import com.teldeto.xiaovo.bean.NoteSectionBean;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class NoteTipCenterActivity extends BaseFragmentActivity {

    @Bind(R.id.ib_filter)
    ImageButton ib_filter;   //选择课节
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;  //返回
    @Bind(R.id.empty_layout)
    EmptyLayout empty_layout; //加载动画等
    @Bind(R.id.listview)
    ListView listview;   //笔记列表
    @Bind(R.id.refresh)
    SwipeRefreshLayout swipeRefresh;  //下拉刷新组件
    @Bind(R.id.rl_select)
    RelativeLayout rl_select; //选择课节布局
    @Bind(R.id.gv_select)
    GridView gv_select;

    private NoteCenterAdapter adapter;
    private SelectSectionAdapter sectionAdapter;
    /**
     * Read once from UserManager in initView and sent, as a string, with every notes request.
     */
    private int userId;
    /**
     * Page to request next. refreshData sets it to 1 when logged in, a section tap sets it to 1,
     * and loadNextPage increases it by one.
     */
    int pageNumber = 1;
    /**
     * Page number reported in the last parsed reply. A value of 1 replaces items, and any larger
     * value appends to them.
     */
    private int resultPage;
    /**
     * Page size reported by the server. The scroll listener only asks for further pages when this
     * is at least 20.
     */
    int pageSize;
    private String classId;
    private String courseType;
    /**
     * Notes shown in the list. A page-1 reply swaps in a new list object, while later pages add to
     * the existing one.
     */
    private List<NoteCenterBean.ResultEntity.Items> items = new ArrayList<>();

    /**
     * Section filter sent with each request. loadSections starts it at the id of sections[0].
     */
    String sectionId;
    /**
     * Grid position drawn as selected. It starts at 0, matching the default sectionId.
     */
    int selectedIndex = 0;
    List<NoteSectionBean> sections = new ArrayList<>();
    private List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> plans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_center;
    }

    @Override
    public void initView() {
        super.initView();
        rl_back.setOnClickListener(this);
        ib_filter.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        userId = UserManager.getInstance().getUid();
        classId = getIntent().getStringExtra("class_id_key");
        // Sets sectionId, which every later loadNotes call sends.
        loadSections();

    }

    //加载课节到Section
    private void loadSections() {
        // Unchecked cast of the intent extra. If the extra is absent the result is null, and the
        // else branch runs instead.
        plans = (List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity>) getIntent().getSerializableExtra("SECTION_INFO");
        courseType = getIntent().getStringExtra("class_course_type");
        if (plans != null && plans.size() > 0) {
            for (int i = 0; i < plans.size(); i++) {
                NoteSectionBean sectionBean = new NoteSectionBean();
                sectionBean.setId(plans.get(i).planId);
                sectionBean.setName(plans.get(i).name);
                sections.add(sectionBean);
            }
            // The all-lessons entry is inserted at index 0 after the loop and has an empty id. For
            // example, two plans give [全部课时, plan0, plan1]. With no plans, the list holds only
            // that entry, so sections is never empty when this method finishes.
            NoteSectionBean s = new NoteSectionBean();
            s.setId("");
            s.setName("全部课时");
            sections.add(0, s);
        } else {
            NoteSectionBean s = new NoteSectionBean();
            s.setId("");
            s.setName("全部课时");
            sections.add(s);
        }
        // The first call creates the grid adapter and attaches it; any later call only asks the
        // grid to redraw.
        if (sectionAdapter == null) {
            sectionAdapter = new SelectSectionAdapter();
            gv_select.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.notifyDataSetChanged();
        }
        sectionId = sections.get(0).getId();//默认为选中第一项全部课时

    }


    @Override
    public void initData() {
        super.initData();
        setScrollListener();
        setupSwipeRefresh();
        // Starts the first load from page 1, using the sectionId chosen in loadSections.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:  //退出笔记界面
                finish();
                break;
            case R.id.ib_filter:
                // Toggles the section panel between GONE and VISIBLE. If it is INVISIBLE, this
                // leaves it unchanged.
                int visible = rl_select.getVisibility();
                if (visible == View.GONE) {
                    rl_select.setVisibility(View.VISIBLE); //显示课节
                } else if (visible == View.VISIBLE) {
                    rl_select.setVisibility(View.GONE);  //消失课节
                }
                break;
            // Tapping the panel's background closes it without changing the chosen section.
            case R.id.rl_select:
                rl_select.setVisibility(View.GONE);  //消失课节
                break;

        }
    }

    //设置下拉刷新
    private void setupSwipeRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.main_4abdcc);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull gesture restarts from page 1 with the current section.
                    refreshData();
                }
            });
        }
    }

    //刷新数据
    public void refreshData() {
        // pageNumber is reset only when logged in. When logged out, refreshNotes sends no request
        // and just stops the spinner.
        if (UserManager.getInstance().isLoggedIn()) {
            pageNumber = 1;
        }
        // Nulling the adapter makes updateAdapter build a new one over whatever list items refers
        // to after the page-1 reply, since that reply replaces items with a new list object.
        adapter = null;
        refreshNotes();
    }
    //刷新笔记

    private void refreshNotes() {
        // With no refresh layout bound, no request is made at all.
        if (swipeRefresh != null) {
            if (UserManager.getInstance().isLoggedIn()) {
                swipeRefresh.setRefreshing(true);  //开始更新动画
                loadNotes();
            } else {
                swipeRefresh.setRefreshing(false); //停止更新动画
            }
        }
    }

    //是否成功获取笔记
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            if (empty_layout != null) {
                // Also makes the empty layout tappable, as set up just below.
                empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR); //失败则加载网络错误动画
            }
            // The retry asks again for the page that failed, with one request.
            empty_layout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (empty_layout != null) {
                        empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        loadNotes();  //重新加载笔记
                    }
                }
            });
            if (swipeRefresh != null) { //停止更新动画
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (empty_layout != null) {
                // The overlay is hidden before parsing, and parseResponse shows it again for no
                // data or for an error reply.
                empty_layout.dismiss(); //加载成功则不加载动画
            }
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            try {
                parseResponse(responseString); //解析返回的笔记数据
            } catch (Exception e) {
                e.printStackTrace();
                if (empty_layout != null) {
                    empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                // Same retry as the failure path: show loading, then resend with the current
                // pageNumber and sectionId.
                empty_layout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        loadNotes();
                    }
                });
            }
        }
    };

    //解析返回的笔记数据
    final void parseResponse(String responseString) {
        try {
            NoteCenterBean bean = new Gson().fromJson(responseString, NoteCenterBean.class);
            // A null result or a reply that is not OK shows a network error and leaves items,
            // resultPage and pageSize unchanged.
            if (bean == null || !bean.OK()) {
                if (empty_layout != null) {
                    empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else {
                // These are stored before the course-type check, so the scroll listener sees the
                // server's page size even when no notes are shown.
                resultPage = bean.getResult().page;
                pageSize = bean.getResult().pageSize;

                // courseType comes from the intent. If that extra is missing, this call throws and
                // the outer catch shows a network error.
                if (courseType.equals("3")) { //线下课不支持笔记功能
                    empty_layout.setNoDataContent("线下课不支持笔记功能");
                    empty_layout.setErrorType(EmptyLayout.NODATA);
                } else {
                    // When there are no notes, items is emptied, but the current adapter is
                    // neither rebuilt nor notified here.
                    if (bean.getResult().totalPage == 0) {  //如果没有笔记数据
                        empty_layout.setNoDataContent("暂时没有笔记");
                        empty_layout.setErrorType(EmptyLayout.NODATA);
                        items.clear();
                    } else {
                        // For example, a refresh fetches page 1 and items becomes that reply's
                        // list. Scrolling then fetches page 2, its notes are appended to the same
                        // list, and updateAdapter notifies the existing adapter.
                        if (resultPage == 1) {
                            items = bean.getResult().items;
                        } else if (resultPage > 1) {
                            items.addAll(bean.getResult().items);
                        }
                        //更新吧listview
                        if (items != null && items.size() != 0) {
                            updateAdapter();
                        }

                        if ((items.size() == 0) && (items == null)) {   //没有笔记
                            empty_layout.setNoDataContent("暂时没有笔记");
                            empty_layout.setErrorType(EmptyLayout.NODATA);
                            items.clear();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (empty_layout != null) {
                empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    }

    /**
     * A null adapter, set that way by refreshData, leads to a new NoteCenterAdapter being attached
     * to the list view; otherwise the existing adapter is told its data changed.
     */
    private void updateAdapter() {
        if (adapter == null) {
            if (items != null || items.size() > 0) {
                adapter = new NoteCenterAdapter(this, items);
                listview.setAdapter(adapter);
            } else {
                refreshData();
            }

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //自动加载笔记
    private void setScrollListener() {
        try {
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    try {
                        // For example, with a pageSize of 20 and 20 rows, stopping or starting a
                        // scroll while row 19 is the last one visible requests the next page. A
                        // smaller page size never pages further. This check runs on every
                        // scroll-state change while the last row is visible.
                        if (pageSize >= 20) {
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                loadNextPage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadNextPage() {
        // pageNumber is increased before the request, so a failure retry asks for this new page
        // number.
        pageNumber++;
        loadNotes();
    }

    //具体加载笔记功能实现
    final void loadNotes() {
        // Sends the current userId, classId, sectionId and pageNumber, and changes none of them.
        // The reply is always handled by responseHandler.
        GN100Api.getNoteDetailList(String.valueOf(userId), classId, sectionId, String.valueOf(pageNumber), responseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with request code 15, by reinstalling the refresh listener and
        // reloading from page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 15:
                    setupSwipeRefresh();
                    refreshData();
                    break;
            }
        }
    }

    //填充课节到GridView
    class SelectSectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled cell keeps its button in a ViewHolder stored as the view's tag, which
            // avoids calling findViewById again.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(NoteTipCenterActivity.this, R.layout.activity_note_select, null);
                holder.sectionButton = (Button) convertView.findViewById(R.id.btn_section);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.sectionButton.setText(sections.get(position).getName());
            // The listener is rebound on every call because a recycled button may now sit at a
            // different position.
            holder.sectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //点击课节后
                    // notifyDataSetChanged redraws every cell from selectedIndex, and setSelected
                    // highlights the tapped button straight away. For example, tapping position 2
                    // sets selectedIndex to 2 and sectionId to sections[2]'s id, reloads from page
                    // 1 and closes the panel.
                    notifyDataSetChanged(); //刷新GridView
                    holder.sectionButton.setSelected(true);
                    selectedIndex = position;
                    pageNumber = 1; //加载第一页笔记
                    sectionId = sections.get(position).getId();
                    refreshData(); //刷新笔记
                    rl_select.setVisibility(View.GONE);

                }
            });
            //更新显示
            if (position == selectedIndex) {
                holder.sectionButton.setSelected(true);
            } else {
                holder.sectionButton.setSelected(false);
            }
            return convertView;
        }

    }

    //课节按钮缓存
    public class ViewHolder {
        public Button sectionButton;
    }
}

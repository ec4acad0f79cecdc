/*
 * Builds the home screen from one home request: a header with an ad carousel, a hot-type grid and
 * a live list, then a list of course sections, with a footer button that opens interest selection.
 * Each parse method deserializes the response text into its own HomeResult: parseHeader keeps the
 * header parts and parseList turns top courses, the special and recommendations into ordered
 * sections. onHeaderLoaded stores the header entity in result and fills the three header blocks
 * from it, each hiding itself when its data is empty. One shared observer refreshes the list when
 * either observable notifies; it is registered in initData and removed in onDestroyView. A guide
 * dialog is shown once, after the first data fill.
 */
package com.teldeto.xiaovo.fragment;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.HomeLiveListAdapter;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.HomeHotTypeAdapter;
import com.teldeto.xiaovo.adapter.HomeListAdapter;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonListAdapter;
import com.teldeto.xiaovo.base.CommonListFragment;
import com.teldeto.xiaovo.bean.Entity;
import com.teldeto.xiaovo.bean.HomeListEntity;
import com.teldeto.xiaovo.bean.HomeResult;
import com.teldeto.xiaovo.bean.ListEntity;
import com.teldeto.xiaovo.observable.InterestSelectChangeObservable;
import com.teldeto.xiaovo.observable.RefreshHomeListFragmentObservable;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.dialog.HomeGuideDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页列表Fragment
 */
public class HomeListFragment extends CommonListFragment {



    static final String TAG = HomeListFragment.class.getCanonicalName();

    private FragmentManager fragmentManager;



    /**
     * Header entity from the latest onHeaderLoaded; the three setup methods read it.
     */
    private HomeResult.ResultEntity result;


    /**
     * Icon resource ids filled in initData; their half-length also decides the grid layout in
     * setupHotTypes.
     */
    private int[] hotTypeIconResIds;

    /**
     * 为true 显示引导图
     */
    private boolean showGuide = AppContext.getBoolean("HOME_LIST_GUIDE_IS_SHOW", true);

    /**
     * 刷新观察者
     */
    private Observer refreshObserver = new Observer() {
        // Shared by both observables, so a notification from either one triggers onRefresh; the
        // passed data is ignored.
        @Override
        public void update(Observable observable, Object data) {
            onRefresh();

        }
    };



    @Override
    public void initView(View view) {
        super.initView(view);
    }

    // ************************** 头部视图 **************************

    private ViewHeaderHolder headerHolder;
    /**
     * Header views bound in getHeaderView; the setup methods dereference headerHolder, so the
     * header must be inflated before onHeaderLoaded runs.
     */
    static class ViewHeaderHolder{
        @Bind(R.id.cycle_img_container)
        RelativeLayout cycleImgContainer;
        @Bind(R.id.gridview_hot_type)
        GridView gridviewHotType;
        @Bind(R.id.ll_live_list)
        LinearLayout llLiveList;
        @Bind(R.id.tv_live_list_more)
        TextView tvLiveListMore;
        @Bind(R.id.recycler_view_live_list)
        RecyclerView recyclerViewLiveList;

        ViewHeaderHolder(View view){
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Created once, on the first load with ads; later loads only call setAds on it.
     */
    private ReCycleImageFragment cycleImageFragment;
    /**
     * Created on the first non-empty live list and reused afterwards through setCourses.
     */
    private HomeLiveListAdapter liveListAdapter;
    @Override
    protected View getHeaderView() {
        View header = inflateLayout(R.layout.fragment_home_header);
        headerHolder = new ViewHeaderHolder(header);
        return header;
    }

    /**
     * Built once in setupHotTypes and reused; getItem on it maps grid clicks to hot types.
     */
    HomeHotTypeAdapter hotTypeAdapter;


    // ************************** 底部视图 **************************

    private ViewFooterHolder footerHolder;
    static class ViewFooterHolder{
        @Bind(R.id.btn_change_interest)
        Button btnChangeInterest;

        ViewFooterHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The footer button's clicks go to this fragment's onClick.
     */
    @Override
    protected View getFooterView() {
        View footer = inflateLayout(R.layout.fragment_home_footer);
        footerHolder = new ViewFooterHolder(footer);
        footerHolder.btnChangeInterest.setOnClickListener(this);
        return footer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_interest:
                UIHelper.startInterestSelected(getActivity(), false, "", "");
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The activity's manager, not a child manager, is later used to place the carousel
        // fragment into the header container.
        fragmentManager = getActivity().getSupportFragmentManager();

        // Entries that are not resources fall back to -1.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.home_hot_type_icon_res);
        hotTypeIconResIds = new int[typedArray.length()];
        for (int i = 0, count = hotTypeIconResIds.length; i < count; i++){
            hotTypeIconResIds[i] = typedArray.getResourceId(i, -1);
        }
        // TypedArray must be recycled after reading.
        typedArray.recycle();

        // java.util.Observable ignores an observer already registered, so running this again adds
        // no duplicate.
        InterestSelectChangeObservable.getInstance().addObserver(refreshObserver);
        RefreshHomeListFragmentObservable.getInstance().addObserver(refreshObserver);
    }




    /**
     * Unregistering here keeps notifications from calling onRefresh after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InterestSelectChangeObservable.getInstance().deleteObserver(refreshObserver);
        RefreshHomeListFragmentObservable.getInstance().deleteObserver(refreshObserver);
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Combines the prefix with the current page number from the base class.
        return "home_" + page;
    }

    @Override
    protected CommonListAdapter createAdapter() {
        // Kept in the inherited adapter field as well as returned.
        adapter = new HomeListAdapter();
        return adapter;
    }

    @Override
    protected void requestData() {
        GN100Api.getAppHome(httpHandler);
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected boolean isShowLoadingFirst() {
        return false;
    }

    /**
     * Integer.MAX_VALUE makes the whole home list one page; no response can reach that many items.
     */
    @Override
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

    /**
     * Keeps only the header parts: the three section fields are nulled so the returned entity
     * carries ads, hot types and the live list. A response that is not OK throws with the
     * server-timeout message.
     */
    @Override
    protected Entity parseHeader(String content) throws Exception {
        Gson gson = new Gson();
        HomeResult homeResult = gson.fromJson(content.toString(), HomeResult.class);
        if (homeResult.OK()) {
            homeResult.result.topsCourse = null;
            homeResult.result.special = null;
            homeResult.result.recommends = null;
            return homeResult.result;
        }
        throw new Exception(getString(R.string.tip_request_server_timeout));
    }


    @Override
    protected ListEntity parseList(String content) throws Exception {

        Gson gson = new Gson();
        HomeResult homeResult = gson.fromJson(content.toString(), HomeResult.class);
        if (homeResult.OK()) {

            HomeListEntity listEntity = new HomeListEntity();

            // Ordered sections handed to the adapter; listType marks top (0), recommended (1) or
            // special (2).
            List<HomeResult.CourseEntity> caseCourses = new ArrayList();

            List<HomeResult.ResultEntity.HotCourseEntity> topsCourses = homeResult.result.topsCourse;
            List<HomeResult.ResultEntity.HotCourseEntity> recommendCourses = homeResult.result.recommends;

            // 专题
            HomeResult.ResultEntity.SpecialEntity specialEntity = null;
            // Only the first special entry is used.
            if (homeResult.result.special != null && !homeResult.result.special.isEmpty()) {
                specialEntity = homeResult.result.special.get(0);
            }

            // 分类数据封装
            for (HomeResult.ResultEntity.HotCourseEntity hotCourseEntity : topsCourses){
                if (hotCourseEntity != null && hotCourseEntity.courses != null && !hotCourseEntity.courses.isEmpty()){
                    HomeResult.CourseEntity courseEntity = new HomeResult.CourseEntity();
                    courseEntity.listType = 0;
                    courseEntity.listId = hotCourseEntity.id;
                    courseEntity.listPId = hotCourseEntity.pId;
                    courseEntity.listTag = hotCourseEntity.name;

                    int count = hotCourseEntity.courses.size();

                    List<HomeResult.CourseEntity> tmpCoerceCourses = new ArrayList<>();
                    // Sections with fewer than 2 courses are dropped; 2 or 3 courses keep the
                    // first 2, and 4 or more keep the first 4. For example, 5 courses give 4 and 1
                    // course gives no section.
                    if (count >= 2){
                        if (count < 4){
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 2));
                        }else if (count < 6){
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 4));
                        }else {
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 4));
                        }
                        courseEntity.listData = tmpCoerceCourses;
                        caseCourses.add(courseEntity);
                    }
                }
            }

            // 专题
            if (specialEntity != null) {
                // At this point the special entry is always the last item of caseCourses.
                HomeResult.CourseEntity courseEntity = new HomeResult.CourseEntity();
                courseEntity.listType = 2;
                courseEntity.specialId = specialEntity.specialId;
                courseEntity.specialName = TextUtils.isEmpty(specialEntity.spcialName)? getString(R.string.home_special) : specialEntity.spcialName;
                courseEntity.specialImage = specialEntity.specialImg;
                courseEntity.specialUrl = specialEntity.specialUrl;
                caseCourses.add(courseEntity);
            }

            // 分类数据封装
            int index = 0;
            for (HomeResult.ResultEntity.HotCourseEntity hotCourseEntity : recommendCourses){
                if (hotCourseEntity != null && hotCourseEntity.courses != null && !hotCourseEntity.courses.isEmpty()){
                    HomeResult.CourseEntity courseEntity = new HomeResult.CourseEntity();
                    courseEntity.listType = 1;
                    courseEntity.listId = hotCourseEntity.id;
                    courseEntity.listTag = hotCourseEntity.name;

                    int count = hotCourseEntity.courses.size();
                    List<HomeResult.CourseEntity> tmpCoerceCourses = new ArrayList<>();
                    // Same trimming rule as for top sections: 3 courses keep 2, and 7 keep 4.
                    if (count >= 2){
                        if (count < 4){
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 2));
                        }else if (count < 6){
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 4));
                        }else {
                            tmpCoerceCourses.addAll(hotCourseEntity.courses.subList(0, 4));
                        }
                        courseEntity.listData = tmpCoerceCourses;
                        // Only the first accepted recommendation goes before the special. Both
                        // branches insert at size - 1, just ahead of it. With tops T1, T2 and
                        // special S the result is [T1, T2, R1, S], and later recommendations
                        // append after S: [T1, T2, R1, S, R2].
                        if (specialEntity != null && index == 0){
                            if (caseCourses.size() == 1){
                                caseCourses.add(0, courseEntity);
                            }else {
                                caseCourses.add(caseCourses.size() - 1, courseEntity);
                            }
                        }else {
                            caseCourses.add(courseEntity);
                        }
                        // Counts accepted sections only, so a skipped recommendation does not use
                        // up the slot before the special.
                        index ++;
                    }
                }
            }
            listEntity.setList(caseCourses);
            return listEntity;
        }
        throw new Exception(getString(R.string.tip_request_server_timeout));
    }

    @Override
    protected void onHeaderLoaded(Entity entity) {
        TLog.log(TAG, " header : " + new Gson().toJson(entity));
        // The cast relies on the entity coming from parseHeader.
        result = (HomeResult.ResultEntity) entity;
        setupCycleImage();
        setupHotTypes();
        setupLiveList();
    }

    /**
     * The guide is shown with no cancel by back key or outside touch. The stored flag keeps later
     * launches from showing it, and the field keeps this instance from showing it again.
     */
    @Override
    protected void onDataFilled() {
        if (showGuide){
            HomeGuideDialog guideDialog = new HomeGuideDialog(getContext());
            guideDialog.setCancelable(false);
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.show();
            AppContext.setBoolean("HOME_LIST_GUIDE_IS_SHOW", false);
            showGuide = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置首页轮播图
     */
    private void setupCycleImage() {
        // Unlike the other setup methods, this one also checks result for null.
        if (result != null && result.ad != null && !result.ad.isEmpty()){

            headerHolder.cycleImgContainer.setVisibility(View.VISIBLE);

            if (cycleImageFragment == null){
                cycleImageFragment = new ReCycleImageFragment(result.ad);
                cycleImageFragment.setOnPageDraggingScrolled(new ReCycleImageFragment.OnPageDraggingScrolled() {
                    @Override
                    public void onDraggingChanged(boolean isDraggingScrolled) {
                        TLog.log(TAG, "pageDraggingScrolled isDraggingScrolled = " + isDraggingScrolled );
                        mSwipeRefreshLayout.setEnabled(true);
                        if (isDraggingScrolled){
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                });
                cycleImageFragment.setSwipeRefreshLayout(mSwipeRefreshLayout);
                LinearLayout.LayoutParams cycleLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TDevice.getScreenWidth() * 282 / 720);
                headerHolder.cycleImgContainer.setLayoutParams(cycleLayoutParams);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.cycle_img_container, cycleImageFragment);
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // but the transaction may then be lost.
                transaction.commitAllowingStateLoss();
            }else {
                cycleImageFragment.setAds(result.ad);
            }
        }else {
            headerHolder.cycleImgContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置首页热门类型
     */
    private void setupHotTypes(){
        if (result.hotTypes == null || result.hotTypes.isEmpty()){
            headerHolder.gridviewHotType.setVisibility(View.GONE);
            return;
        }
        headerHolder.gridviewHotType.setVisibility(View.VISIBLE);
        int hotTypeSize = result.hotTypes.size();
        List<HomeResult.ResultEntity.HotTypeEntity> types = new ArrayList<>();
        int columnCount = 4, rowCount = 2;
        // For example, if the array held 8 icons, half is 4: 3 types give one row of 3 columns, 4
        // types give one row of 4, and 5 to 7 types give 4 columns in 2 rows. 8 or more types keep
        // the first 8 in 4 columns and 2 rows.
        int halfHotTypeIconArraySize = hotTypeIconResIds.length / 2;
        if (hotTypeSize < halfHotTypeIconArraySize){
            // The response list itself is used here; the other branches copy into types.
            types = result.hotTypes;
            columnCount = hotTypeSize;
            rowCount = 1;
        }else if (hotTypeSize == halfHotTypeIconArraySize){
            types.addAll(result.hotTypes.subList(0, 4));
            columnCount = 4;
            rowCount = 1;
        }else if ((hotTypeSize > halfHotTypeIconArraySize) && (hotTypeSize < halfHotTypeIconArraySize * 2)){
            types.addAll(result.hotTypes);
        }else {
            types.addAll(result.hotTypes.subList(0, 8));
        }

        headerHolder.gridviewHotType.setNumColumns(columnCount);

        if (hotTypeAdapter == null){
            hotTypeAdapter = new HomeHotTypeAdapter(hotTypeIconResIds, types);
            headerHolder.gridviewHotType.setAdapter(hotTypeAdapter);
        }else {
            hotTypeAdapter.setTypes(types);
            // Setting the adapter again makes the grid rebuild with the new types.
            headerHolder.gridviewHotType.setAdapter(hotTypeAdapter);
        }
        // Builds the first item with no recycled view to measure one row's height. measure(0, 0)
        // passes an unspecified spec, so the item reports its natural height.
        View hotTypeItemView = hotTypeAdapter.getView(0, null,
                headerHolder.gridviewHotType);
        try {
            hotTypeItemView.measure(0, 0);
            int itemViewHeight = hotTypeItemView.getMeasuredHeight();
            TLog.log(TAG, "hotType itemView itemViewHeight = " + itemViewHeight);
            // The grid gets an explicit height of item height times rows plus dp spacing terms, so
            // every row shows inside the list header.
            int hotTypeViewHeight = (itemViewHeight * rowCount)
                    + (rowCount > 1 ? ((int) TDevice.dpToPixel(0.0f)) : 0) + (int) TDevice.dpToPixel(0.0f) + (int) TDevice.dpToPixel(0.0f);
            TLog.log(TAG, "hotTypeViewHeight = " + hotTypeViewHeight);
            LinearLayout.LayoutParams hotTypesLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hotTypeViewHeight);
            headerHolder.gridviewHotType.setLayoutParams(hotTypesLayoutParams);
        }catch (Exception ex){
            TLog.log(TAG, "mHotTypeItemViewHeight Exception");
        }

        headerHolder.gridviewHotType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current types list, so clicks follow the
                // latest data.
                HomeResult.ResultEntity.HotTypeEntity hotTypeEntity = (HomeResult.ResultEntity.HotTypeEntity) hotTypeAdapter.getItem(position);
                String id_catalog = hotTypeEntity.id;
                String name = hotTypeEntity.name;
                UIHelper.startClassifySearchSimple(getActivity(), id_catalog, name, "");
            }
        });

    }

    /**
     * 设置首页直播列表
     */
    private void setupLiveList(){
        if (result.liveList == null || result.liveList.isEmpty()){
            headerHolder.llLiveList.setVisibility(View.GONE);
            return;
        }
        headerHolder.llLiveList.setVisibility(View.VISIBLE);

        headerHolder.tvLiveListMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startRecentlyPlay(getActivity());
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerHolder.recyclerViewLiveList.setLayoutManager(linearLayoutManager);
        // Same pattern as the carousel: dragging the horizontal list disables pull-to-refresh and
        // any other scroll state enables it again.
        headerHolder.recyclerViewLiveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TLog.log(TAG, "onScrollStateChanged state = " + newState);
                mSwipeRefreshLayout.setEnabled(true);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        ArrayList<HomeResult.CourseEntity> courses = new ArrayList<>();
        // Flattens the time groups into one list. The first course of each group gets the group's
        // time as its listTag, which changes the parsed course object itself.
        for (HomeResult.ResultEntity.LiveListEntity liveListEntity : result.liveList){
            if (liveListEntity.courses != null){
                int countIndex = 0;
                for (HomeResult.CourseEntity courseEntity : liveListEntity.courses){
                    if (countIndex == 0){
                        courseEntity.listTag = liveListEntity.time;
                    }
                    courses.add(courseEntity);
                    countIndex ++;
                }
            }
        }
        // Groups may all lack courses, so the block is hidden again when nothing was collected.
        if (courses == null || courses.isEmpty()){
            headerHolder.llLiveList.setVisibility(View.GONE);
            return;
        }
        if (liveListAdapter == null){
            liveListAdapter = new HomeLiveListAdapter(courses);
            headerHolder.recyclerViewLiveList.setAdapter(liveListAdapter);
        }else {
            liveListAdapter.setCourses(courses);
        }
    }
}

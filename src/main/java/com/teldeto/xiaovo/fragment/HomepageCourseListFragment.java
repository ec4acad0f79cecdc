/*
 * Builds the home course feed. It requests the course list for the parent HomeFragment's
 * address_interest_ids and parses the JSON with Gson into HomePageCourseListBean. The sections are
 * then flattened into one list of typed rows shown by a multi-type RecyclerView adapter.
 * applyCourseData copies each section into the fragment's lists, and buildEntities turns them into
 * MyMultiItemEntity rows. The adapters are refreshed over those same lists, so the horizontal live
 * and teacher lists read the state the rows were built from. A successful response is saved as a
 * preference string and replayed by loadCachedData when the request or parsing fails, while
 * pull-to-refresh and the user change, register and logout broadcasts all call loadCourseList
 * again.
 */
package com.teldeto.xiaovo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.HomePageCourseListBean;
import com.teldeto.xiaovo.bean.MyMultiItemEntity;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.HomepageMoreTypeUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程列表的fragment
 */

public class HomepageCourseListFragment extends CommonFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for TLog lines; the same canonical name is also used as cacheKey below.
     */
    final String logTag = HomepageCourseListFragment.class.getCanonicalName();
    @Bind(R.id.rv_course_type)
    RecyclerView rvCourseItemType;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout empty;                      //当前无课程 空页面
    @Bind(R.id.ll_UI)
    LinearLayout UI;
    /**
     * Parent fragment: address_interest_ids feeds the request and grade_name the select title, so
     * it must be set in initData before loadCourseList runs.
     */
    HomeFragment homeFragment;
    /**
     * The activity's fragment manager, used by setupBanner to place the banner fragment into the
     * banner row's container.
     */
    private FragmentManager fragmentManager;
    /**
     * Preference key for the one-time guide on the live row. It appends the uid read when this
     * fragment is constructed, so each uid gets its own flag, but a later user switch does not
     * change the key for this instance.
     */
    private final String firstInPageKey = "is_frist_in_this_page" + UserManager.getInstance().getUid();

    //  不同 item 的类型
    private final int bannerItemType = 0;
    /**
     * These view type ids are constant fields, which lets MultipleItemQuickAdapter.convert use
     * them as switch labels. Each must stay distinct and have a layout registered in the adapter
     * constructor.
     */
    private final int typeItemType = 1;
    private final int liveItemType = 2;
    private final int teacherItemType = 3;

    private final int selectTitleItemType = 4;
    private final int selectCourseItemType = 5;

    private final int recommendTitleItemType = 6;
    private final int recommendCourseItemType = 7;

    /**
     * The specials title and special rows are added together, once, right after the first
     * recommend category.
     */
    private final int specialTitleItemType = 8;
    private final int specialItemType = 9;

    //    轮播图 fragment
    private HomeReCycleImageFragment_1 bannerFragment;
    //    名师单行列表管理器
    private LinearLayoutManager teacherLayoutManager;
    //    试听单行列表管理器
    private LinearLayoutManager trySeeLayoutManager;

    // 课程分类 的列表
    private MultipleItemQuickAdapter multiItemAdapter;

    /**
     * Created inside convert the first time the live and teacher rows are bound; until then they
     * are null and the refresh methods skip them.
     */
    private TeacherCourseQuickAdapter teacherAdapter;
    private TrySeeLiveQuickAdapter trySeeAdapter;

    //轮播图的数据
    private List<HomePageCourseListBean.ResultBean.BannersBean> banners = new ArrayList<>();
    // 专题内容
    private List<HomePageCourseListBean.ResultBean.SpecialsBean> specials = new ArrayList<>();
    // 课程类别 的数据
    List<HomePageCourseListBean.ResultBean.TypesBean> types = new ArrayList<>();
    // 试听的课程的数据
    private List<HomePageCourseListBean.ResultBean.LivesBean> lives = new ArrayList<>();
    //    老师
    private List<HomePageCourseListBean.ResultBean.TeachersBean> teachers = new ArrayList<>();
    // 推荐的管理
    private List<HomePageCourseListBean.ResultBean.RecommendsBean> recommends = new ArrayList<>();
    //    选择的课程或名师
    private List<HomePageCourseListBean.ResultBean.SelectCoursesBean> selectCourses = new ArrayList<>();

    //    将 字符串 和 类型 绑定在一起的bean
    private ArrayList<MyMultiItemEntity> entities = new ArrayList<>();

    // 缓存key
    final String cacheKey = HomepageCourseListFragment.class.getCanonicalName();

    // 专题是否尚未添加到列表
    private boolean specialsPending;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_course_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Starts with the empty layout in its loading state and the content hidden; showContent
        // reveals the content once data has been applied.
        showNetworkError();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
    }

    @Override
    public void initData() {
        super.initData();
        // Must be read before loadCourseList, which dereferences homeFragment. The cast throws
        // ClassCastException if the parent is not a HomeFragment.
        homeFragment = (HomeFragment) this.getParentFragment();
        // Registered on the app context here and unregistered in onDestroyView, so each initData
        // is paired with one onDestroyView.
        registerUserReceiver();
        fragmentManager = getActivity().getSupportFragmentManager();
        // The vertical layout manager is attached before the first load, so the adapter that
        // refreshMultiAdapter sets later has one to lay out with.
        initRecyclerView();
        loadCourseList();
    }

    //加载适合该用户的 课程数据
    public void loadCourseList() {
        if (swipeRefreshLayout != null) {
            // The spinner shows for every load, including the first one and broadcast-triggered
            // ones; both response callbacks turn it off.
            swipeRefreshLayout.setRefreshing(true);
        }
        // The request is asynchronous; its result arrives in responseHandler.
        GN100Api.getHomepageCourseList(homeFragment.address_interest_ids, responseHandler);

    }

    /**
     * Decodes responses as UTF-8 text. Both callbacks stop the spinner first, then either apply
     * fresh data or fall back to the cache.
     */
    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.log(logTag, "获取数据失败");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ToastUtil.showToast("网络异常");
            // Replays the last saved response; with none saved, the empty state with a retry click
            // is shown instead.
            loadCachedData();//如果网络获取数据失败，那么就从缓存中获取数据
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            TLog.log(logTag, "responseString : " + responseString);
            try {
                HomePageCourseListBean bean = new Gson().fromJson(responseString, HomePageCourseListBean.class);

                // A parsed bean whose OK() is false changes nothing: the old rows stay and the
                // cache is not overwritten.
                if (bean.OK()) {
                    applyCourseData(bean);
                    // The raw string is cached only after applyCourseData completes. A response
                    // that throws while being applied is never saved, and the catch below replays
                    // the previous cache instead.
                    AppContext.putStringPref(cacheKey, responseString);//缓存数据
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadCachedData();//如果解析数据失败，那么就从缓存中获取数据
            }

        }
    };

    //    创建数据到底层集合中
    private void applyCourseData(HomePageCourseListBean bean) {
        // Every section list is cleared and refilled in place rather than replaced.
        // TrySeeLiveQuickAdapter was built over lives and TeacherCourseQuickAdapter over teachers,
        // so they see the new contents.
        types.clear();
        banners.clear();
        selectCourses.clear();
        lives.clear();
        teachers.clear();
        recommends.clear();
        specials.clear();

        // A null section from the bean makes addAll throw a NullPointerException, which the
        // callers catch and turn into the cache or error path.
        banners.addAll(bean.getResult().getBanners());
        types.addAll(bean.getResult().getTypes());
        selectCourses.addAll(bean.getResult().getSelectCourses());
        lives.addAll(bean.getResult().getLives());
        teachers.addAll(bean.getResult().getTeachers());
        recommends.addAll(bean.getResult().getRecommends());
        specials.addAll(bean.getResult().getSpecials());

        // Select courses are shown two per row, so an odd count drops the last one. For example, 5
        // courses become 4, giving rows (0,1) and (2,3); buildEntities relies on this even count
        // when it reads i + 1.
        if (selectCourses.size() % 2 != 0) {
            selectCourses.remove(selectCourses.size() - 1);
        }

        // Re-armed on each apply so that buildEntities adds the specials section again when the
        // rows are rebuilt.
        specialsPending = true;

        buildEntities();

        // The content is revealed before the adapters are refreshed. applyCourseData is also the
        // cache path, so cached data reveals the content too.
        showContent();

        // The multi adapter is refreshed first. The live and teacher adapters are only non-null
        // after their rows have been bound at least once.
        refreshMultiAdapter();
        refreshTrySeeAdapter();
        refreshTeacherAdapter();
    }

    //   创建显示视图所需要的集合数据
    private void buildEntities() {
        // Rebuilt from scratch each time. The row order is banner, types, lives, the select title
        // and pairs, the recommend sections with specials after the first one, then teachers.
        entities.clear();

//      如果 banner 不为空
        if (banners != null && banners.size() != 0) {
            // The banner, types, lives and teachers sections are each stored whole as a single
            // row, and that row renders the full list itself.
            entities.add(new MyMultiItemEntity(banners, bannerItemType));
        }
//     如果 type 不为空
        if (types != null && types.size() != 0) {
            entities.add(new MyMultiItemEntity(types, typeItemType));
        }
//         打开直播模块
        if (lives != null && lives.size() != 0) {
            entities.add(new MyMultiItemEntity(lives, liveItemType));
        }
//        精选课程 或 老师
        if ((selectCourses != null && selectCourses.size() != 0)) {
//            添加 title
            entities.add(new MyMultiItemEntity("name", selectTitleItemType));

//            添加具体数据 item
            for (int i = 0; i < selectCourses.size(); i++) {
                // Each select row holds one pair of courses.
                List<HomePageCourseListBean.ResultBean.SelectCoursesBean> beans = new ArrayList<>();      // 包含两个 item 数据

                beans.add(selectCourses.get(i));
                beans.add(selectCourses.get(i + 1));

                // Together with the loop's own increment this advances i by two. It depends on
                // applyCourseData having trimmed the list to an even size; with 4 courses it reads
                // indices 0,1 and then 2,3.
                i++;
                entities.add(new MyMultiItemEntity(beans, selectCourseItemType));           // 添加 两个 item 的数据
            }
        }

//        推荐课程或老师
        if (recommends != null && recommends.size() != 0) {


//           遍历列表中的数据
            for (int i = 0; i < recommends.size(); i++) {
//                1.取出集合中的分类名字 并添加到集合中
                if (!(recommends.get(i).getList().size() == 1)) {
                    // A title row is added unless the category has exactly one item. Such a
                    // category then loses that item to the even trim below and adds no rows at
                    // all.
                    RecomentNameData data = new RecomentNameData();
                    data.title = recommends.get(i).getName();
                    data.url = recommends.get(i).getUrl();
                    entities.add(new MyMultiItemEntity(data, recommendTitleItemType));
                }
//              2.获取具体的 item 信息
                List<HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX> listBeen = recommends.get(i).getList();

                // Caps each category at 8 items, which is four rows; for example, 11 items become
                // the first 8. Either way, the odd-count removal below changes the category's own
                // list held in recommends, since a subList is backed by that list.
                if (listBeen.size() > 8) {                      // 如果集合中的数据大于 8 条，折只显示前 8 条
                    listBeen = listBeen.subList(0, 8);
                }

                // Odd counts drop their last item so the pairs line up: 7 items become 6, giving
                // three rows.
                if (listBeen.size() % 2 != 0) {
                    listBeen.remove(listBeen.size() - 1);
                }

                for (int j = 0; j < listBeen.size(); j++) {
                    List<HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX> beens = new ArrayList<>();
                    beens.add(listBeen.get(j));
                    beens.add(listBeen.get(j + 1));

                    // Together with the loop increment this steps by two, reading pairs (0,1),
                    // (2,3) and so on.
                    j = j + 1;
                    entities.add(new MyMultiItemEntity(beens, recommendCourseItemType));
                }

                //        加载专题（只在第一个推荐分类之后添加一次）
                if (specials != null && specials.size() != 0 && specialsPending) {
                    // Cleared on first use, so the specials title and items follow only the first
                    // recommend category. With no recommends at all, the specials are never added.
                    specialsPending = false;
                    entities.add(new MyMultiItemEntity("name", specialTitleItemType));

                    for (int k = 0; k < specials.size(); k++) {
                        HomePageCourseListBean.ResultBean.SpecialsBean special = specials.get(k);
                        entities.add(new MyMultiItemEntity(special, specialItemType));
                    }
                }

            }


        }


//        名师推荐
        if (teachers != null && teachers.size() != 0) {
            // Teachers render as one horizontal-list row at the bottom of the feed.
            entities.add(new MyMultiItemEntity(teachers, teacherItemType));
        }

    }

    //    推荐 title 名
    class RecomentNameData {
        /**
         * Holds the category name and its more-link; an empty url hides the more button in
         * convert.
         */
        public String title;
        public String url;

        private RecomentNameData() {}
    }

    //    课程列表适配器
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MyMultiItemEntity, BaseViewHolder> {
        /**
         * Maps each row type to its layout. The select and recommend course rows share one
         * two-course layout, and the select and recommend titles share one title layout.
         */
        public MultipleItemQuickAdapter(ArrayList<MyMultiItemEntity> data) {
            super(data);
//            type     布局id
            addItemType(bannerItemType, R.layout.homepage_course_banner);
            addItemType(typeItemType, R.layout.list_item_course_more_type_container);
            addItemType(liveItemType, R.layout.list_item_homepage_course_try_see);
            addItemType(teacherItemType, R.layout.list_item_homepage_course_selection_course);       //  老师推荐
            addItemType(selectTitleItemType, R.layout.list_item_homepage_comment_name);          //  精选课程标题
            addItemType(selectCourseItemType, R.layout.list_item_homepage_course_selection_course_item);  // 精选课程列表
            addItemType(recommendTitleItemType, R.layout.list_item_homepage_comment_name);          //  分类推荐
            addItemType(recommendCourseItemType, R.layout.list_item_homepage_course_selection_course_item);
            addItemType(specialTitleItemType, R.layout.list_item_homepage_sp_name);     //专题名称
            addItemType(specialItemType, R.layout.list_item_homepage_course_specal);  //  专题列表
        }

        @Override
        protected void convert(BaseViewHolder holder, MyMultiItemEntity item) {
            final View view = holder.getConvertView();
            // Each case casts item.date to the type that buildEntities stored for that row type,
            // so the two methods must change together.
            switch (item.getItemType()) {
//                轮播
                case bannerItemType:
                    RelativeLayout banner_layout = (RelativeLayout) view.findViewById(R.id.banner_container);   //获取轮播图对应的 container
                    // The banner fragment is created only on the first bind; later binds just pass
                    // in the current banners.
                    setupBanner(banner_layout);
                    break;
//                分类
                case typeItemType:
                    final ViewPager pager = (ViewPager) view.findViewById(R.id.face_viewpager);
                    final LinearLayout dotsLayout = (LinearLayout) view.findViewById(R.id.face_dots_container);
                    // The pager's height is set in a runnable posted to the list, so it runs after
                    // this bind, on a later pass of the main thread.
                    rvCourseItemType.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) pager.getLayoutParams());

                            // Fewer than 5 types use the x171 height; 5 or more use x342.
                            if (types.size() < 5) {
                                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x171);
                            } else {
                                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x342);
                            }

                            pager.setLayoutParams(layoutParams);

                            // HomepageMoreTypeUtil is obtained with the fragment's types list and
                            // this row's dots container, and is attached to the pager on every
                            // bind of this row.
                            HomepageMoreTypeUtil.getInstance(getActivity(),
                                    types,
                                    dotsLayout,
                                    homeFragment)
                                    .setupPager(pager);
                        }
                    });
                    break;
//                老师直播课程
                case liveItemType:
                    // Set up only once: the layout manager doubles as the already-set-up flag.
                    // Later binds of this row go straight to break and rely on
                    // refreshTrySeeAdapter for new data.
                    if (trySeeLayoutManager == null) {
                        final ImageView guideView = (ImageView) holder.getConvertView().findViewById(R.id.guide_more);
//                        判断用户是否已经进入过该页面
                        if (AppContext.getIntPref(firstInPageKey, 0) == 0) {
                            AppContext.putIntPref(firstInPageKey, 1);
                            guideView.setVisibility(View.VISIBLE);
                        } else {
                            guideView.setVisibility(View.GONE);
                        }

                        holder.getConvertView().findViewById(R.id.more)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping more opens recent play and also dismisses the
                                        // guide if it is still showing.
                                        UIHelper.startRecentlyPlay(getActivity());
                                        if(guideView.getVisibility() == View.VISIBLE){
                                            guideView.setVisibility(View.GONE);
                                        }
                                    }
                                });

                        guideView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideView.setVisibility(View.GONE);
                            }
                        });

                        RecyclerView rlSelectionCourseOrTeacher = (RecyclerView) holder.getConvertView().findViewById(R.id.rl_selection_course_or_teacher);
                        rlSelectionCourseOrTeacher.setHasFixedSize(true);
                        trySeeLayoutManager = new LinearLayoutManager(context);
                        trySeeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rlSelectionCourseOrTeacher.setLayoutManager(trySeeLayoutManager);

                        // Built over the fragment's lives list, which applyCourseData refills
                        // before it calls refreshTrySeeAdapter.
                        trySeeAdapter = new TrySeeLiveQuickAdapter();
                        rlSelectionCourseOrTeacher.setAdapter(trySeeAdapter);
                    }

                    break;
//                精选课程标题
                case selectTitleItemType:
                    // The title text is built from the parent's grade_name at bind time.
                    holder.setText(R.id.tv, homeFragment.grade_name + "推荐" );
                    break;

//                老师推荐
                case teacherItemType:
                    holder.setText(R.id.tv,"名师推荐");
                    // Guarded like the live row. The more button gets an empty listener and is
                    // hidden, so it does nothing in this row.
                    if (teacherLayoutManager == null) {
                        holder.getConvertView().findViewById(R.id.more)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        holder.setVisible(R.id.more, false);

                        RecyclerView rlSelectionCourseOrTeacher = (RecyclerView) holder.getConvertView().findViewById(R.id.rl_selection_course_or_teacher);
                        rlSelectionCourseOrTeacher.setHasFixedSize(true);
                        teacherLayoutManager = new LinearLayoutManager(context);
                        teacherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rlSelectionCourseOrTeacher.setLayoutManager(teacherLayoutManager);

                        teacherAdapter = new TeacherCourseQuickAdapter();
                        rlSelectionCourseOrTeacher.setAdapter(teacherAdapter);
                    }

                    break;
//                精选课程列表
                case selectCourseItemType:
                    // The stored list holds the two courses of one pair built in buildEntities;
                    // indices 0 and 1 fill the left and right halves of the layout.
                    final List<HomePageCourseListBean.ResultBean.SelectCoursesBean> courses = (List<HomePageCourseListBean.ResultBean.SelectCoursesBean>) item.date;

                    GN100Image.displayImage(courses.get(0).getCourseImg(), (ImageView) holder.getConvertView().findViewById(R.id.img));
                    holder.setText(R.id.tv_course_name, courses.get(0).getCourseName());
                    holder.setText(R.id.tv_use_number, courses.get(0).getUserTotal() + "人已报名");
                    holder.setText(R.id.tv_org, courses.get(0).getSubname());

                    holder.getConvertView().findViewById(R.id.rl_course)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The course id is turned into a string by concatenation; each
                                    // listener captures this row's courses list.
                                    UIHelper.showCourseDetail(getActivity(), courses.get(0).getCourseId() + "", "");
                                }
                            });

                    GN100Image.displayImage(courses.get(1).getCourseImg(), (ImageView) holder.getConvertView().findViewById(R.id.img_1));
                    holder.setText(R.id.tv_course_name_1, courses.get(1).getCourseName());
                    holder.setText(R.id.tv_use_number_1, courses.get(1).getUserTotal() + "人已报名");
                    holder.setText(R.id.tv_org_1, courses.get(1).getSubname());

                    holder.getConvertView().findViewById(R.id.rl_course_1)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UIHelper.showCourseDetail(getActivity(), courses.get(1).getCourseId() + "", "");
                                }
                            });

                    break;
//                推荐名称
                case recommendTitleItemType:
                    final RecomentNameData data = (RecomentNameData) item.date;
                    holder.setText(R.id.tv, data.title);
                    // The more button shows only when the category has a non-empty url, and
                    // tapping it opens that url in a browser.
                    holder.setVisible(R.id.more, !TextUtils.isEmpty(data.url));
                    holder.getConvertView().findViewById(R.id.more)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UIHelper.startBrowser(getActivity(), data.url);
                                }
                            });

                    break;

//                分类推荐列表
                case recommendCourseItemType:
                    // The visibility and text of each half are chosen from two codes: course type
                    // (1, 2 or other) and status (1, 2 or other).
                    final ArrayList<HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX> beans = (ArrayList<HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX>) item.date;

                    final HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX bean1 = beans.get(0);
                    final HomePageCourseListBean.ResultBean.RecommendsBean.ListBeanX bean2 = beans.get(1);

                    ImageView imgType1 = (ImageView) holder.getConvertView().findViewById(R.id.img_type);
                    ImageView imgType2 = (ImageView) holder.getConvertView().findViewById(R.id.img_type_1);

                    ImageView liveImg1 = (ImageView) holder.getConvertView().findViewById(R.id.live_img);
                    ImageView liveImg2 = (ImageView) holder.getConvertView().findViewById(R.id.live_img_1);

//                    非会员的视频课显示会员标识
                    holder.setVisible(R.id.img_no_vip, bean1.getIsMember() != 1 && bean1.getCourseType() == 2);
                    holder.setVisible(R.id.img_no_vip_1, bean2.getIsMember() != 1 && bean2.getCourseType() == 2);

                    holder.setVisible(R.id.img_type,bean1.getCourseType()!= 2);
                    holder.setVisible(R.id.img_type_1,bean2.getCourseType()!= 2);

//                    是否显示 用户报名信息
                    holder.setVisible(R.id.tv_use_number, bean1.getStatus() != 2);
                    holder.setVisible(R.id.tv_use_number_1, bean2.getStatus() != 2);
//                    直播课状态表示
                    holder.setVisible(R.id.ll_live, bean1.getStatus() == 2);
                    holder.setVisible(R.id.ll_live_1, bean2.getStatus() == 2);
                    //                   获取 课程类型设定控制显示的 img 和 文字
                    if (bean1.getCourseType() == 1) {       // 直播课
                        // For course type 1: status 1 shows the plan time and name when a time
                        // exists, otherwise the sign-up count. Status 2 starts the live animation
                        // and writes to tv_type. Any other status shows the finished text.
                        imgType1.setImageResource(R.drawable.plan_live);

                        if (bean1.getStatus() == 1) {     //  等待直播
//                            如果没有直播时间 则显示 报名人数
                            if (TextUtils.isEmpty(bean1.getPlanTime())) {
                                holder.setText(R.id.tv_use_number, bean1.getUserTotal() + "人已报名");
                            } else {
                                holder.setText(R.id.tv_use_number, bean1.getPlanTime() + " " + bean1.getPlanName());
                            }

                        } else if (bean1.getStatus() == 2) {   // 正在直播
                            liveImg1.setBackgroundResource(R.drawable.comment_play_gif);
                            // This cast needs the comment_play_gif background to be an
                            // AnimationDrawable; start() runs the animation from this bind.
                            final AnimationDrawable animationDrawable = (AnimationDrawable) liveImg1.getBackground();//开始播放
                            animationDrawable.start();

                            if (TextUtils.isEmpty(bean1.getPlanName())) {
                                holder.setText(R.id.tv_type, bean1.getUserTotal() + "人已报名");
                            } else {
                                holder.setText(R.id.tv_type, "正在直播 " + bean1.getPlanName());
                            }

                        } else {                                //  直播结束
                            holder.setText(R.id.tv_use_number, "已完结");
                        }
                    } else if (bean1.getCourseType() == 2) {// 视频课
//                        课节为视频讲解
                        holder.setText(R.id.tv_use_number, "共" + bean1.getPlanCount() + "课时");
                    } else {

                        // Course types other than 1 and 2 get the plan_up_line icon and the same
                        // time-or-count text as a waiting live course.
                        imgType1.setImageResource(R.drawable.plan_up_line);
//                        如果没有直播时间 则显示 报名人数
                        if (TextUtils.isEmpty(bean1.getPlanTime())) {
                            holder.setText(R.id.tv_use_number, bean1.getUserTotal() + "人已报名");
                        } else {
                            holder.setText(R.id.tv_use_number, bean1.getPlanTime() + " " + bean1.getPlanName());
                        }
                    }

                    GN100Image.displayImage(bean1.getImgUrl(), (ImageView) holder.getConvertView().findViewById(R.id.img));
                    holder.setText(R.id.tv_course_name, bean1.getCourseName());
                    holder.getConvertView().findViewById(R.id.rl_course)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UIHelper.showCourseDetail(getActivity(), bean1.getCourseId() + "", "");
                                }
                            });

                    GN100Image.displayImage(bean2.getImgUrl(), (ImageView) holder.getConvertView().findViewById(R.id.img_1));
                    holder.setText(R.id.tv_course_name_1, bean2.getCourseName());
                    // The sign-up count is set first as a default. The type branches below
                    // overwrite it, except for a live course with status 2, where this line is
                    // hidden anyway.
                    holder.setText(R.id.tv_use_number_1, bean2.getUserTotal() + "人已报名");
                    holder.getConvertView().findViewById(R.id.rl_course_1)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UIHelper.showCourseDetail(getActivity(), bean2.getCourseId() + "", "");
                                }
                            });


                    // The same rules as for bean1, applied to the right-hand views with the _1
                    // ids.
                    if (bean2.getCourseType() == 1) {
                        imgType2.setImageResource(R.drawable.plan_live);
                        if (bean2.getStatus() == 1) {           //  等待直播
//                            如果没有直播时间 则显示 报名人数
                            if (TextUtils.isEmpty(bean2.getPlanTime())) {
                                holder.setText(R.id.tv_use_number_1, bean2.getUserTotal() + "人已报名");
                            } else {
                                holder.setText(R.id.tv_use_number_1, bean2.getPlanTime() + " " + bean2.getPlanName());
                            }
                        } else if (bean2.getStatus() == 2) {   // 正在直播
                            liveImg2.setBackgroundResource(R.drawable.comment_play_gif);
                            final AnimationDrawable animationDrawable = (AnimationDrawable) liveImg2.getBackground();//开始播放
                            animationDrawable.start();
                            if (TextUtils.isEmpty(bean2.getPlanName())) {
                                holder.setText(R.id.tv_type_1, bean2.getUserTotal() + "人已报名");
                            } else {
                                holder.setText(R.id.tv_type_1, "正在直播 " + bean2.getPlanName());
                            }
                        } else {                                //  直播结束
                            holder.setText(R.id.tv_use_number_1, "已完结");
                        }
                    } else if (bean2.getCourseType() == 2) {        // 视频课
                        holder.setText(R.id.tv_use_number_1, "共" + bean2.getPlanCount() + "课时");
                    } else {
                        imgType2.setImageResource(R.drawable.plan_up_line);
//                       如果没有直播时间 则显示 报名人数
                        if (TextUtils.isEmpty(bean2.getPlanTime())) {
                            holder.setText(R.id.tv_use_number_1, bean2.getUserTotal() + "人已报名");
                        } else {
                            holder.setText(R.id.tv_use_number_1, bean2.getPlanTime() + " " + bean2.getPlanName());
                        }
                    }

                    break;

                case specialTitleItemType:
                    holder.setText(R.id.tv,"专题");
                    break;

                case specialItemType:
                    // Each special is its own row; tapping the card opens its url through
                    // CommonUtil.openUrl.
                    final HomePageCourseListBean.ResultBean.SpecialsBean special = (HomePageCourseListBean.ResultBean.SpecialsBean) item.date;
                    holder.getConvertView().findViewById(R.id.cardView)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonUtil.openUrl(getActivity(), special.getSpecialUlr());
                                }
                            });

                    GN100Image.displayImage(special.getSpecialImg(), (ImageView) holder.getConvertView().findViewById(R.id.img_org));
                    break;


            }

        }
    }

    /*-----------------------------老师直播  适配器-------------------------------*/
    public class TrySeeLiveQuickAdapter extends BaseQuickAdapter<HomePageCourseListBean.ResultBean.LivesBean, BaseViewHolder> {


        public TrySeeLiveQuickAdapter() {
            // Reads the fragment's lives list, so it sees whatever applyCourseData last put there.
            super(R.layout.list_item_homepage_try_see_list_item, lives);
        }

        @Override
        protected void convert(BaseViewHolder holder, final HomePageCourseListBean.ResultBean.LivesBean resultBean) {
            TextView tvDate = (TextView) holder.getConvertView().findViewById(R.id.date);
            holder.setText(R.id.date, resultBean.getTime());

            LinearLayout containView = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_container);
            // Child rows are removed first because a recycled holder may still contain the rows
            // added in an earlier bind.
            containView.removeAllViews();
            for (int i = 0; i < resultBean.getList().size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_try_see_list, null);
                TextView timeTv = (TextView) layout.findViewById(R.id.time);
                TextView dscTv = (TextView) layout.findViewById(R.id.dsc);
                TextView trySeeTv = (TextView) layout.findViewById(R.id.try_see);
                ImageView img = (ImageView) layout.findViewById(R.id.img);
                RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.rl);

                ImageView iv_course_status = (ImageView) layout.findViewById(R.id.iv_course_status);

                timeTv.setText(resultBean.getList().get(i).getStime() + "  " + resultBean.getList().get(i).getSectionName());
//                判断当前课程是否可以试听
                trySeeTv.setVisibility(resultBean.getList().get(i).getTrySee() == 0 ? View.GONE : View.VISIBLE);
                dscTv.setText(resultBean.getList().get(i).getCourseName() + "  " + resultBean.getList().get(i).getClassName());
                GN100Image.displayImage(resultBean.getList().get(i).getImgurl(), img);

//                获取课程状态
                switch (String.valueOf(resultBean.getList().get(i).getStatus())) {
                    case "1":
                        iv_course_status.setVisibility(View.GONE);
                        break;
                    case "2":
                        iv_course_status.setVisibility(View.VISIBLE);
                        iv_course_status.setBackgroundResource(R.drawable.student_play_gif);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_course_status.getBackground();//开始播放
                        animationDrawable.start();
                        break;
                    case "3":
                        iv_course_status.setVisibility(View.VISIBLE);
                        iv_course_status.setBackgroundResource(R.drawable.student_class_play);
                        break;
                    default:
                        iv_course_status.setVisibility(View.GONE);
                        break;
                }

                // A final copy of i for the listener, since an anonymous class cannot capture the
                // changing loop variable.
                final int finalI = i;
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an item that is neither try-see nor signed (both 0) opens the
                        // course detail; every other item goes straight to video playback by plan
                        // id.
                        if (resultBean.getList().get(finalI).getTrySee() == 0 && resultBean.getList().get(finalI).getIsSign() == 0) {
                            UIHelper.showCourseDetail(getActivity(), "" + resultBean.getList().get(finalI).getCourseId(),"");
                        } else {
                            UIHelper.startPlayVideo(getContext(),
                                    "" + resultBean.getList().get(finalI).getPlanId(),
                                    resultBean.getList().get(finalI).getSectionName());
                        }
                    }
                });

                containView.addView(layout, params);
            }

            // Today and the row's time are both parsed with the MM-dd pattern, so only month and
            // day decide the match. A matching date gets the highlighted background and white
            // text.
            long nowTime = DateTimeUtil.parseToMillis(DateTimeUtil.formatNow("MM-dd"), "MM-dd");
            if (nowTime == DateTimeUtil.parseToMillis(resultBean.getTime(), "MM-dd")) {
                holder.setBackgroundRes(R.id.date, R.drawable.rect_btn_line_12b7f5);
                tvDate.setTextColor(getResources().getColor(R.color.white));

            } else {
                holder.setBackgroundRes(R.id.date, R.drawable.rect_btn_line_gray3);
                tvDate.setTextColor(getResources().getColor(R.color.text_gray));
            }

        }
    }

    /*-----------------------------老师推荐  适配器-------------------------------*/
    public class TeacherCourseQuickAdapter extends BaseQuickAdapter<HomePageCourseListBean.ResultBean.TeachersBean, BaseViewHolder> {

        public TeacherCourseQuickAdapter() {
            // Built over the fragment's teachers list, which applyCourseData refills before it
            // calls refreshTeacherAdapter.
            super(R.layout.list_item_homepage_teacher_item, teachers);
        }

        @Override
        protected void convert(BaseViewHolder holder, final HomePageCourseListBean.ResultBean.TeachersBean o) {
            LinearLayout mTeacherLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_teacher);

            // 老师背景图
            GN100Image.displayImage(o.getTeahcerImg(), (ImageView) holder.getConvertView().findViewById(R.id.img));
            // 老师头像
            CircleImageView circleImageView = (CircleImageView) holder.getConvertView().findViewById(R.id.iv_teacher_icon);
            // The same teacher image feeds both the background image and the round avatar.
            GN100Image.displayImageWithFallbackUri(o.getTeahcerImg(), circleImageView);
            // 设置老师评分
            SpannableStringBuilder builder = new SpannableStringBuilder("评分" + o.getAvg_score());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
            // The first two characters are the label, so both spans start at index 2. For a score
            // of 4.8 the text has length 5, and indices 2 to 5 get the orange color and the
            // text_size_12 size.
            builder.setSpan(redSpan, 2, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.text_size_12));
            builder.setSpan(span, 2, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 老师名字
            holder.setText(R.id.tv_teacher_name, o.getTeacherName());
            // An empty years value shows as 0, giving 教龄0年.
            holder.setText(R.id.old, "教龄" + (TextUtils.isEmpty(o.getYears()) ? "0" : o.getYears()) + "年");
            holder.setText(R.id.tv_teacher_evaluate, builder); // 老师评分
            holder.setText(R.id.tv_teacher_class, o.getSubject_name()); // 老师所讲科目

            mTeacherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到老师详情页面
                    UIHelper.startTeacherInfo(o.getTeacherId(), o.getTeacherName(), getActivity());
                }
            });

        }
    }


    /**
     * 初始化轮播图
     */
    private void setupBanner(RelativeLayout containerLayout) {
        // The banner fragment is created and committed only once; later calls hand it the current
        // banners instead of replacing it.
        if (bannerFragment == null) {

            bannerFragment = new HomeReCycleImageFragment_1(banners);
//            根据 UI 图纸给轮播图设置高度
            if ((int) TDevice.getScreenWidth() > 720) {
                containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) TDevice.getScreenWidth() * 290 / 960));
            } else {
                containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) TDevice.getScreenWidth() * 200 / 690));
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.banner_container, bannerFragment);
            // commitAllowingStateLoss lets the commit go ahead even after the activity has saved
            // its state, at the cost of the change possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            bannerFragment.setBanners(banners);
        }
    }

    /**
     * 刷新多类型的列表适配器
     */
    private void refreshMultiAdapter() {
        // The first call creates the adapter over the shared entities list. Later calls attach it
        // to a recreated list view, or otherwise only notify it.
        if (null == multiItemAdapter) {
            // Built over the entities list, which buildEntities refills in place, so notifying is
            // enough once the adapter is attached.
            multiItemAdapter = new MultipleItemQuickAdapter(entities);
            multiItemAdapter.openLoadAnimation(1); // 添加动画效果
            rvCourseItemType.setAdapter(multiItemAdapter);
        } else if (rvCourseItemType.getAdapter() != multiItemAdapter) {
            rvCourseItemType.setAdapter(multiItemAdapter);
        } else {
            multiItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新老师列表适配器
     */
    private void refreshTeacherAdapter() {
        // Null until the teacher row has been bound once; that first bind creates the adapter with
        // the current teachers.
        if (teacherAdapter != null) {
            teacherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新近期课表列表
     */
    private void refreshTrySeeAdapter() {
        if (trySeeAdapter != null) {
            trySeeAdapter.notifyDataSetChanged();
        }
    }


    private void initRecyclerView() {
        // Fixed size tells RecyclerView that item changes do not alter its own size; the feed
        // scrolls vertically.
        rvCourseItemType.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCourseItemType.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the normal load path, including the cache fallback on failure.
        loadCourseList();
    }


    //展示空布局
    public void showEmptyState() {
        if (empty != null) {
            // Sets the empty layout to NETWORK_ERROR and hides the content; used when neither the
            // network nor the cache produced data.
            empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        hideContent();
    }

    //显示 界面数据
    public void showContent() {
        // UI is used without a null check, so this must only run while the views are bound.
        UI.setVisibility(View.VISIBLE);
        if (empty != null) {
            empty.hide();
        }
    }

    //隐藏 面数据
    public void hideContent() {
        UI.setVisibility(View.GONE);
    }

    //展示无网络数据
    public void showNetworkError() {
        if (empty != null) {
            // Puts the empty layout into its NETWORK_LOADING state; initView and the retry click
            // both call it before a load.
            empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        hideContent();
    }

    /**
     * 如果请求数据异常，那么从缓存中获取数据
     */
    final void loadCachedData() {
        // Reads the response saved by onSuccess; the empty default is returned when none has been
        // saved yet.
        String jsonData = AppContext.getStringPref(cacheKey,"");
//      如果为空，显示空页面
        if (TextUtils.isEmpty(jsonData)) {
            showEmptyState();
//            重新加载数据
            if (empty != null) {
                // The retry click switches back to the loading state and sends a new request.
                empty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNetworkError();
                        loadCourseList();
                    }
                });
            }
//           如果缓存异常，则更改提示
        } else {
            try {
                HomePageCourseListBean bean = new Gson().fromJson(jsonData, HomePageCourseListBean.class);
                // A cached bean whose OK() is false leaves the screen as it was.
                if (bean.OK()) {
                    applyCourseData(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (empty != null) {
                    // A cache that no longer parses shows the NODATA state with the 数据异常 message;
                    // the stored string stays in place.
                    empty.setNoDataContent("数据异常");
                    empty.setErrorType(EmptyLayout.NODATA);
                }
            }
        }

    }

    /**
     * 注册用户广播接收器
     */
    private void registerUserReceiver() {
        IntentFilter filter = new IntentFilter();
        // These three actions are checked again in onReceive, so adding one here needs the same
        // addition there.
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.USER_CHANGE");
        filter.addAction("com.gn100.action.LOGOUT");
        getAppContext().registerReceiver(userChangeReceiver, filter);
    }

    private final BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.gn100.action.LOGOUT".equals(action)
                    || "com.gn100.action.REGISTER_SUCCESS".equals(action)
                    || "com.gn100.action.USER_CHANGE".equals(action)) {

//                  切换用户时，重新加载 课表列表数据
                loadCourseList();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in initData on the same app context.
        getAppContext().unregisterReceiver(userChangeReceiver);
    }

}

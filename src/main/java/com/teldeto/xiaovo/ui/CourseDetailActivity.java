/*
 * Shows one course's details: a collapsing header image, three tabs (introduction, directory,
 * comments) in a ViewPager, and a bottom bar for joining, collecting, sharing, notes and file
 * download. initData reads the course id and builds the tabs, and onResume fetches the detail
 * through detailHandler. Its text goes to loadDetail, which picks currentClass and calls
 * updateViews to fill the header, fragments and buttons. A successful join, a payment and a user
 * change each call refreshData, which fetches the detail again. Clicks on the header image or the
 * study button go through offline, status-2 and try-see choices before playPlan weighs Wi-Fi and
 * mobile-data settings.
 */
package com.teldeto.xiaovo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.unicom.dcLoader.Utils;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.CourseStoreManger;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.fragment.CourseDetailCommentFragment;
import com.teldeto.xiaovo.fragment.CourseDetailDirectoryFragment;
import com.teldeto.xiaovo.fragment.CourseDetailIntroductionFragment;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.observable.RefreshHomeListFragmentObservable;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 课程详情 Activity
 */
public class CourseDetailActivity extends BaseFragmentActivity implements AppBarLayout.OnOffsetChangedListener,
        CourseStoreManger.OnCancelStoreCourseListener, CourseStoreManger.OnStoreCourseListener {

    static final String TAG = CourseDetailActivity.class.getCanonicalName();

    @Bind(R.id.btn_course_detail)
    Button btnCourseDetail;
    @Bind(R.id.tv_course_detail_collect)
    TextView tvCourseDetailCollect;
    @Bind(R.id.iv_course_detail_share)
    ImageView tvCourseDetailShare;
    @Bind(R.id.tv_course_detail_noteTip)
    TextView tv_course_detail_noteTip;
    @Bind(R.id.iv_course_detail)
    ImageView ivCourseDetail;//课程大图
    // 三个tab对应的fragment
    private CourseDetailIntroductionFragment introductionFragment;
    /**
     * Kept as a field because selectPlan and onRequestPermissionsResult forward work to this
     * fragment.
     */
    private CourseDetailDirectoryFragment directoryFragment;
    private CourseDetailCommentFragment commentFragment;
    /**
     * Obtained in initData and again in onNewIntent, with this activity set as its store and
     * cancel-store listener; onDestroy detaches it.
     */
    private CourseStoreManger storeManager;
    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.view_bg)
    View viewBg;
    @Bind(R.id.go_back_2)
    ImageButton goBack2;
    @Bind(R.id.view_share_bg)
    View viewShare;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.course_detail_view)
    CoordinatorLayout courseDetailView;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.course_detail_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.course_detail_empty_layout) EmptyLayout emptyLayout;
    @Bind(R.id.ll_bottom_toolbar) LinearLayout llBottomToolbar;
    @Bind(R.id.ll_empty) LinearLayout llEmpty;
    @Bind(R.id.tv_download_course_file) TextView tvDownloadCourseFile;
    @Bind(R.id.iv_try_see) ImageView ivTrySee;
    @Bind(R.id.tv_course_status) TextView tvCourseStatus;
    // 请求数据返回
    public CourseDetailResult.ResultEntity detail;
    /**
     * The class whose state drives the buttons and playback. It is the first class marked as
     * signed, else the first in classList, or the one chosen through selectClass. It stays null
     * when the list is empty.
     */
    public CourseDetailResult.ResultEntity.ClassEntity currentClass;
    public String courseId;
    public String planId;
    /**
     * Index last passed to selectClass; loadDetail does not reset it.
     */
    public int selectedIndex = 0;
    /**
     * True only when loadDetail found a class with isSign "1". It is also what decides whether the
     * response was cached and whether the pager opens on the directory tab.
     */
    public boolean hasSignedClass;
    public boolean hasTrySee;
    /**
     * Plan id and description used when the header image falls back to try-see playback.
     * updateViews resets both to null and sets them again for every class it shows.
     */
    public String trySeePlanId = null;
    public String trySeeDesc = null;
    private DisplayImageOptions imageOptions;

    public CourseDetailActivity(){
        // Built once per activity: the default course icon is shown while the header image loads
        // and when it fails, and the image is cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_course_detail_icon)
                .showImageOnFail(R.drawable.default_course_detail_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
    /**
     * 课程详情 handler
     */
    TextHttpResponseHandler detailHandler = new TextHttpResponseHandler("UTF-8") {
        // On a failed request, falls back to the last response cached by loadDetail. The key joins
        // the course id and the user id, so a cache is found only for the same course and user,
        // and only after a response with a signed class was seen.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            String cache = AppContext.getStringPref("course_key" + courseId + UserManager.getInstance().getUid(), "");
            if (!TextUtils.isEmpty(cache)) {
                showContent();
                // The cached path dismisses the progress dialog before loading, like the success
                // path.
                DialogUtil.dismissProgressDialog();
                loadDetail(cache);
            } else if (!isFinishing()) {
                showNetworkError();
                DialogUtil.dismissProgressDialog();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Skips the update if the activity is closing, so no views are touched after finish.
            if (!isFinishing()) {
                showContent();
                DialogUtil.dismissProgressDialog();
                loadDetail(responseString);
            }
        }
    };
    /**
     * 课程报名 handler
     */
    TextHttpResponseHandler joinHandler = new TextHttpResponseHandler("UTF-8") {
        // The progress dialog was opened by joinCourse, so both outcomes dismiss it first.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.dismissProgressDialog();
            TLog.info(TAG, "Join Course success:" + responseString);
            Result result = StringUtil.fromJson(responseString, Result.class);
            // A null result (unparseable text) counts as failure, as does a result that is not OK.
            if (result != null && result.OK()) {
                ToastUtil.showBottomMessage(R.string.course_detail_join_success);
                refreshData();// refresh data after join successfully
            } else {
                ToastUtil.showBottomMessage(R.string.course_detail_join_failure);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            ToastUtil.showBottomMessage(R.string.course_detail_join_failure);
        }
    };
    boolean moveInternetPlay;

    /**
     * Parses the detail JSON and rebuilds the selection state. If parsing fails or the result is
     * not OK, detail and currentClass keep their earlier values, and updateViews either redraws
     * them or shows the empty state when nothing was loaded before.
     */
    private void loadDetail(String responseString) {
        CourseDetailResult result = StringUtil.fromJson(responseString, CourseDetailResult.class);
        if (result != null && result.OK() && result.result != null) {
            detail = result.result;
            // Reset here so a class left from an earlier response or from selectClass is never
            // reused.
            currentClass = null;
            hasSignedClass = false;
            if (detail.classList != null && detail.classList.size() > 0) {
                // Find the class selected by default, if not, display first as default
                for (CourseDetailResult.ResultEntity.ClassEntity classEntity : detail.classList) {
                    // isSign is compared as a string; only "1" counts as signed. The loop stops at
                    // the first signed class, so with two signed classes the earlier one wins.
                    if ("1".equals(classEntity.isSign)) { // 已报名
                        currentClass = classEntity;
                        hasSignedClass = true;
                        // cache the detail response
                        AppContext.putStringPref("course_key" + courseId + UserManager.getInstance().getUid(), responseString);
                        break;
                    }
                }
                // currentClass is reset before the loop, so the first class is used when none is
                // signed.
                if (null == currentClass) {
                    currentClass = detail.classList.get(0);
                }
            }
        }
        updateViews();
        // The tab is switched only while the pager still sits on the first tab, so a tab the user
        // picked is kept across reloads. A signed user lands on index 1, which is the directory
        // tab in initData's order.
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(hasSignedClass ? 1 : 0);
        }
    }

    /**
     * User change receiver
     */
    private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        // Any broadcast with the user-change action re-fetches the detail, since signed and
        // favourite flags depend on the current user.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    /**
     * PaySuccessEvent Observer
     */
    private Observer payObserver = new Observer() {
        // Called by PaySuccessObservable after a payment; the new fetch picks up the class as
        // signed.
        @Override
        public void update(Observable observable, Object data) {
            // refresh data after pay successfully
            refreshData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    /**
     * Called with the views already bound. Every clickable view routes to this activity's onClick,
     * which tells them apart by id.
     */
    @Override
    public void initView() {
        appBar.addOnOffsetChangedListener(this);
        goBack.setOnClickListener(this);
        goBack2.setOnClickListener(this);
        emptyLayout.setOnLayoutClickListener(this);
        btnCourseDetail.setOnClickListener(this);
        tvCourseDetailCollect.setOnClickListener(this);
        tvCourseDetailShare.setOnClickListener(this);
        tv_course_detail_noteTip.setOnClickListener(this);
        ivCourseDetail.setOnClickListener(this);
        tvDownloadCourseFile.setOnClickListener(this);
        adjustBackBackground();
        adjustShareBackground();
        TLog.info(TAG, "Header Height = " + (int) TDevice.getScreenWidth() * 404 / 720);
        // The header is sized to the 720 by 404 ratio of the screen width. The cast applies to the
        // width alone, then integer math truncates: a 1080-pixel width gives 1080 * 404 / 720 =
        // 606.
        int height = (int) TDevice.getScreenWidth() * 404 / 720;
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        // The header scrolls away with the content and collapses until only its minimum height
        // stays; onOffsetChanged reacts to that scrolling.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * 动态适配后退按钮背景的大小
     */
    private void adjustBackBackground() {
        // Makes the round background behind the back button a square 25 pixels larger than the
        // icon's height. It then centres it on the icon: for an example 48 by 48 icon and 20-pixel
        // padding, the size is 73 and leftMargin is 20 - (73 - 48) / 2 + 48 / 7 = 20 - 12 + 6 =
        // 14.
        Drawable drawable = getResources().getDrawable(R.drawable.topbar_back_);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        params.width = drawable.getIntrinsicHeight() + 25;
        params.height = drawable.getIntrinsicHeight() + 25;

        int padding = goBack.getPaddingLeft();

        int left = padding - (params.width - drawable.getIntrinsicWidth()) / 2;
        params.leftMargin = left + drawable.getIntrinsicWidth() / 7;
        viewBg.setLayoutParams(params);
    }

    /**
     * 动态适配分享按钮背景的大小
     */
    private void adjustShareBackground() {
        // Same idea for the share button, 35 pixels larger and measured from the right. For an
        // example 40-pixel icon with rightMargin 10 and padding 10, the size is 75 and rightMargin
        // becomes 10 + 10 - (75 - 40) / 2 = 20 - 17 = 3.
        Drawable drawable1 = getResources().getDrawable(R.drawable.course_detail_share_normal);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewShare.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvCourseDetailShare.getLayoutParams();
        params.width = drawable1.getIntrinsicHeight() + 35;
        params.height = drawable1.getIntrinsicHeight() + 35;

        int padding = tvCourseDetailShare.getPaddingRight();
        int margin = params1.rightMargin;

        int right = margin + padding - (params.width - drawable1.getIntrinsicWidth()) / 2;
        params.rightMargin = right;
        viewShare.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so a choice saved by confirmMoveInternetPlay is kept in the
        // field.
        this.moveInternetPlay=AppContext.getBooleanPref("moveInternetPlay",false);
        // The detail is fetched on every resume, so state changed on another screen shows up when
        // the user returns.
        loadCourseDetail();// load course detail
    }

    // 使用新的 intent 重新获取 courseId 并重新加载数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getIntent returns the new intent. Only the course id is read
        // again here; planId keeps the value from initData.
        setIntent(intent);
        courseId = getIntent().getStringExtra("EXTRA_KEY_COURSE_ID");
        storeManager = CourseStoreManger.getInstance(this);
        storeManager.setStoreListener(this);
        storeManager.setCancelStoreListener(this);
        loadCourseDetail();// load course detail
    }

    /**
     * Runs once per activity. Tabs, fragments and titles are added in the same order
     * (introduction, directory, comments), and loadDetail relies on index 1 being the directory.
     */
    @Override
    public void initData() {
        courseId = getIntent().getStringExtra("EXTRA_KEY_COURSE_ID");
        planId = getIntent().getStringExtra("EXTRA_KEY_PLAN_ID");
        storeManager = CourseStoreManger.getInstance(this);
        storeManager.setStoreListener(this);
        storeManager.setCancelStoreListener(this);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.course_detail_introduction));
        titles.add(getString(R.string.course_detail_directory));
        titles.add(getString(R.string.course_detail_comment));

        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(2)));

        List<Fragment> fragments = new ArrayList<>();
        introductionFragment = new CourseDetailIntroductionFragment();
        directoryFragment = new CourseDetailDirectoryFragment();
        commentFragment = new CourseDetailCommentFragment();
        fragments.add(introductionFragment);
        fragments.add(directoryFragment);
        fragments.add(commentFragment);
        CourseDetailAdapter adapter = new CourseDetailAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, so all three fragments stay alive. updateViews can then
        // call each of them directly.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        // Both registrations are undone in onDestroy.
        PaySuccessObservable.getInstance().addObserver(payObserver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gn100.action.USER_CHANGE");
        registerReceiver(userChangeReceiver, intentFilter);
        try{
            if(planId!=null && !planId.isEmpty()){
                // When the activity was opened with a plan id, that plan's video starts about 500
                // ms after setup.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.startPlayVideo(CourseDetailActivity.this,planId,"");
                    }
                },500);//延迟500毫秒后
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the observer and the receiver added in initData and detaches the store manager set
     * in initData or onNewIntent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaySuccessObservable.getInstance().deleteObserver(payObserver);
        unregisterReceiver(userChangeReceiver);
        storeManager.detach();
    }

    /**
     * One handler for all views registered in initView. The btn_reload id is handled too, though
     * initView does not register it; it comes from the empty layout's click listener.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
            case R.id.go_back_2:
                onBackPressed();
                break;
            case R.id.btn_reload:// reload data
                loadCourseDetail();
                break;
            case R.id.iv_course_detail://点击课程大图
                // courseType 3 classes do not play from the header image, and nothing happens
                // before a class is loaded.
                if(currentClass == null || currentClass.courseType == 3)
                    return;
                if(currentClass.planList == null || currentClass.planList.isEmpty()){
                    ToastUtil.showBottomMessage(R.string.tip_course_detail_no_plan_play);
                    return;
                }
                // Also requires a plan id in detail.recodeText, besides a non-empty plan list.
                if(TextUtils.isEmpty(detail.recodeText.planId)){
                    ToastUtil.showBottomMessage(R.string.tip_course_detail_no_plan_play);
                    return;
                }
                //检查网路状态，是否有下载的视频方式
               if(playOfflineIfNoNetwork())
                   break;

                // Order of choices: offline playback when there is no network, then the first
                // status-2 plan for courseType 1, then the try-see plan.
                if(playFirstAvailablePlan())
                    break;

               // Falls back to the try-see plan chosen in updateViews, if there is one.
               if(TextUtils.isEmpty(trySeePlanId)){
                   ToastUtil.showBottomMessage(R.string.tip_course_detail_no_plan_play);
                   break;
               }
               // Plays the plan chosen by updateViews, without the tsorderSeq argument that
               // playPlan passes.
               UIHelper.startPlayVideo(this,trySeePlanId,trySeeDesc);
               break;
            case R.id.iv_course_detail_share:// click share button
                // The share URL gets the apptype query appended; nothing happens before detail is
                // loaded.
                if (detail != null)
                    DialogUtil.showShareDialogDefaultStyle(detail.imgurl, detail.courseName, detail.shareContent, detail.shareUrl + "/?apptype=xiaowo", this);
                break;
            case R.id.tv_course_detail_collect:
                // The selected state set by onStored and onCancelled tells which call to make.
                if (tvCourseDetailCollect.isSelected()) {
                    storeManager.cancelStoreCourse(courseId);// cancel collect
                } else {
                    storeManager.storeCourse(courseId);// collect
                }
                break;
            case R.id.tv_download_course_file:
                // Downloading course files needs a signed class; an unsigned one shows the sign-up
                // hint, and a class with null isSign does nothing.
                if(currentClass != null && currentClass.isSign != null){
                    if(currentClass.isSign.equals("1")){
                        // 课件文件下载
                        UIHelper.startCourseFileDownload(courseId,currentClass.classId+"",this);
                    }else{
                        ToastUtil.showBottomMessage(getString(R.string.tip_course_deteil_sign));
                    }
                }
                break;
            case R.id.tv_course_detail_noteTip:
                // The notes screen gets the class id, its course type and its plan list, and is
                // open only to signed classes.
                if(currentClass == null || currentClass.isSign == null)
                    return;
                if(currentClass.isSign.equals("1")){
                    UIHelper.startNoteTipCenter(currentClass.classId+"",currentClass.courseType,currentClass.planList,this);
                }else{
                    ToastUtil.showBottomMessage(getString(R.string.tip_course_deteil_sign));
                }
                break;
            case R.id.btn_course_detail:// click join course button
                // Not logged in always leads to login first, whatever the class state.
                if (!UserManager.getInstance().isLoggedIn()) {
                    UIHelper.startLogin(this);
                    break;
                }
                if (currentClass != null) {
                    if (!"1".equals(currentClass.isSign)) {
                        // isFill "0" means the class cannot be joined. updateJoinButton also
                        // disables the button with the same text.
                        if ("0".equals(currentClass.isFill)) {
                            ToastUtil.showBottomHint(R.string.course_detail_join_fill);
                            return;
                        }
                        confirmJoinCourse();
                    }else{
                        // For a signed class the button plays instead: offline copy, then a
                        // status-2 plan, and last the first plan with tsorderSeq "0" through
                        // playPlan.
                        if(currentClass.planList == null || currentClass.planList.isEmpty()){
                            ToastUtil.showBottomMessage(R.string.tip_course_detail_no_plan_play);
                            return;
                        }
                            if(playOfflineIfNoNetwork())
                                break;
                            //先尝试播放 status 为 2 的课次,否则播放第一条
                            if(playFirstAvailablePlan())
                                break;

                           playPlan(currentClass.planList.get(0).planId,currentClass.planList.get(0).desc,"0");
                    }
                }
                break;
        }
    }

    /**
     * Callers must have checked that currentClass and its planList are non-null. Only courseType 1
     * is searched, and the first plan with status 2 is played by its name; any other type returns
     * false.
     */
    private boolean playFirstAvailablePlan() {
        // courseType 为 1 时播放第一个 status 为 2 的课次
        if(currentClass.courseType==1) {
            for (CourseDetailResult.ResultEntity.ClassEntity.PlanEntity item : currentClass.planList) {
                if(item.status ==2){
                    UIHelper.startPlayVideo(this,""+item.planId, item.name);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * pass the plan download to the directory fragment
     * @param planId
     */
    public void selectPlan(CourseDetailResult.ResultEntity.ClassEntity.PlanEntity planId, boolean isDown) {
        // Passes the plan and the isDown flag on to the directory fragment.
        directoryFragment.downloadPlan(planId,isDown);

    }

    /**
     * Wi-Fi always plays at once. On other networks playback waits for the mobile-data switch.
     * With the switch on, a China Unicom SIM with a nonzero sdkResultCode gets the free-flow
     * dialog, and other SIMs play directly.
     */
    public void playPlan(String planId,String desc,String tsorderSeq){
        //流量控制，wifi 和移动网络的判断
        if (!TDevice.isWifiConnected()) {//不是wifi网络环境
            // The confirm dialog saves the switch and calls playPlan again, which then skips this
            // branch because moveInternetPlay is now true.
            if(!moveInternetPlay){//没有打开移动网络播放的实现
               confirmMoveInternetPlay(planId,desc,tsorderSeq);
            }else{
                 if (Utils.getInstances().getSimType(this) == Utils.SimType.chinaunicom && AppContext.sdkResultCode!=0) {// 中国联通
                    showFreeFlowDialog(planId,desc);
                }else{
                    UIHelper.startPlayVideoWithTime(this, planId,desc,tsorderSeq);

                }
            }
        }else{
            UIHelper.startPlayVideoWithTime(CourseDetailActivity.this, planId,desc,tsorderSeq);
        }
    }

    /**
     * Cancelling does nothing, and the switch stays off for the next attempt.
     */
    public void confirmMoveInternetPlay(final String planId, final String desc,final String tsorderSeq){
        DialogUtil.createConfirmDialog(false, this, "", getString(R.string.tip_confirm_open_switch_move_internet_play),
                getString(R.string.jixu_shangke), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.putBooleanPref("moveInternetPlay",true);
                        moveInternetPlay=true;
                        playPlan(planId,desc,tsorderSeq);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * The positive button opens the free-flow screen of the IpFlow SDK. The negative one plays the
     * plan without tsorderSeq.
     */
    public void showFreeFlowDialog(final String planId,final String desc){
        // 免流量播放  继续播放
        DialogUtil.createConfirmDialog(false, this, "", getString(R.string.tip_confirm_open_if_flow),
                "免流量播放", "继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // show free-flow dialog
                        IpFlow.getInstance().show(CourseDetailActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIHelper.startPlayVideo(CourseDetailActivity.this, planId, desc);
                    }
                });
    }

    /**
     * Network type 0 is no network. Returns true only in that case, after playing the
     * first downloaded plan or showing a toast; otherwise the caller continues online.
     */
    private boolean playOfflineIfNoNetwork() {
        //检查网路状态，是否有下载的视频方式
        boolean isOpenActivity = true;
        // Checks every plan of the current class against the download store in list order and
        // plays the first one found locally. When none is found, it only shows the no-network
        // toast.
        if (0 == TDevice.getNetworkType()) {
            Iterator<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> iterator = currentClass.planList.iterator();
            while (iterator.hasNext()) {
                CourseDetailResult.ResultEntity.ClassEntity.PlanEntity item = iterator.next();
                DownLoadVideoInfo load = DownloadVideoManager.getInstance(CourseDetailActivity.this).getVideo(item.planId);
                if (load != null) {
                    UIHelper.startNativePlayer(CourseDetailActivity.this, "" + load.planId, load.sectionName);
                    isOpenActivity = false;
                    break;
                }
            }
            if (isOpenActivity) {
                ToastUtil.showBottomMessage("当前无网络");
            }
            // Returns true whether or not a local copy was played, so callers never try online
            // playback with no network.
            return true;
        }
        return false;
    }

    /**
     * confirm before joining when there is more than one class
     */
    private void confirmJoinCourse() {
        // A single class is joined at once. With more classes the user confirms by the current
        // class's name, since selectClass may have changed it.
        if (detail.classList.size() > 1) {
            DialogUtil.showConfirmDialog(this, "", "是否确认报名" + currentClass.name,
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            joinCourse();
                        }
                    });
        } else {
            joinCourse();
        }

    }

    /**
     * 报名课程
     */
    final void joinCourse() {
        // Any isFree other than "0", including null, goes to the order screen, and payment then
        // reaches refreshData through payObserver. Free courses are joined directly.
        if (!"0".equals(detail.isFree)) {
            UIHelper.startBuildOrder(this, currentClass.classId, detail.courseId);
        } else {
            DialogUtil.showProgressDialogById(CourseDetailActivity.this, R.string.course_detail_join_ing, false);
            // joinHandler dismisses the progress dialog opened just above.
            GN100Api.joinCourse(courseId, String.valueOf(currentClass.classId), joinHandler);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // ratio goes from 0 (expanded) to 1 (collapsed). The centre title fades in with it while
        // the button backgrounds fade out, capped at 0.7. With a range of 300, an offset of -150
        // gives title 0.5 and backgrounds 0.5, and offset 0 gives title 0 and backgrounds 0.7.
        float ratio = Math.abs((float) verticalOffset) / appBarLayout.getTotalScrollRange();

        tvCenter.setAlpha(ratio);
        float xAlpha = Math.abs((ratio - 1));
        if (xAlpha > 0.7f) {
            xAlpha = 0.7f;
        }
        //返回按钮
        viewBg.setAlpha(xAlpha);

        if (xAlpha > 0.7f) {
            xAlpha = 0.7f;
        }
        //分享按钮
        viewShare.setAlpha(xAlpha);
    }

    @Override
    public void onStored() {
        // Store-manager callback after a successful collect; the selected state makes the next
        // click cancel.
        tvCourseDetailCollect.setSelected(true);
        tvCourseDetailCollect.setText(R.string.course_detail_cancel_collect);
    }

    @Override
    public void onCancelled() {
        // Reverse of onStored: the next click collects again.
        tvCourseDetailCollect.setSelected(false);
        tvCourseDetailCollect.setText(R.string.course_detail_collect);
    }

    /**
     * The first load covers the page with the loading state of the empty layout. refreshData keeps
     * the content visible and shows a progress dialog instead.
     */
    public void loadCourseDetail() {
        showLoadingState();
        GN100Api.getCourseDetail(courseId, detailHandler);
    }

    final void refreshData() {
        // Uses the same detailHandler, so the response also goes through loadDetail.
        DialogUtil.showProgressDialogById(this, R.string.refresh_data, false);
        GN100Api.getCourseDetail(courseId, detailHandler);
        // The home list is told to refresh, since joining, paying or a user change may alter what
        // it shows.
        RefreshHomeListFragmentObservable.getInstance().notifyObservers();
    }


    /**
     * Needs both detail and currentClass; otherwise the empty state replaces the content. It runs
     * after each load and each class selection, and refreshes the three fragments, header image,
     * try-see icon, buttons and collect state.
     */
    private void updateViews() {
        if (null != detail && null != currentClass) {
            introductionFragment.loadContent();
            directoryFragment.refresh();
            commentFragment.updateRatingHeader();

            // load image url
            GN100Image.displayImage(detail.imgurl,ivCourseDetail,imageOptions);
            // display 'try-see' icon or not
            hasTrySee = false;
            // Cleared first so a try-see plan from a previous class or response is never played
            // for this one.
            this.trySeePlanId=null;
            this.trySeeDesc=null;
            if(3 == currentClass.courseType){
                ivTrySee.setVisibility(View.GONE);
            }else if("1".equals(currentClass.isSign) || "0".equals(detail.feeType) || "0".equals(detail.isFree)) {
                // Signed, feeType "0" or isFree "0": any plan can be watched, so the first plan is
                // the try-see target. Otherwise only a plan marked trySee "1" is, and the icon is
                // shown only when one exists.
                if(currentClass.planList != null && !currentClass.planList.isEmpty()){
                    trySeePlanId = currentClass.planList.get(0).planId;
                    trySeeDesc = currentClass.planList.get(0).desc;
                    ivTrySee.setVisibility(View.VISIBLE);
                }else{
                    ivTrySee.setVisibility(View.GONE);
                }
            }else{
                if (currentClass.planList != null) {
                    for (CourseDetailResult.ResultEntity.ClassEntity.PlanEntity planEntity : currentClass.planList) {
                        if ("1".equals(planEntity.trySee)) {
                            hasTrySee = true;
                            trySeePlanId = planEntity.planId;
                            trySeeDesc =  planEntity.desc;
                            break;
                        }
                    }
                }
                ivTrySee.setVisibility(hasTrySee ? View.VISIBLE : View.GONE);
            }

            // display join button text
            updateJoinButton();

            // store button
            if ("0".equals(detail.isFav)) {
                // Any isFav other than "0", including null, shows the class as collected.
                tvCourseDetailCollect.setSelected(false);
                tvCourseDetailCollect.setText(R.string.course_detail_collect);
            } else {
                tvCourseDetailCollect.setSelected(true);
                tvCourseDetailCollect.setText(R.string.course_detail_cancel_collect);
            }
            //隐藏 课程当前状态
                tvCourseStatus.setVisibility(View.GONE);


        } else {
            showEmptyState();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 110 belongs to the directory fragment, which gets the result; all others go
        // to the base class.
        if(requestCode==110)
            directoryFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        else
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    /**
     * Caller guarantees currentClass is non-null. Unsigned: isFill "0" and "2" give disabled
     * buttons with their own texts, and any other value enables joining. Signed: courseType 3
     * shows a disabled already-joined button, and other types enable studying.
     */
    private void updateJoinButton() {
        if (!"1".equals(currentClass.isSign)) { //未报名
            if ("0".equals(currentClass.isFill)) {
                btnCourseDetail.setText(R.string.course_detail_join_fill);
                btnCourseDetail.setEnabled(false);
            } else if ("2".equals(currentClass.isFill)) {
                btnCourseDetail.setText(R.string.course_detail_join_finish);
                btnCourseDetail.setEnabled(false);
            } else {
                btnCourseDetail.setText(R.string.course_detail_join);
                btnCourseDetail.setEnabled(true);
            }
        } else {
            if (3 == currentClass.courseType) {
                btnCourseDetail.setText(R.string.course_detail_already_join);
                btnCourseDetail.setEnabled(false);
            } else {
                btnCourseDetail.setText(R.string.course_detail_study);
                btnCourseDetail.setEnabled(true);
            }
        }
    }

    /**
     * select class by index
     *
     * @param index index
     */
    public void selectClass(int index) {
        // index must be valid for detail.classList and detail must be loaded; there is no bounds
        // check.
        selectedIndex = index;
        currentClass = detail.classList.get(selectedIndex);
        // update views
        updateViews();
    }

    private void showLoadingState() {
        // Each state method skips the work when the views are not bound. The three error states
        // show the empty container and hide the course content.
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            llEmpty.setVisibility(View.VISIBLE);
            courseDetailView.setVisibility(View.GONE);
        }
    }

    final void showNetworkError() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            llEmpty.setVisibility(View.VISIBLE);
            courseDetailView.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            llEmpty.setVisibility(View.VISIBLE);
            courseDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of the states above: the empty layout is dismissed and the course content shown.
     * Both handler paths call it before loadDetail, which may still switch to the empty state.
     */
    final void showContent() {
        if (emptyLayout != null) {
            emptyLayout.dismiss();
            llEmpty.setVisibility(View.GONE);
            courseDetailView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Serves the three fragments built in initData. The titles list must be at least as long as
     * the fragment list, because getPageTitle indexes it by the same position.
     */
    static class CourseDetailAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public CourseDetailAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of a new one, so the activity's fragment fields
            // point at the pages shown.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

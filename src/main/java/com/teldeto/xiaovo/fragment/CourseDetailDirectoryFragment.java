/*
 * Shows the lesson plans of the class selected in the hosting CourseDetailActivity as a timeline
 * list, with a header that offers downloads, an address row or a class picker, and lets the user
 * queue lesson videos for offline viewing. refresh copies activity.currentClass.planList into
 * planList and hands it to the adapter; if the fragment is not yet added, pendingRefresh defers
 * this until initData. Download requests from the batch button or from a row pass a
 * storage-permission check with request code 110, then downloadPlan's Wi-Fi and mobile-data checks
 * and dialogs, and end in addDownloadTask, which passes a DownLoadVideoInfo to
 * DownloadVideoManager. A content observer on the download provider posts to handler, which
 * rebinds the rows so that download icons follow database changes. The static fields
 * moveInternetDownloadEnabled and pendingDownloadPlan are shared by the fragment and its adapter.
 */
package com.teldeto.xiaovo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.unicom.dcLoader.Utils;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CourseDetailEmptyLayout;
import com.teldeto.xiaovo.widget.PieProgress;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 课程详情页目录列表界面
 */
public class CourseDetailDirectoryFragment extends CommonFragment implements View.OnClickListener {
    private static final String TAG = CourseDetailDirectoryFragment.class.getCanonicalName();

    @Bind(R.id.course_detail_directory_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.course_detail_directory_nested_scrollview)
    NestedScrollView nestedScrollView;
    @Bind(R.id.course_detail_directory_empty_layout)
    CourseDetailEmptyLayout emptyLayout;
    @Bind(R.id.ll_download)
    LinearLayout llDownload;
    @Bind(R.id.tv_download_center)
    TextView tvDownloadCenter;
    @Bind(R.id.tv_batch_download)
    TextView tvBatch;
    @Bind(R.id.rl_select_class)
    RelativeLayout rlSelectClass;
    @Bind(R.id.tv_class_name)
    TextView tvClassName;
    @Bind(R.id.tv_class_count)
    TextView tvClassCount;
    @Bind(R.id.ll_address)
    LinearLayout llAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.lv_class)
    ListView lvClass;
    /**
     * Host activity, cast in initView. Every later method reads currentClass, detail or courseId
     * from it, so the fragment works only inside CourseDetailActivity.
     */
    CourseDetailActivity activity;
    /**
     * Plan list last taken from activity.currentClass by refresh. The same reference is passed to
     * the adapter on each setPlans call.
     */
    List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> planList;
    CourseDetailDirectoryAdapter adapter;
    private CommonAdapter<CourseDetailResult.ResultEntity.ClassEntity> classAdapter;
    /**
     * Registered in initView and unregistered in onDestroy, so it stays active for the fragment's
     * whole life between those calls.
     */
    private DownLoadVideoDBManger.DownloadContentObserver downloadObserver;
    /**
     * Set when refresh runs before the fragment is added; initData then performs the postponed
     * refresh.
     */
    private boolean pendingRefresh = false;
    /**
     * A no-argument Handler runs on the looper of the thread that constructs the fragment, so the
     * rebind in handleMessage happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //下载数据库变化通知
                case 8:
                    if (adapter != null) {
                        adapter.setPlans(planList);
                    }
                    break;
            }
        }
    };
    /**
     * Static cached copy of the "moveInternetDownloadUpload" preference. initData reloads it, and
     * it becomes true when the user confirms the mobile-data dialog. While it is false, every
     * download off Wi-Fi first shows that dialog.
     */
    static boolean moveInternetDownloadEnabled;
    /**
     * Static handoff across the permission request. Null means a batch download is waiting; a plan
     * means that single row's download action is waiting. onRequestPermissionsResult reads it.
     */
    static CourseDetailResult.ResultEntity.ClassEntity.PlanEntity pendingDownloadPlan;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_directory;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The layout manager is attached before any adapter is set in refreshPlanList, since a
        // RecyclerView lays out nothing without one.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Must be set before registerDownloadObserver below, which uses activity to reach the
        // content resolver.
        activity = (CourseDetailActivity) getActivity();
        //为错误界面按钮添加点击事件
        emptyLayout.setOnLayoutClickListener(this);
        tvDownloadCenter.setOnClickListener(this);
        tvBatch.setOnClickListener(this);
        tvClassCount.setOnClickListener(this);
        registerDownloadObserver();
    }

    @Override
    public void initData() {
        super.initData();
        // Reloaded each time data initialises, so a change saved elsewhere is picked up when the
        // fragment is shown again.
        moveInternetDownloadEnabled = AppContext.getBooleanPref("moveInternetDownloadUpload", false);
        if (pendingRefresh) {
            refresh();
        }
    }

    /**
     * 为课件状态添加数据库改变事件
     */
    private void registerDownloadObserver() {
        // The observer is given handler, which receives its notices and rebinds the list.
        downloadObserver = new DownLoadVideoDBManger.DownloadContentObserver(activity, handler);
        // Passing false for notifyForDescendants limits notices to changes reported for
        // CONTENT_URI itself, not for URIs below it.
        activity.getContentResolver().registerContentObserver(
                DownloadVideoProvider.CONTENT_URI, false, downloadObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                activity.loadCourseDetail();
                break;
            case R.id.tv_download_center:
                UIHelper.startMyDownloadCenter((Context) getActivity());
                break;
            case R.id.tv_batch_download:
                // When the check returns false, a null pending plan marks the waiting action as a
                // batch. onRequestPermissionsResult, matching the same code 110, then starts it.
                if (TDevice.checkWriteStoragePermission(activity, 110)) {
                    downloadPlan(null, true);
                } else {
                    pendingDownloadPlan = null;
                }
                break;
            case R.id.tv_class_count:
                // Toggles the class list under the header between shown and hidden; choosing a
                // class in setupClassList hides it again.
                lvClass.setVisibility(lvClass.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 110) {
            // The pending action runs once for each granted entry in grantResults, and each denied
            // entry shows the refusal toast.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    if (pendingDownloadPlan == null) {
                        downloadAllPlans();
                    } else {
                        adapter.onDownloadAction(pendingDownloadPlan);
                    }
                } else {
                    ToastUtil.showBottomMessage("权限被拒绝，无法使用下载功能");
                }
            }
        }
    }


    /**
     * 批量课节下载
     */
    private void downloadAllPlans() {
        // Counts the tasks DownloadVideoManager accepted. Plans without download URLs are skipped,
        // and addVideo returning false does not count. For example, with three plans, one lacking
        // downUrls and one refused by addVideo, addCount ends at 1 and no "nothing to download"
        // toast appears.
        int addCount = 0;
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).downUrls != null && planList.get(i).downUrls.size() > 0) {
                if (addDownloadTask(planList.get(i), activity)) {
                    addCount++;
                }
            }
        }
        if (addCount == 0) {
            ToastUtil.showBottomMessage("没有课程可下载");
        }
        // Rebinds so the newly queued plans show their waiting icons at once, without waiting for
        // the observer.
        if (adapter != null) {
            adapter.setPlans(planList);
        }
    }


    /**
     * 填充课节数据到列表
     */
    private void refreshPlanList() {
        // An empty or null list still updates the header, so the class picker stays usable to
        // switch to a class that has plans.
        if (planList == null || planList.isEmpty()) {
            showEmptyState();
            updateHeaderView();
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);

        // The adapter is created only once; later refreshes keep it and swap in the new list
        // through setPlans.
        if (adapter == null) {
            adapter = new CourseDetailDirectoryAdapter(activity, planList);
            mRecyclerView.setAdapter(adapter);
        }

        adapter.setPlans(planList);
        updateHeaderView();
    }

    /**
     * 设置头部
     */
    private void updateHeaderView() {
        // Signed-up classes ("1") hide the class picker. Course type 3 shows the address row with
        // the class name and no download bar; other types show the download bar. Classes not
        // signed up never show the download bar: type 3 shows currentClass.address, and the picker
        // appears only when the course has more than one class. For example, three classes give
        // the count text "共3个班".
        if ("1".equals(activity.currentClass.isSign)) {
            if (activity.currentClass.courseType == 3) {
                llAddress.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.GONE);
                tvAddress.setText(activity.currentClass.name);
            } else {
                llAddress.setVisibility(View.GONE);
                llDownload.setVisibility(View.VISIBLE);
            }
            rlSelectClass.setVisibility(View.GONE);

        } else {
            if (activity.currentClass.courseType == 3) {
                llAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(activity.currentClass.address);
            } else {
                llAddress.setVisibility(View.GONE);
            }
            llDownload.setVisibility(View.GONE);
            if (activity.detail.classList.size() > 1) {
                rlSelectClass.setVisibility(View.VISIBLE);
                tvClassName.setText(activity.currentClass.name);
                String classCount = "共" + activity.detail.classList.size() + "个班";
                tvClassCount.setText(classCount);
                //更新班级列表
                setupClassList();
            } else {
                rlSelectClass.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 配置班级列表
     */
    private void setupClassList() {
        // The adapter is built once over activity.detail.classList; later calls only reset its
        // items. Each row is coloured as selected when its position equals activity.selectedIndex.
        if (classAdapter == null) {
            classAdapter = new CommonAdapter<CourseDetailResult.ResultEntity.ClassEntity>(activity, activity.detail.classList, R.layout.list_item_class_info) {
                @Override
                public void convert(CommonViewHolder holder, CourseDetailResult.ResultEntity.ClassEntity item, final int position) {
                    holder.setTextColor(R.id.tv_class_name, getResources().getColor(position == activity.selectedIndex ? R.color.text_4abdcc : R.color.text_5c6273));
                    holder.setTextColor(R.id.tv_teacher_name, getResources().getColor(position == activity.selectedIndex ? R.color.text_4abdcc : R.color.text_gray));
                    holder.setText(R.id.tv_class_name, item.name);
                    holder.setText(R.id.tv_teacher_name, item.teacherName);
                    TextView tvSignStatus = (TextView) holder.getView(R.id.tv_sign_status);
                    tvSignStatus.setVisibility(View.VISIBLE);
                    // isFill "0" labels the class as full and "2" as finished; any other value
                    // hides the label.
                    switch (item.isFill) {
                        case "0":
                            tvSignStatus.setText("已报满");
                            break;
                        case "2":
                            tvSignStatus.setText("课程完结");
                            break;
                        default:
                            tvSignStatus.setVisibility(View.GONE);
                            break;
                    }
                }
            };
            lvClass.setAdapter(classAdapter);
            classAdapter.setItems(activity.detail.classList);
        } else {
            classAdapter.setItems(activity.detail.classList);
        }
        // Re-set on every call. A tap passes the position to activity.selectClass and collapses
        // the list.
        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.selectClass(position);
                lvClass.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Work that needs the fragment attached runs only when isAdded is true; otherwise
     * pendingRefresh hands it to initData.
     */
    public void refresh() {
        if (isAdded()) {
            hideEmptyState();
            planList = activity.currentClass.planList;
            refreshPlanList();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * The empty layout sits inside nestedScrollView, so showing it means making the scroll view
     * visible and hiding the list.
     */
    private void showEmptyState() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            nestedScrollView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        if (emptyLayout != null) {
            emptyLayout.dismiss();
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加一个Item到下载列表
     */
    private static boolean addDownloadTask(CourseDetailResult.ResultEntity.ClassEntity.PlanEntity plan, CourseDetailActivity context) {
        DownLoadVideoInfo info = new DownLoadVideoInfo();
        if (plan.downUrls.size() > 1) {
            boolean isQualityPrimary = AppContext.getBooleanPref("videoDefinitionPrimary", true);
            info.downLoadUrl = plan.downUrls.get(isQualityPrimary ? 0 : 1).url;
            info.definition = plan.downUrls.get(isQualityPrimary ? 0 : 1).clear;
        } else {
            info.downLoadUrl = plan.downUrls.get(0).url;
            info.definition = plan.downUrls.get(0).clear;
        }
        info.time = System.currentTimeMillis();
        info.planId = Integer.parseInt(plan.planId);
        info.sectionName = plan.name;
        info.classId = context.currentClass.classId + "";
        info.courseId = context.courseId;
        info.courseName = context.detail.courseName;
        // The length starts at 0 and is filled in once downloading begins; the row's pie progress
        // uses it as its maximum.
        info.videoLength = 0;
        info.sectionDesc = plan.desc;
        info.image = context.detail.imgurl;
        info.uid = UserManager.getInstance().getUid() + "";
        info.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
        info.duration = plan.duration;
        info.videoHost = ApiHttpClient.mediaHost("https://hls.media.example/");
        if (DownloadVideoManager.getInstance(context).addVideo(info)) {
            ToastUtil.showBottomMessage(context.getString(R.string.download_add_success));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Confirming saves the preference, sets the static flag and calls downloadPlan again, which
     * now passes the mobile-data check. Cancelling does nothing, so the download is dropped.
     */
    private void showMoveInternetDialog(final CourseDetailResult.ResultEntity.ClassEntity.PlanEntity plan, final boolean isBatch) {
        DialogUtil.createConfirmDialog(false, activity, "", activity.getString(R.string.tip_confirm_open_switch_move_internet_download), "继续下载", activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.putBooleanPref("moveInternetDownloadUpload", true);
                        moveInternetDownloadEnabled = true;
                        downloadPlan(plan, isBatch);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * On Wi-Fi the download starts at once. Off Wi-Fi with the flag still false, the mobile-data
     * dialog asks first. With the flag true, a SIM of type Utils.SimType.chinaunicom together with
     * a non-zero AppContext.sdkResultCode leads to the free-flow dialog; any other case downloads
     * directly. A null plan with isBatch true means every plan.
     */
    public void downloadPlan(final CourseDetailResult.ResultEntity.ClassEntity.PlanEntity plan, final boolean isBatch) {
        if (TDevice.isWifiConnected()) {
            downloadPlanNow(plan, isBatch);
        } else {
            if (!moveInternetDownloadEnabled) {
                showMoveInternetDialog(plan, isBatch);
            } else {
                if (Utils.getInstances().getSimType(activity) == Utils.SimType.chinaunicom && AppContext.sdkResultCode != 0) {
                    showFreeFlowDialog(plan, isBatch);
                } else {
                    downloadPlanNow(plan, isBatch);
                }
            }
        }
    }

    /**
     * The first button opens IpFlow's screen and does not download. The second button downloads
     * over the current network.
     */
    private void showFreeFlowDialog(final CourseDetailResult.ResultEntity.ClassEntity.PlanEntity plan, final boolean isBatch) {
        DialogUtil.createConfirmDialog(false, activity, "", activity.getString(R.string.tip_confirm_open_download_if_flow), "免流量下载", "继续下载",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpFlow.getInstance().show(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadPlanNow(plan, isBatch);
                    }
                });
    }

    /**
     * A batch goes through downloadAllPlans; a single plan is queued directly. The rebind
     * afterwards shows the new state at once.
     */
    final void downloadPlanNow(CourseDetailResult.ResultEntity.ClassEntity.PlanEntity plan, boolean isBatch) {
        if (isBatch) {
            downloadAllPlans();
        } else {
            addDownloadTask(plan, activity);
        }
        if (adapter != null) {
            adapter.setPlans(planList);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the resolver from sending further notices to this fragment's handler
        // after it is destroyed.
        super.onDestroy();
        if (downloadObserver != null) {
            activity.getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }


    /**
     * 课程列表适配器类
     */
    static class CourseDetailDirectoryAdapter extends RecyclerView.Adapter<CourseDetailDirectoryAdapter.ViewHolder> {
        CourseDetailActivity activity;
        private List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> plans;
        /**
         * Static, so every adapter instance shares it; each constructor reassigns it from
         * DownloadVideoManager.getInstance.
         */
        static DownloadVideoManager downloadManager;

        private int iconWidth;

        public CourseDetailDirectoryAdapter(CourseDetailActivity activity, List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> plans) {
            this.plans = plans;
            this.activity = activity;
            downloadManager = DownloadVideoManager.getInstance(activity);
            // Intrinsic width of the waiting icon. updateDownloadStatus sizes the pie progress to
            // this width so that it lines up with the status icons.
            iconWidth = activity.getResources().getDrawable(R.drawable.download_waiting).getIntrinsicWidth();
        }

        /**
         * Replaces the list reference and rebinds every row. The fragment and the handler call
         * this after any download change.
         */
        public void setPlans(List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> plans) {
            this.plans = plans;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_course_detail_directory, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows are recycled, so each bind first resets the conditional views before deciding
            // them again.
            holder.llProgress.setVisibility(View.VISIBLE);
            holder.ivIsStart.setVisibility(View.GONE);
            if (activity.currentClass.courseType == 3) {
                holder.llProgress.setVisibility(View.GONE);
            }
            // The vertical lines join the row dots into a timeline. The first row hides its upper
            // line, and also its lower line when it is the only row. The last row hides its lower
            // line and hLine; middle rows show all three. For example, with one plan, position 0
            // takes the first branch and both vertical lines are invisible.
            if (position == 0) {
                if (getItemCount() > 1) {
                    holder.vLineFirst.setVisibility(View.INVISIBLE);
                    holder.vLineSecond.setVisibility(View.VISIBLE);
                } else {
                    holder.vLineFirst.setVisibility(View.INVISIBLE);
                    holder.vLineSecond.setVisibility(View.INVISIBLE);
                }
                holder.hLine.setVisibility(View.VISIBLE);
            } else if (position == plans.size() - 1) {
                holder.vLineFirst.setVisibility(View.VISIBLE);
                holder.vLineSecond.setVisibility(View.INVISIBLE);
                holder.hLine.setVisibility(View.GONE);
            } else {
                holder.vLineFirst.setVisibility(View.VISIBLE);
                holder.vLineSecond.setVisibility(View.VISIBLE);
                holder.hLine.setVisibility(View.VISIBLE);
            }

            final CourseDetailResult.ResultEntity.ClassEntity.PlanEntity entity = plans.get(position);

            //设置进度圆点状态
            if ("0".equals(entity.isStudy)) {
                holder.ivCourseDetailProgressFirst.setSelected(false);
            } else {
                holder.ivCourseDetailProgressFirst.setSelected(true);
            }

            //未报名且可试看的课节显示试看状态并隐藏下载按钮
            if (!"1".equals(activity.currentClass.isSign) && "1".equals(entity.trySee)) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.rlDownloadStatus.setVisibility(View.GONE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
                if ("1".equals(activity.currentClass.isSign)) {
                    updateDownloadStatus(entity, holder);
                    bindDownloadClick(holder.rlDownloadStatus, entity);
                }
            }

            //设置主标题
            holder.tvMainTitle.setText(entity.name + " " + entity.desc);
            //设置次标题
            StringBuilder mFormatBuilder;
            Formatter mFormatter;
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            // totalTime is in seconds. For example, 125 gives minute 2 and sencond 5, formatted as
            // "02分05秒"; 45 gives "45秒"; 0 gives "暂无视频". A non-numeric string makes parseInt throw.
            int totalTime = 0;
            if (!TextUtils.isEmpty(entity.totalTime)) {
                totalTime = Integer.parseInt(entity.totalTime);
            }
            int sencond = totalTime % 60;
            int minute = totalTime / 60;
            mFormatBuilder.setLength(0);
            String duration = "";
            if (totalTime == 0) {
                duration = "暂无视频";
            } else if (minute > 0) {
                duration = mFormatter.format("%02d分%02d秒", minute, sencond).toString();
            } else {
                duration = mFormatter.format("%02d秒", sencond).toString();
            }
            final String planTime = entity.startTime + " - " + entity.endTime;

            // Course type 2 greys the row when there is no video. Type 3 greys it when status is 3
            // and shows the time range. Type 1 shows the time range for status 1, the live label
            // and animation for status 2, and otherwise entity.duration as provided.
            if (activity.currentClass.courseType == 2) {
                holder.tvSubTitle.setTextColor(activity.getResources().getColor("暂无视频".equals(duration) ? R.color.text_6c : R.color.text_gray));
                holder.tvMainTitle.setTextColor(activity.getResources().getColor(!"暂无视频".equals(duration) ? R.color.text_5c6273 : R.color.text_6c));
                holder.tvSubTitle.setText(entity.hideVideo == 1 ? "视频未公开" : duration);
            } else if (activity.currentClass.courseType == 3) {
                holder.tvSubTitle.setTextColor(activity.getResources().getColor(entity.status == 3 ? R.color.text_6c : R.color.text_gray));
                holder.tvMainTitle.setTextColor(activity.getResources().getColor(entity.status == 3 ? R.color.text_6c : R.color.text_5c6273));
                holder.tvSubTitle.setText(planTime);
            } else if (activity.currentClass.courseType == 1) {
                if (entity.status == 1) {
                    holder.tvSubTitle.setText(planTime);
                    holder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.text_6c));
                    holder.tvMainTitle.setTextColor(activity.getResources().getColor(R.color.text_6c));
                } else if (entity.status == 2) {
                    holder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.text_gray));
                    holder.tvMainTitle.setTextColor(activity.getResources().getColor(R.color.text_5c6273));
                    holder.ivIsStart.setVisibility(View.VISIBLE);
                    holder.tvSubTitle.setText("正在直播");
                    ((AnimationDrawable) holder.ivIsStart.getDrawable()).start();
                } else {
                    holder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.text_gray));
                    holder.tvMainTitle.setTextColor(activity.getResources().getColor(R.color.text_5c6273));
                    holder.tvSubTitle.setText(entity.hideVideo == 1 ? "视频未公开" : entity.duration);
                }
            }

            // The checks run in a fixed order: offline courses (type 3) never play; type 2 needs a
            // non-zero videoId; a plan that is not a trial needs the class to be signed up. Only
            // then does the row choose between the local copy and network playback.
            holder.rlCourseDetailItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity.currentClass.courseType == 3) {
                        ToastUtil.showBottomMessage("课程为线下课");
                        return;
                    }
                    //视频ID存在时才允许播放
                    if (2 == activity.currentClass.courseType && entity.videoId == 0) {
                        ToastUtil.showBottomMessage(R.string.tip_course_detail_no_playId);
                        return;
                    }
                    if (!"1".equals(entity.trySee) && !"1".equals(activity.currentClass.isSign)) {
                        ToastUtil.showBottomMessage(R.string.tip_course_detail_no_join);
                        return;
                    }

                    // A plan whose download has finished plays from the local copy, even when
                    // there is no network.
                    if (null != downloadManager.getVideo(entity.planId)) {
                        UIHelper.startNativePlayer(activity, entity.planId, entity.desc);
                    } else {
                        //无网络
                        if (TDevice.getNetworkType() == 0) {
                            ToastUtil.showBottomMessage("暂无网络");
                            return;
                        } else {
                            // The "0" argument is passed through unchanged to activity.playPlan.
                            activity.playPlan(entity.planId, entity.desc, "0");
                        }

                    }
                }
            });
        }

        /**
         * When permission is missing, the row's plan is parked in the static pendingDownloadPlan.
         * The fragment's onRequestPermissionsResult then runs onDownloadAction for it.
         */
        private void bindDownloadClick(RelativeLayout rlDownloadStatus, final CourseDetailResult.ResultEntity.ClassEntity.PlanEntity entity) {
            rlDownloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TDevice.checkWriteStoragePermission(activity, 110)) {
                        onDownloadAction(entity);
                    } else {
                        pendingDownloadPlan = entity;
                    }
                }
            });
        }

        private void onDownloadAction(CourseDetailResult.ResultEntity.ClassEntity.PlanEntity entity) {
            // With no record, the plan goes to activity.selectPlan(entity, false). With a record,
            // a tap steps the state: a waiting plan is paused, a running download pauses every
            // task, a paused or failed one resumes, and a finished one only shows a toast.
            DownLoadVideoInfo downloadInfo = downloadManager.queryVideo(entity.planId);
            if (downloadInfo == null) {
                activity.selectPlan(entity, false);
            } else {
                switch (downloadInfo.downLoadStatus) {
                    case DownLoadVideoInfo.WAIT_DOWN_LOAD:
                        //等待下载
                        downloadManager.pauseVideo(Integer.parseInt(entity.planId));
                        break;
                    case DownLoadVideoInfo.START_DOWNLOAD:
                        //下载中
                        downloadManager.pauseAll();
                        break;
                    case DownLoadVideoInfo.PAUSE_DOWNLOAD:
                        //暂停中
                        downloadManager.resumePlan(Integer.parseInt(entity.planId));
                        break;
                    case DownLoadVideoInfo.DOWNLOAD_SUCCESS:
                        //已完成
                        ToastUtil.showBottomMessage("已下载");
                        break;
                    case DownLoadVideoInfo.DOWNLOAD_FILDER:
                        //错误
                        downloadManager.resumePlan(Integer.parseInt(entity.planId));
                        break;
                }
                // Rebinds at once so the icon reflects the new state before the observer's notice
                // arrives.
                notifyDataSetChanged();
            }
        }

        /**
         * 设置下载状态图标
         */
        private void updateDownloadStatus(CourseDetailResult.ResultEntity.ClassEntity.PlanEntity entity, ViewHolder holder) {
            // Resets the icon to visible and the progress to hidden, because a recycled holder may
            // still show another plan's state.
            holder.rlDownloadStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ppProgress.setVisibility(View.GONE);

            DownLoadVideoInfo downloadInfo = downloadManager.queryVideo(entity.planId);

            if (downloadInfo == null) {
                // A plan without download URLs hides the whole download button, since there is
                // nothing to queue.
                if (entity.downUrls != null && entity.downUrls.size() > 0) {
                    //可下载状态
                    holder.ivStatus.setImageResource(R.drawable.download_not_add);
                } else {
                    //不可下载状态
                    holder.rlDownloadStatus.setVisibility(View.GONE);
                    holder.ppProgress.setVisibility(View.GONE);
                    holder.ivStatus.setVisibility(View.GONE);
                }
            } else {
                //已添加入下载列表
                switch (downloadInfo.downLoadStatus) {
                    case DownLoadVideoInfo.WAIT_DOWN_LOAD:
                        //等待下载
                        holder.ivStatus.setImageResource(R.drawable.download_waiting);
                        break;
                    case DownLoadVideoInfo.START_DOWNLOAD:
                        //下载中
                        holder.ivStatus.setVisibility(View.GONE);
                        holder.ppProgress.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ppProgress.getLayoutParams();
                        // The pie progress is made square at iconWidth; setLayoutParams below
                        // applies the changed width and height.
                        layoutParams.height = iconWidth;
                        layoutParams.width = iconWidth;
                        // Progress is drawn as videoCurrentLength out of videoLength, the lengths
                        // the download record holds.
                        holder.ppProgress.setMax(downloadInfo.videoLength);
                        holder.ppProgress.setProgress(downloadInfo.videoCurrentLength);
                        holder.ppProgress.setLayoutParams(layoutParams);
                        break;
                    case DownLoadVideoInfo.PAUSE_DOWNLOAD:
                        //暂停中
                        holder.ivStatus.setImageResource(R.drawable.download_stop);
                        break;
                    case DownLoadVideoInfo.DOWNLOAD_SUCCESS:
                        //已完成
                        holder.ivStatus.setImageResource(R.drawable.download_success);
                        break;
                    case DownLoadVideoInfo.DOWNLOAD_FILDER:
                        //错误
                        holder.ivStatus.setImageResource(R.drawable.download_failed);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }

        /**
         * Binds its fields from the row view in the constructor, so every holder is ready before
         * onBindViewHolder uses it.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.rl_course_detail_item)
            RelativeLayout rlCourseDetailItem;
            @Bind(R.id.iv_course_detail_progress_first)
            ImageView ivCourseDetailProgressFirst;
            @Bind(R.id.tv_main_title)
            TextView tvMainTitle;
            @Bind(R.id.tv_sub_title)
            TextView tvSubTitle;
            @Bind(R.id.v_line_first)
            View vLineFirst;
            @Bind(R.id.v_line_second)
            View vLineSecond;
            @Bind(R.id.h_line)
            View hLine;
            @Bind(R.id.tv_status)
            TextView tvStatus;
            @Bind(R.id.rl_download_status)
            RelativeLayout rlDownloadStatus;
            @Bind(R.id.iv_status)
            ImageView ivStatus;
            @Bind(R.id.pp_progress)
            PieProgress ppProgress;
            @Bind(R.id.ll_progress)
            LinearLayout llProgress;
            @Bind(R.id.iv_is_start_course)
            ImageView ivIsStart;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

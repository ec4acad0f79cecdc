/*
 * Lists the unfinished video downloads read from the local database, with start/pause buttons, a
 * delete action on each row and one shared download speed. onStart loads the list through
 * refreshList, then, once per fragment, registers a content observer and starts a one-second
 * timer. The timer's updateSpeed runs off the main thread and posts message 100 to the handler.
 * The content observer is handed the same handler, whose message 8 calls refresh to reload.
 * downloadList, the adapter and speedText are the state these paths share, and onDestroy
 * unregisters the observer and cancels the timer.
 */
package com.teldeto.xiaovo.fragment;

import android.content.DialogInterface;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadingFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in refreshList, not in onCreate, so registerObserver, refresh and getRxKb all
     * depend on refreshList having run first, as onStart ensures.
     */
    private MyDownloadCenterActivity activity;

    private ListView listView;

    private Button startButton;
    private Button pauseButton;
    private Button deleteButton;

    private Button loginButton;
    private EmptyLayout emptyLayout;

    MyAdapter adapter;

    /**
     * Holds every row whose status is not DOWNLOAD_SUCCESS; updateButtons reads this list even
     * when the adapter was given a different one.
     */
    List<DownLoadVideoInfo> downloadList;

    DownLoadVideoDBManger dbManager;

    private DownLoadVideoDBManger.DownloadContentObserver contentObserver;

    DownLoadVideoService service;
    /**
     * Shared by every downloading row: getView writes this one value into each speed label, so all
     * active rows show the same speed.
     */
    String speedText = "0kb/s";

    /**
     * Starts at 0, so the first refresh that finds any rows also updates the activity's download
     * count.
     */
    private int lastCount;

    /**
     * Baseline for updateSpeed: the time and received-kilobyte total at the previous tick, first
     * set in onStart just before the timer starts.
     */
    private long lastTime = 0L;
    private long lastBytes = 0L;

    private Timer timer;

    /**
     * Runs on the Timer's own thread, so it must not touch views; updateSpeed only posts a message
     * for the handler to apply.
     */
    TimerTask speedTask = new TimerTask() {
        @Override
        public void run() {
            updateSpeed();
        }
    };
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment and
     * applies view changes there. Message 100 carries a formatted speed string and redraws the
     * rows; message 8 reloads from the database.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    refresh();
                    break;
                case 100:
                    speedText = (String)msg.obj;
                    adapter.setData(downloadList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.logInfo("FRAGMENT_INFO_SUCCESS", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // the container.
        View view = View.inflate(getActivity(),R.layout.fragment_downloading_list, null);
        initViews(view);

        return view;
    }

    /**
     * Only binds the widgets; the start/pause visibility set here is provisional until refreshList
     * and updateButtons recompute it from the data.
     */
    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_download);
        startButton = (Button) rootView.findViewById(R.id.btn_start);
        pauseButton = (Button) rootView.findViewById(R.id.btn_pause);
        deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
        loginButton = (Button) rootView.findViewById(R.id.tv_to_login);
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        deleteButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        pauseButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    /**
     * Runs on every onStart: it builds a new database manager, reloads the list, keeps any
     * existing adapter and re-attaches the item click listener.
     */
    private void refreshList() {
        activity = (MyDownloadCenterActivity)getActivity();
        dbManager = new DownLoadVideoDBManger(activity);
        downloadList =  dbManager.getVideosExcludingStatus(DownLoadVideoInfo.DOWNLOAD_SUCCESS);
        activity.refreshDownloadCount();
        emptyLayout.dismiss();
        // The loop exits at the first item that is not paused, leaving pause shown; if it never
        // exits, the last iteration leaves start shown.
        if(downloadList.size() > 0){
            pauseButton.setVisibility(View.VISIBLE);
            // status 2 is paused; the start button only shows when every item is paused
            for(DownLoadVideoInfo info: downloadList){
                if(info.downLoadStatus != DownLoadVideoInfo.PAUSE_DOWNLOAD){
                    pauseButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    break;
                }else{
                    startButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
            }

            emptyLayout.dismiss();
        }else {
            pauseButton.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            emptyLayout.setNoDataContent(getString(R.string.my_download_not_data));
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        // The adapter is reused across onStart calls so only its data changes; it is reattached to
        // the list each time.
        if (adapter == null) {
            adapter = new MyAdapter(downloadList);
        }else{
            adapter.setData(downloadList);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row: a downloading item is paused, while waiting, paused or
                // failed items are handed to the service by planId to download.
                service = DownLoadVideoService.instance;
                switch (downloadList.get(position).downLoadStatus){
                    case DownLoadVideoInfo.WAIT_DOWN_LOAD:
                        service.selectPlan(downloadList.get(position).planId);
                        break;
                    case DownLoadVideoInfo.START_DOWNLOAD:
                        service.pauseDownload();
                        break;
                    case DownLoadVideoInfo.PAUSE_DOWNLOAD:
                        service.selectPlan(downloadList.get(position).planId);
                        break;
                    case DownLoadVideoInfo.DOWNLOAD_FILDER:
                        service.selectPlan(downloadList.get(position).planId);
                        break;
                    default:
                        break;
                }

                // Redraws from the same list object; the statuses only change in downloadList when
                // refresh reloads it from the database.
                adapter.setData(downloadList);
                updateButtons();

            }
        });

    }

    /**
     * Needs activity, so it must run after refreshList. The observer watches only the provider's
     * base URI, since notifyForDescendants is false.
     */
    private void registerObserver() {
        Uri uri = DownloadVideoProvider.CONTENT_URI;
        contentObserver = new DownLoadVideoDBManger.DownloadContentObserver(getActivity(), handler);
        activity.getContentResolver().registerContentObserver(uri, false, contentObserver);
    }

    /**
     * When per-app statistics are unsupported it returns 0; otherwise it returns the device-wide
     * received total in whole kilobytes, e.g. 10,500 bytes becomes 10.
     */
    private long getRxKb() {
        return (TrafficStats
                .getUidRxBytes(activity.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024));
    }

    /**
     * Although named bytes, the differences here are kilobytes from getRxKb. Example: 5000 now,
     * 4000 before, 2000 ms apart gives 1000*1000/2000 = 500, and 500/1024.0 is below 1, so
     * "500kb/s". A rate of 2048 gives 2048/1024.0 = 2, so 2048/1000 = "2M/s".
     */
    final void updateSpeed() {
        long newRx = getRxKb();
        long time = System.currentTimeMillis();
        // Returning on zero elapsed time avoids dividing by zero; the baseline stays unchanged
        // until the next tick.
        if (time - lastTime == 0) {
            return;
        } else {
            long diffTime = time - lastTime;
            long diffBytes = newRx - lastBytes;
            long bytesPerS = diffBytes * 1000 / diffTime;
            lastTime = time;
            lastBytes = newRx;
            Message msg = handler.obtainMessage(100);
            msg.obj = bytesPerS / 1024.0 > 1 ? (bytesPerS/1000)+"M/s" : bytesPerS+"kb/s";
            handler.sendMessage(msg);
        }
    }

    /**
     * Start shows only when the list is non-empty and every item is paused; an empty list leaves
     * isAllPause false, so pause shows.
     */
    final void updateButtons(){

        boolean isAllPause = false;
        for(DownLoadVideoInfo info : downloadList){
            if(info.downLoadStatus != DownLoadVideoInfo.PAUSE_DOWNLOAD){
                isAllPause = false;
                break;
            }else{
                isAllPause = true;
            }
        }
        if(isAllPause){
            startButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }else{
            startButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * When the held list is already empty no reload happens and only the buttons are recomputed.
     */
    public void refresh(){
        if(downloadList.size() > 0){
            downloadList = dbManager.getVideosExcludingStatus(DownLoadVideoInfo.DOWNLOAD_SUCCESS);
            // The activity's count is refreshed only when the number of unfinished rows changes,
            // but space info is refreshed on every call.
            if(lastCount != downloadList.size()){
                lastCount = downloadList.size();
                activity.refreshDownloadCount();
            }
            activity.updateSpaceInfo();

            if(downloadList.size() <= 0){
                emptyLayout.setNoDataContent("这里空空如野啊，亲");
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }else{
                emptyLayout.dismiss();
            }

            adapter.setData(downloadList);
        }
        updateButtons();


    }

    @Override
    public void onStart() {
        super.onStart();
        refreshList();
        // contentObserver doubles as a run-once flag: onStart runs again each time the fragment
        // returns. Scheduling the same TimerTask a second time would throw, so the timer must
        // start only here.
        if(contentObserver == null) {
            registerObserver();

            // Setting the baseline immediately before scheduling makes the first tick, 500 ms
            // later, measure only that interval.
            lastBytes = getRxKb();
            lastTime = System.currentTimeMillis();
            timer = new Timer();
            timer.schedule(speedTask, 500, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contentObserver != null) {
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        }
        if(timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_start:
                // The adapter now shows the list the manager returns, while downloadList is
                // unchanged, so updateButtons still judges by the last database load.
                adapter.setData(DownloadVideoManager.getInstance(getActivity()).getActiveVideos());
                updateButtons();
                break;
            case R.id.btn_pause:
                adapter.setData(DownloadVideoManager.getInstance(getActivity()).startPending());
                updateButtons();
                break;
            case R.id.tv_to_login:
                UIHelper.startLogin(getActivity());
                break;
            default:
                break;

        }
    }


    /**
     * Holds a reference to the list it is given, not a copy, so changes made elsewhere to that
     * list appear on the next redraw.
     */
    public class MyAdapter extends BaseAdapter {


        List<DownLoadVideoInfo> items = new ArrayList<>();

        public MyAdapter(List<DownLoadVideoInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids do not stay with an item when the list changes.
            return position;
        }

        @Override
        public View getView(final  int position, View convertView, ViewGroup parent) {
            final MyHolder holder;
            // Rows are recycled: the holder is built once per inflated view and found again
            // through the view's tag.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_download,
                        null);
                holder.edLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download_ed);
                holder.ingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download_ing);
                holder.courseName = (TextView) convertView.findViewById(R.id.tv_course_name_ing);
                holder.sectionName =  (TextView) convertView.findViewById(R.id.tv_section_name_ing);
                holder.speedLabel = (TextView) convertView.findViewById(R.id.tv_download_speed_ing);
                holder.tipLabel = (TextView) convertView.findViewById(R.id.tv_download_tip_ing);
                holder.lineLabel = (TextView) convertView.findViewById(R.id.tv_download_line_ing);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_ing);
                holder.startProgress =  (ProgressBar) convertView.findViewById(R.id.pb_download_start);
                holder.stopProgress =  (ProgressBar) convertView.findViewById(R.id.pb_download_stop);
                holder.errorProgress = (ProgressBar) convertView.findViewById(R.id.pb_download_error);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag(); // 从新中获取还下载以前的控件
            }

            // Every row is reset to the in-progress layout because a recycled view may carry
            // another item's visibility. For a status outside the four cases, only startProgress
            // is forced visible and the other widgets keep the recycled state.
            holder.edLayout.setVisibility(View.GONE);
            holder.ingLayout.setVisibility(View.VISIBLE);
            holder.startProgress.setVisibility(View.VISIBLE);
            final DownLoadVideoInfo info = items.get(position);
            switch (info.downLoadStatus){
                case DownLoadVideoInfo.WAIT_DOWN_LOAD: // waiting
                    holder.startProgress.setVisibility(View.INVISIBLE);
                    holder.stopProgress.setVisibility(View.VISIBLE);
                    holder.errorProgress.setVisibility(View.GONE);
                    holder.speedLabel.setVisibility(View.GONE);
                    holder.tipLabel.setVisibility(View.VISIBLE);
                    holder.tipLabel.setTextColor(getResources().getColor(R.color.gray_slate));
                    holder.tipLabel.setText("等待下载");
                    break;
                case DownLoadVideoInfo.START_DOWNLOAD: // downloading
                    holder.startProgress.setVisibility(View.VISIBLE);
                    holder.stopProgress.setVisibility(View.INVISIBLE);
                    holder.tipLabel.setVisibility(View.GONE);
                    holder.errorProgress.setVisibility(View.GONE);
                    holder.speedLabel.setVisibility(View.VISIBLE);
                    holder.speedLabel.setTextColor(getResources().getColor(R.color.gray_slate));
                    break;
                case DownLoadVideoInfo.PAUSE_DOWNLOAD: // paused
                    holder.startProgress.setVisibility(View.INVISIBLE);
                    holder.stopProgress.setVisibility(View.VISIBLE);
                    holder.errorProgress.setVisibility(View.GONE);
                    holder.speedLabel.setVisibility(View.GONE);
                    holder.tipLabel.setVisibility(View.VISIBLE);
                    holder.tipLabel.setTextColor(getResources().getColor(R.color.gray_slate));
                    holder.tipLabel.setText("下载暂停");
                    break;
                case DownLoadVideoInfo.DOWNLOAD_FILDER: // failed
                    holder.startProgress.setVisibility(View.INVISIBLE);
                    holder.stopProgress.setVisibility(View.VISIBLE);
                    holder.errorProgress.setVisibility(View.GONE);
                    holder.speedLabel.setVisibility(View.GONE);
                    holder.tipLabel.setVisibility(View.VISIBLE);
                    holder.tipLabel.setTextColor(getResources().getColor(R.color.text_red));
                    holder.tipLabel.setText("下载失败");
                    break;
                default:
                    break;
            }

            // Both bars share one max and progress, so whichever is visible shows the same
            // fraction; e.g. 200 of 800 fills a quarter.
            holder.startProgress.setMax(info.videoLength);
            holder.startProgress.setProgress(info.videoCurrentLength);
            holder.stopProgress.setMax(info.videoLength);
            holder.stopProgress.setProgress(info.videoCurrentLength);

            holder.courseName.setText(info.courseName);
            holder.sectionName.setText(info.sectionName);
            holder.speedLabel.setText(speedText);

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.createConfirmDialog(
                            true,
                            getActivity(),
                            null,
                            "确定删除该的下载内容吗？",
                            "确定",
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // info was captured when this row was bound, so later list
                                    // changes do not shift which item is deleted. Only an empty
                                    // list is checked here.
                                    if(items.size() > 0) {
                                        // A running item is paused through the service before its
                                        // record and files are removed.
                                        if(info.downLoadStatus == DownLoadVideoInfo.START_DOWNLOAD){
                                            service = DownLoadVideoService.instance;
                                            service.pauseDownload();
                                        }
                                        dbManager.deleteByPlanId(info.planId);
                                        if (!TextUtils.isEmpty(info.downLoadUrl)){
                                            DownloadVideoManager.getInstance(getActivity()).clearPrefs(info.downLoadUrl);
                                        }
                                        if (info.downloadPath != null) {
                                            // The parent folder of the saved file is removed: for
                                            // "/a/b/plan1/index.m3u8", delPath is "/a/b/plan1", so
                                            // "/a/b/plan1/ts/" is deleted first and then the
                                            // folder itself.
                                            String delPath = info.downloadPath.substring(0,
                                                    info.downloadPath.lastIndexOf("/"));
                                            FileUtil.deleteDirectory(delPath + "/ts/");
                                            FileUtil.deleteDirectory(delPath);
                                        }
                                        // Redraws from the same items list; this callback itself
                                        // does not remove the row from it.
                                        adapter.setData(items);
                                        updateButtons();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                }
            });

            return convertView;
        }


        public void setData(List<DownLoadVideoInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * A holder is filled once per inflated row. edLayout is always hidden in this list, and
     * lineLabel and errorProgress are looked up but only errorProgress is ever changed, always to
     * GONE.
     */
    public class MyHolder {
        RelativeLayout ingLayout;
        RelativeLayout edLayout;
        TextView courseName;
        TextView sectionName;
        TextView lineLabel;
        TextView speedLabel;
        TextView tipLabel;
        ProgressBar startProgress;
        ProgressBar stopProgress;
        ProgressBar errorProgress;
        ImageView deleteIcon;

    }


}

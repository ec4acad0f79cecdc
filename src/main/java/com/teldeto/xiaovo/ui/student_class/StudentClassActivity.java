/*
 * Shows a student's class schedule one month at a time. initView computes today, installs a
 * StudentClassFragment with an adapter and wires the listeners. When the fragment reports a month
 * that has not been loaded and has days at grid slots 0 and 41, the activity cancels requests on
 * the shared student client and asks the server for classes between those two days. The response
 * handler parses the JSON, attaches each day's classes to the matching DayBean in monthBean, and
 * feeds the selected day's classes to the adapter. Later day changes reuse the loaded data, and
 * failures put the fragment into numbered error states.
 */
package com.teldeto.xiaovo.ui.student_class;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.StudentClassInfoAdapter;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.bean.studentClass.MothBean;
import com.teldeto.xiaovo.bean.studentClass.StudentClassInfoResult;
import com.teldeto.xiaovo.fragment.classFragment.StudentClassFragment;
import com.teldeto.xiaovo.ui.student_class.http_action.StudentAsycHttpClient;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudentClassActivity extends BaseFragmentActivity {

    /**
     * Created in initView; the handler and listeners call it without null checks, so initView must
     * run before any of them.
     */
    StudentClassFragment classFragment;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_moth)
    TextView tvMoth;
    @Bind(R.id.go_today)
    RelativeLayout goToday;
    @Bind(R.id.content)
    FrameLayout content;
    StudentClassInfoAdapter adapter;
    /**
     * The month last reported by the fragment; loaded classes are stored on its dayNumbers, and
     * isRequest marks that its data has arrived.
     */
    MothBean monthBean;
    DayBean today;
    /**
     * Points at the DayBean instance inside monthBean when an equal one is found, so its data
     * field carries the loaded classes.
     */
    DayBean selectedDay;

    /**
     * Decodes response bodies as UTF-8; onFinish dismisses the progress dialog after both success
     * and failure.
     */
    public TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.d("wyz", "请求数据错误");
            // Status 0 gets the connect-timeout tip and error state 1; -1 and every other code get
            // error state 7, each with its own tip.
            switch (statusCode) {
                case 0: // 连接超时
                    ToastUtil.showFailure(activityContext.getString(R.string.tip_connect_time_exception));
                    classFragment.showError(1);
                    break;
                case -1: // 请求服务器超时
                    ToastUtil.showFailure(activityContext.getString(R.string.tip_request_server_timeout));
                    classFragment.showError(7);
                    break;
                default:
                    ToastUtil
                            .showFailure(activityContext.getString(R.string.loading_failed));
                    classFragment.showError(7);
                    break;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("wyz", "请求数据成功:" + responseString);
            try {
                StudentClassInfoResult info = new Gson().fromJson(responseString, StudentClassInfoResult.class);
                if (info.OK()) {
                    // Results are ignored when no month is set or the activity is finishing, so a
                    // late response does not update a closing screen.
                    if (monthBean != null && !isFinishing()) {
                        handleClassInfo(info);
                    }
                } else {
                    ToastUtil.showFailure(info.errMsg);
                    classFragment.showError(7);
                }
            } catch (Exception e) {
                ToastUtil.showFailure(activityContext.getResources().getString(R.string.parser_error));
                classFragment.showError(7);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.dismissProgressDialog();
        }
    };

    /**
     * For each returned entry, scans the month's days for the one whose toString equals the
     * entry's time, stores the entry's data there and stops that scan. During the scan,
     * selectedDay is re-pointed at the month's own instance when it is equal to it, so that later
     * reads see the stored data. isRequest is set before the loop, so even an empty list marks the
     * month as loaded and stops onMonthChanged from requesting it again.
     */
    private void handleClassInfo(StudentClassInfoResult info) {

        if (info != null) {
            List<StudentClassInfoResult.ResultBean> list = info.getResult();
            if (list != null) {
                monthBean.isRequest = true;
                for (int i = 0; i < list.size(); i++) {
                    StudentClassInfoResult.ResultBean result = list.get(i);
                    if (result != null) {
                        String time = result.getTime();
                        for (int d = 0; d < monthBean.dayNumbers.length; d++) {
                            if (monthBean.dayNumbers[d] != null) {
                                if (monthBean.dayNumbers[d].equals(selectedDay)) {
                                    selectedDay = monthBean.dayNumbers[d];
                                }
                                if (TextUtils.equals(monthBean.dayNumbers[d].toString(), time)) {
                                    monthBean.dayNumbers[d].data = result.getData();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The fragment ends in state 3 when the selected day has no classes; otherwise it
            // shows the content.
            classFragment.hideContent();
            if (selectedDay.data == null || selectedDay.data.size() <= 0) // 无数据
            {
                classFragment.showError(3);
            } else {
                classFragment.showContent();
            }
            // The adapter receives the selected day's list as it is, which may be null.
            adapter.setItems(selectedDay.data);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.go_today:
                scrollToToday();
                break;
        }
    }

    /**
     * Builds a fresh DayBean for the current date and hands it to the fragment's onDaySelected.
     */
    private void scrollToToday() {
        // The pattern does not pad month or day, so splitting on '-' always yields three integer
        // strings: year, month and day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        String d = formatter.format(new Date(System.currentTimeMillis()));
        String[] data = d.split("-");
        DayBean dayBean = new DayBean(Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]));
        classFragment.onDaySelected(dayBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_class;
    }

    @Override
    public void initView() {
        super.initView();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        String d = formatter.format(new Date(System.currentTimeMillis())); //今天日期
        String[] data = d.split("-");
        today = new DayBean(Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]));
        // At start the title shows only the month number followed by 月.
        tvMoth.setText(today.month + "月");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        classFragment = new StudentClassFragment();
        adapter = new StudentClassInfoAdapter(this);
        classFragment.setClassInfoAdapter(adapter);
        ft.replace(R.id.content, classFragment);
        // commitAllowingStateLoss lets the commit proceed even if state was already saved; the
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
        bindListeners();
    }

    private void bindListeners() {
        goBack.setOnClickListener(this);
        goToday.setOnClickListener(this);
        classFragment.setOnChangeDayListener(new StudentClassFragment.OnChangeDayListener() {
            @Override
            public void onDayChanged(DayBean select, boolean hasScrollToCurrentIndex) {
                if (monthBean != null) {
                    for (int i = 0; i < monthBean.dayNumbers.length; i++) {
                        if (monthBean.dayNumbers[i] != null && monthBean.dayNumbers[i].equals(select)) {
                            selectedDay = monthBean.dayNumbers[i];
                            break;
                        }
                    }
                    updateTitle();
                    if (selectedDay.equals(today)) {
                        goToday.setVisibility(View.GONE);
                    } else {
                        goToday.setVisibility(View.VISIBLE);
                    }

                    if (hasScrollToCurrentIndex && !monthBean.isRequest) {
                        if (monthBean != null && monthBean.dayNumbers[0] != null && monthBean.dayNumbers[41] != null) {
                            classFragment.showError(2);
                            AsyncHttpClient httpClient = StudentAsycHttpClient.client;
                            httpClient.cancelRequests(getApplicationContext(), true);
                            loadMonth(monthBean);
                        }
                    } else if (monthBean.isRequest) {
                        if (selectedDay.data == null || selectedDay.data.size() <= 0) {
                            classFragment.showError(3);
                        } else {
                            classFragment.showContent();
                        }
                    }
                }
                // The adapter is refreshed after every day change, whether or not new data was
                // requested.
                adapter.setItems(selectedDay.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMonthChanged(MothBean bean) {
                monthBean = bean;
                if (!monthBean.isRequest && bean != null && bean.dayNumbers[0] != null && bean.dayNumbers[41] != null) {
                    classFragment.showError(2);
                    AsyncHttpClient httpClient = StudentAsycHttpClient.client;
                    httpClient.cancelRequests(getApplicationContext(), true);
                    loadMonth(bean);
                }
            }
        });

        classFragment.setLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries loading the current month with the loading state 2 shown, cancelling any
                // request still pending first.
                classFragment.showError(2);
                AsyncHttpClient httpClient = StudentAsycHttpClient.client;
                httpClient.cancelRequests(getApplicationContext(), true);
                loadMonth(monthBean);
            }
        });
    }

    /**
     * Sends the toString of grid slots 0 and 41 as the range bounds, so both slots must be
     * non-null.
     */
    private void loadMonth(MothBean bean) {
        String up = bean.dayNumbers[0].toString();
        String down = bean.dayNumbers[41].toString();
        GN100Api.getStudentClassTable(up, down, responseHandler); // 发送请求
    }

    /**
     * Drops the year from the title when the selected day falls in the current year and month;
     * otherwise it reads as year 年 month 月.
     */
    final void updateTitle() {
        if (selectedDay.year == today.year && selectedDay.month == today.month) {
            tvMoth.setText(selectedDay.month + "月");
        } else {
            tvMoth.setText(selectedDay.year + "年" + selectedDay.month + "月");
        }
    }

}

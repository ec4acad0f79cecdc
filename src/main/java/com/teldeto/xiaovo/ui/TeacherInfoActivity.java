/*
 * Shows a teacher's profile page with a header, a like button and two swipeable tabs. The teacher
 * id and name come from the starting intent. initView2 finds the views, attaches listeners and
 * sets up the tab indicator and the pager. initData2 builds the class and evaluation fragments
 * that the pager adapter serves. The public showTeacherInfo and setLiked fill the header, and a
 * like tap flips the icon at once, then sends the like request, whose finish closes any progress
 * dialog.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.fragment.TeacherClassFragment;
import com.teldeto.xiaovo.fragment.TeacherEvaluateFragment;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoActivity extends BaseActivity {

    private RelativeLayout backButton;
    private RelativeLayout topBar;
    private TextView studentNumberView;
    private TextView classNumberView;
    private TextView classTimeView;
    private ImageView likeButton;
    private ImageView messageButton;
    public EmptyLayout emptyLayout;
    public AppBarLayout appBar;
    private TextView titleView;
    private AppBarLayout scrollAppBar;
    ViewPagerIndicator tabIndicator;
    ViewPager viewPager;

    /**
     * Index 0 is the class fragment and index 1 the evaluation fragment, matching the tab titles
     * and getPageTitle.
     */
    private List<Fragment> fragments;
    public TeacherEvaluateFragment evaluateFragment;
    private TeacherClassFragment classFragment;
    private String teacherName;
    private int teacherId;
    private CircleImageView teacherIcon;
    /**
     * Local like state, changed only through setLiked.
     */
    private boolean liked;
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_info;
    }

    @Override
    public void initView2() {
        // The base class calls initData2 next: it reads the intent, sets the title and builds the
        // fragments, which the pager adapter reads only at its first layout.
        super.initView2();

        findViews();
        initListeners();
        initTabs();
        initViewPager();
    }

    private void initViewPager() {
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // Page scrolling drives the indicator with the page index and fraction; for example,
        // halfway from tab 0 to tab 1 gives position 0 and offset 0.5.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }
    @Override
    public void initData2() {
        super.initData2();
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent. titleView is already set here because
        // findViews ran in initView2.
        teacherId = intent.getIntExtra("TEACHER_ID", 0);
        teacherName = intent.getStringExtra("TEACHER_NAME");
        titleView.setText(teacherName);
        fragments = new ArrayList<Fragment>();

        classFragment = new TeacherClassFragment();
        classFragment.setRequestArgs(teacherId, teacherName);
        fragments.add(classFragment);
        evaluateFragment = new TeacherEvaluateFragment();
        evaluateFragment.setTeacherId(teacherId);
        fragments.add(evaluateFragment);
    }

    private void initTabs() {
        // The two titles and their order must match the fragments list; tapping a title moves the
        // pager to that index.
        tabIndicator.setTitle(new String[]{"首页", "评价"});
        tabIndicator.setRound(3);
        tabIndicator.setIndicatorWidth((int) getResources().getDimension(R.dimen.x168));

        tabIndicator.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {
            @Override
            public void onTextClick(TextView text, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        tabIndicator.setup(false);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // Only logs the offset; nothing on the page reacts to it.
        scrollAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("TeacherInfo", "verticalOffset:" + verticalOffset);
            }
        });
    }

    private void findViews() {
        teacherIcon = (CircleImageView) findViewById(R.id.iv_teacher_icon);
        // scrollAppBar and appBar both look up appbar_layout, so they refer to the same view.
        scrollAppBar = (AppBarLayout) findViewById(R.id.appbar_layout);
        likeButton = (ImageView) findViewById(R.id.iv_teacher_like);
        messageButton = (ImageView) findViewById(R.id.iv_teacher_message);
        appBar = (AppBarLayout) findViewById(R.id.appbar_layout);
        topBar = (RelativeLayout) findViewById(R.id.rl_topbar);
        backButton = (RelativeLayout) findViewById(R.id.go_back);
        titleView = (TextView) findViewById(R.id.tv_center);
        studentNumberView = (TextView) findViewById(R.id.tv_student_number);
        classNumberView = (TextView) findViewById(R.id.tv_class_number);
        classTimeView = (TextView) findViewById(R.id.tv_class_timelong);
        tabIndicator = (ViewPagerIndicator) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        emptyLayout = (EmptyLayout) findViewById(R.id.ll_EmptyLayout);
        // The empty layout starts in its loading state; nothing in this class changes it
        // afterwards.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Takes a String and sets the custom title text view, separate from
     * Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.go_back_2:
                finish();
                break;
            case R.id.iv_teacher_like:
                // For a logged-in user the icon changes at once, before the request returns;
                // anyone else is sent to login and the like state stays as it was.
                if (UserManager.getInstance().isLoggedIn()) {
                    setLiked(!liked);
                    requestTeacherLike();
                } else {
                    UIHelper.startLogin(this);
                }
                break;
            case R.id.iv_teacher_message:
                if (!UserManager.getInstance().isLoggedIn()) {
                    UIHelper.startLogin(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One handler shared by every like request. onFinish runs after both success and failure and
     * closes the progress dialog held by DialogUtil.
     */
    private TextHttpResponseHandler likeHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String jsonString) {
            try {
                Log.d("TeacherInfo", "喜欢老师得到的数据:" + jsonString);
                Result result = new Gson().fromJson(jsonString, Result.class);

            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String jsonString, Throwable throwable) {
            Log.d("TeacherInfo", "网络访问失败!!!:" + statusCode);
            switch (statusCode) {
                default:
                    break;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.dismissProgressDialog();
        }
    };

    private void requestTeacherLike() {
        // Sends the like for teacherId; the request carries no liked value, only the id.
        GN100Api.likeTeacher(teacherId, likeHandler);
    }

    public void showTeacherInfo(String imageUrl, String studentNumber, String classNumber, String classTime) {
        avatarUrl = imageUrl;
        // Loads through the application context, so Glide does not tie the request to this
        // activity's lifecycle.
        Glide.with(getApplicationContext()).load(imageUrl).into(teacherIcon);
        studentNumberView.setText(studentNumber);
        classNumberView.setText(classNumber);
        classTimeView.setText(classTime);
    }

    /**
     * Updates the flag and swaps the background between the liked and the plain drawable.
     */
    public void setLiked(boolean likeOK) {
        liked = likeOK;
        if (likeOK) {
            likeButton.setBackgroundResource(R.drawable.teacher_like_ok);
        } else {
            likeButton.setBackgroundResource(R.drawable.teacher_like);
        }
    }

    /**
     * Serves the prebuilt fragments by index rather than creating them; FragmentPagerAdapter keeps
     * each fragment in the manager once it has been added.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, the size of the list built in initData2. getItem reads that list, so
            // the list must exist before the pager asks for a page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "首页" : "评价";
        }
    }

}

/*
 * Runs browsing flows reached from the home screen, on a screen 2000dp tall. It reuses
 * HomeJobsTest's setup, teardown and view helpers through static imports rather than a base class.
 * Each test starts an activity, finds views by their text with text, near and decor, and taps
 * them. It then either waits on the looper with idleUntil until the expected text appears, or
 * checks the intent that expect returns. One test lowers the shared HTTP client's retries and
 * restores them in a finally block, because that client is used by the whole run.
 */
package com.teldeto.xiaovo.home;

import static com.teldeto.xiaovo.home.HomeJobsTest.click;
import static com.teldeto.xiaovo.home.HomeJobsTest.decor;
import static com.teldeto.xiaovo.home.HomeJobsTest.expect;
import static com.teldeto.xiaovo.home.HomeJobsTest.near;
import static com.teldeto.xiaovo.home.HomeJobsTest.open;
import static com.teldeto.xiaovo.home.HomeJobsTest.serverDown;
import static com.teldeto.xiaovo.home.HomeJobsTest.text;
import static com.teldeto.xiaovo.home.HomeJobsTest.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.ui.BrowserActivity;
import com.teldeto.xiaovo.ui.ClassifySearchActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.RecentlyPlayActivity;
import com.teldeto.xiaovo.ui.SearchActivity;
import com.teldeto.xiaovo.ui.SearchResultActivity;
import com.teldeto.xiaovo.ui.TeacherInfoActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search, the classify tab and its filter screen, the teacher page, the live list and the web pages, reached from the home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BrowseJobsTest {

    @Before
    public void setUp() {
        // The HomeJobsTest instance is discarded right away, so only what its setUp leaves in
        // shared or static state carries over to these tests.
        new HomeJobsTest().setUp();
    }

    @After
    public void tearDown() {
        // tearDown likewise runs on a new instance, so it can only undo shared state, not fields
        // of the instance used in setUp.
        new HomeJobsTest().tearDown();
    }

    @Test
    public void searchFindsCoursesRefreshesAndOpensOne() {
        MainActivity main = HomeJobsTest.startAsReturningUser();
        click(main.findViewById(R.id.ib_home_right));
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("高一");
        click(search.findViewById(R.id.tv_search));
        SearchResultActivity results = open(SearchResultActivity.class);
        // Waiting for one course's title makes sure results are drawn before the count label is
        // read. The label must match the count string resource filled with four.
        AppTestSupport.idleUntil(() -> text(decor(results), "高一化学线下班") != null);
        assertEquals(results.getString(R.string.search_course_count, "4"),
                ((TextView) results.findViewById(R.id.tv_search_count)).getText().toString());
        // near finds the iv_no_vip view close to the math course's title, and that view must be
        // both shown and given a drawable.
        ImageView vip = (ImageView) near(text(decor(results), "高一数学：函数与导数"), R.id.iv_no_vip);
        assertTrue(vip.isShown() && vip.getDrawable() != null);

        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) results.findViewById(R.id.lv_course);
        // Pull to refresh is started in code, and the wait ends when the list stops refreshing,
        // before an item is tapped.
        list.setRefreshing();
        AppTestSupport.idleUntil(() -> !list.isRefreshing());
        clickItem(text(decor(results), "高一数学：函数与导数"));
        assertEquals("2970", expect(CourseDetailActivity.class).getStringExtra("EXTRA_KEY_COURSE_ID"));
    }

    @Test
    public void anEmptyKeywordFindsNothingAndSaysSo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Search is tapped with the keyword field left untouched.
        click(search.findViewById(R.id.tv_search));
        SearchResultActivity results = open(SearchResultActivity.class);
        String none = results.getString(R.string.search_no_data);
        // The wait ends only once the no-data string appears somewhere in the results window.
        AppTestSupport.idleUntil(() -> text(decor(results), none) != null);
    }

    @Test
    public void classifyTabOpensTheFilterScreenWhoseFiltersNarrowTheCourses() {
        MainActivity main = HomeJobsTest.startAsReturningUser();
        click(main.findViewById(R.id.rl_tab_2));
        // The test waits for one grade label to appear, then taps another, whose classify id goes
        // to the filter screen.
        AppTestSupport.idleUntil(() -> text(decor(main), "高二") != null);
        clickItem(text(decor(main), "高一"));
        Intent intent = expect(ClassifySearchActivity.class);
        assertEquals("3,31", intent.getStringExtra("classify_id"));
        // The activity is built from the intent expect returned, so the filter screen gets the
        // same extras the tab sent.
        ClassifySearchActivity filter = Robolectric.buildActivity(ClassifySearchActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> text(decor(filter), "高一化学线下班") != null);
        assertNotNull(text(decor(filter), "高一英语直播课"));
        // The course list must start at or below the header's bottom edge, not under the header.
        assertTrue(filter.findViewById(R.id.lv_course).getTop() >= filter.findViewById(R.id.rl_list_header).getBottom());

        // Choosing the course type filters out the live course but keeps a math course, and the
        // type label shows the choice after two spaces.
        click(filter.findViewById(R.id.tv_course_type));
        click(text(filter.findViewById(R.id.lv_filter), "录播课"));
        AppTestSupport.idleUntil(() -> text(decor(filter), "高一英语直播课") == null && text(decor(filter), "高一数学") != null);
        assertEquals("类型  录播课", ((TextView) filter.findViewById(R.id.tv_course_type)).getText().toString());

        // Adding the English subject leaves no course, so the empty view shows the no-data text
        // and the math course is gone.
        clickItem(text(filter.findViewById(R.id.lv_subject), "英语"));
        String none = filter.getString(R.string.search_no_data);
        AppTestSupport.idleUntil(() -> text(filter.findViewById(R.id.empty_list), none) != null);
        assertNull(text(decor(filter), "高一数学"));

        // the labels name the grade, subject and sort that the list is filtered and sorted by
        clickItem(text(filter.findViewById(R.id.gv_grade), "高二"));
        AppTestSupport.idleUntil(() -> "高二".equals(((TextView) filter.findViewById(R.id.tv_grade)).getText().toString()));
        // Choosing a new grade resets the subject label.
        assertEquals("全部", ((TextView) filter.findViewById(R.id.tv_subject)).getText().toString());
        // The sort choice shows in tv_sort at once, with no wait.
        click(filter.findViewById(R.id.tv_course_sort));
        click(text(filter.findViewById(R.id.lv_filter), "最新"));
        assertEquals("最新", ((TextView) filter.findViewById(R.id.tv_sort)).getText().toString());
    }

    @Test
    public void teacherPageShowsCoursesAndEvaluationsAndItsLikeAsksForALogin() {
        MainActivity main = HomeJobsTest.startAsReturningUser();
        // The teacher's name is looked up only inside the course-or-teacher block near the section
        // heading, so the same name elsewhere is not tapped.
        click(text(near(text(decor(main), "名师推荐"), R.id.rl_selection_course_or_teacher), "张老师"));
        TeacherInfoActivity teacher = open(TeacherInfoActivity.class);
        assertEquals("张老师", ((TextView) teacher.findViewById(R.id.tv_center)).getText().toString());
        AppTestSupport.idleUntil(() -> text(decor(teacher), "初二物理：力学入门") != null);
        assertNotNull(text(decor(teacher), "北京师范大学"));
        ((android.support.v4.view.ViewPager) teacher.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppTestSupport.idleUntil(() -> text(decor(teacher), "讲得很清楚") != null);

        // Without a login, the like button leads to LoginActivity.
        click(teacher.findViewById(R.id.iv_teacher_like));
        expect(LoginActivity.class);
    }

    @Test
    public void aLoggedInUserLikesATeacherAndTheLikeStays() {
        AppTestSupport.logIn("xiaoming", "123456");
        // Once logged in, the teacher page is opened straight through UIHelper with the
        // application as context.
        UIHelper.startTeacherInfo(502, "李老师", RuntimeEnvironment.getApplication());
        TeacherInfoActivity teacher = open(TeacherInfoActivity.class);
        AppTestSupport.idleUntil(() -> text(decor(teacher), "高一英语直播课") != null);
        ImageView like = (ImageView) teacher.findViewById(R.id.iv_teacher_like);
        // getCreatedFromResId tells which drawable resource the background came from; before the
        // tap it is the not-liked icon.
        assertEquals(R.drawable.teacher_like, shadowOf(like.getBackground()).getCreatedFromResId());
        click(like);
        AppTestSupport.idleFor(500);
        // The icon flips before the like's call is sent: the like is the server's once the app's calls have returned.
        java.util.concurrent.ThreadPoolExecutor calls = (java.util.concurrent.ThreadPoolExecutor) com.teldeto.xiaovo.api.ApiHttpClient.client.getThreadPool();
        // The test waits until no call of the async client's pool is active, so the reopened page
        // reads the like back from the server.
        AppTestSupport.idleUntil(() -> calls.getActiveCount() == 0);
        UIHelper.startTeacherInfo(502, "李老师", RuntimeEnvironment.getApplication());
        TeacherInfoActivity again = open(TeacherInfoActivity.class);
        AppTestSupport.idleUntil(() -> text(decor(again), "高一英语直播课") != null);
        ImageView liked = (ImageView) again.findViewById(R.id.iv_teacher_like);
        // A new TeacherInfoActivity shows the liked icon, so the state came from the server and
        // not from the first activity's view.
        assertEquals(R.drawable.teacher_like_ok, shadowOf(liked.getBackground()).getCreatedFromResId());
    }

    @Test
    public void recentlyPlayedShowsSevenDaysAndOpensALesson() {
        MainActivity main = HomeJobsTest.startAsReturningUser();
        // The more link near a recently played title opens the recent list.
        click(near(text(decor(main), "Unit 2 School Life"), R.id.more));
        RecentlyPlayActivity recent = open(RecentlyPlayActivity.class);
        AppTestSupport.idleUntil(() -> text(decor(recent), "Unit 2 School Life") != null);
        // The week strip holds seven day views, one of them labeled 今.
        assertEquals(7, ((ViewGroup) recent.findViewById(R.id.week_value)).getChildCount());
        assertNotNull(text(recent.findViewById(R.id.week_value), "今"));
        click(text(decor(recent), "Unit 2 School Life"));
        assertEquals("2971", expect(CourseDetailActivity.class).getStringExtra("EXTRA_KEY_COURSE_ID"));
        // The day tagged 0 is chosen. Its list holds another lesson, which opens PlayVideoActivity
        // with its plan id rather than a course detail.
        click(recent.findViewById(R.id.week_value).findViewWithTag(0));
        AppTestSupport.idleUntil(() -> text(decor(recent), "Unit 1 Greetings") != null);
        click(text(decor(recent), "Unit 1 Greetings"));
        assertEquals("297101", expect(PlayVideoActivity.class).getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void recentlyPlayedWithoutTheServerShowsTheFailure() {
        // With the server down and the shared client set to no retries and no pause between them,
        // the failure arrives soon enough for idleUntil.
        serverDown();
        com.loopj.android.http.AsyncHttpClient portal = com.teldeto.xiaovo.ui.student_class.http_action.StudentAsycHttpClient.client;
        portal.setMaxRetriesAndTimeout(0, 0);
        try {
            RecentlyPlayActivity recent = Robolectric.buildActivity(RecentlyPlayActivity.class).setup().get();
            String message = recent.getString(R.string.tip_connect_time_exception);
            AppTestSupport.idleUntil(() -> toasts().contains(message));
            // Besides the toast, the window shows the load-failed text.
            assertNotNull(text(decor(recent), recent.getString(R.string.widget_empty_load_failed)));
        } finally {
            portal.setMaxRetriesAndTimeout(5, 1500); // the library's defaults: the client is shared by the whole run
        }
    }

    @Test
    public void theBrowserLoadsItsPageWithTheLoginAndHandsItToTheSystemBrowser() {
        String host = AppTestSupport.backend().url();
        AppTestSupport.logIn("xiaoming", "123456");
        // The page is on the test backend's host, which is the host the login cookie is set for.
        UIHelper.startBrowser(RuntimeEnvironment.getApplication(), host + "page/special-1");
        BrowserActivity browser = open(BrowserActivity.class);
        assertEquals(host + "page/special-1", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The login token is present as a cookie for the backend host.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(host).contains("xiaovo_token="));
        // A page of another site gets no login.
        ((WebView) browser.findViewById(R.id.webview)).loadUrl("http://outside.example/page");
        assertNull(android.webkit.CookieManager.getInstance().getCookie("http://outside.example/page"));
        // The system-browser button hands on the page the activity was opened with, not the
        // outside page loaded later.
        click(browser.findViewById(R.id.browser_system_browser));
        assertEquals(host + "page/special-1", HomeJobsTest.next().getDataString());
    }

    /** A tap on the adapter item that holds the view. */
    private static void clickItem(View inItem) {
        // Climbs parents until the view's parent is an AdapterView, so the clicked view is the
        // adapter's item root. A view with no AdapterView ancestor ends the climb in an exception.
        View item = inItem;
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        // The condition is already true, so this call only lets the work queued by the click run.
        AppTestSupport.idleUntil(() -> true);
    }
}

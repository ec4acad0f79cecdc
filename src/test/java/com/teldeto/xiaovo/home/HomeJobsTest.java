/*
 * Robolectric tests that drive the home tab, its navigation pages, the region and interest
 * choosers and the interest skip, against the backend that AppTestSupport.backend() points the app
 * at, and check shown texts and the intents the app starts. setUp resets the backend, network,
 * user, toasts and the home navigation config entry before each test. tearDown drops interest
 * observers and restores the host after serverDown moved it. The static helpers find views by
 * shown text or by id near an anchor, click through to the nearest listener and take started
 * intents one at a time. The browsing tests share startAsReturningUser.
 */
package com.teldeto.xiaovo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.fragment.HomepageCourseListFragment;
import com.teldeto.xiaovo.observable.InterestChangeObservable;
import com.teldeto.xiaovo.ui.BrowserActivity;
import com.teldeto.xiaovo.ui.ClassifySearchActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.IndividualityActivity;
import com.teldeto.xiaovo.ui.InterestSelectedActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.RecentlyPlayActivity;
import com.teldeto.xiaovo.ui.TeacherInfoActivity;
import com.teldeto.xiaovo.util.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab, its navigation pages and the school and interest label, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Backend and Wi-Fi come first so that any request the app makes later in the test reaches
        // the test server over a connected network.
        AppTestSupport.backend();
        AppTestSupport.useWifi();
        // Drops any user left by an earlier test, because UserManager is a singleton that outlives
        // the test instance.
        UserManager.getInstance().clearUser();
        AppTestSupport.forgetToasts();
        // the settings file outlives a test (AppConfig keeps the first context): start each one without this cache
        AppContext.getInstance2().removeConfig("home_navigation_cache");
    }

    @After
    public void tearDown() {
        // The individuality test adds an observer to this singleton, and it would otherwise still
        // collect changes in later tests.
        InterestChangeObservable.getInstance().deleteObservers();
        AppTestSupport.backend(); // points the host back at the stand-in after a test took it down
    }

    @Test
    public void homeTabShowsTheStandInPageAndOpensWhatItLinksTo() {
        MainActivity main = startAsReturningUser();
        View home = decor(main);
        // Each label is its own assertion, and the label is the message, so a failure names the
        // missing text; text() matches substrings, so "六年级" is found inside a longer label.
        for (String s : new String[]{"全国·高一", "六年级", "Unit 2 School Life", "高一推荐", "高中精选", "高一化学线下班", "专题", "名师推荐", "张老师"}) {
            assertNotNull(s, text(home, s));
        }
        clickAndExpect(text(home, "高一数学：函数与导数"), CourseDetailActivity.class, "EXTRA_KEY_COURSE_ID", "2970");
        // near() climbs from the title to the first ancestor holding R.id.rl, so the click lands
        // on that course's own item rather than on the first R.id.rl on the page.
        clickAndExpect(near(text(home, "Unit 2 School Life"), R.id.rl), CourseDetailActivity.class, "EXTRA_KEY_COURSE_ID", "2971");
        View teachers = near(text(home, "名师推荐"), R.id.rl_selection_course_or_teacher);
        clickAndExpect(text(teachers, "张老师"), TeacherInfoActivity.class, "TEACHER_NAME", "张老师");
        // A null extra makes clickAndExpect check only the started screen's class.
        clickAndExpect(near(text(home, "Unit 2 School Life"), R.id.more), RecentlyPlayActivity.class, null, null);
        clickAndExpect(near(text(home, "高中精选"), R.id.more), BrowserActivity.class, "browser_url", "page/news");
        clickAndExpect(home.findViewById(R.id.cardView), BrowserActivity.class, "browser_url", "page/special-1");
        // The first page of the banner pager links to the same special page as the card above.
        clickAndExpect(((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0), BrowserActivity.class, "browser_url", "page/special-1");
        GridView types = (GridView) home.findViewById(R.id.chart_face_gv);
        // Position 2 of the type grid is expected to carry "3,31", the same ids that
        // startAsReturningUser stored as the user's interest.
        types.performItemClick(types.getChildAt(2), 2, 0);
        Intent classify = expect(ClassifySearchActivity.class);
        assertEquals("3,31", classify.getStringExtra("classify_id"));
        assertEquals("高一", classify.getStringExtra("classify_name"));
    }

    @Test
    public void navigationEntriesBecomeTabsWhosePagesOpenCourseLinksAsScreens() {
        MainActivity main = startAsReturningUser();
        ViewPager pages = (ViewPager) decor(main).findViewById(R.id.viewPager);
        // Page 0 is the home list, so the navigation entries from the server start at title index
        // 1.
        assertEquals("名师", pages.getAdapter().getPageTitle(1));
        assertEquals("资讯", pages.getAdapter().getPageTitle(2));
        pages.setCurrentItem(2);
        AppTestSupport.idleUntil(() -> true);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) pages.getChildAt(2)).findViewById(R.id.web_view);
        String host = AppTestSupport.backend().url();
        // The web page loads the navigation entry's path under the current host, with "#hide"
        // appended.
        assertEquals(host + "page/news#hide", shadowOf(web).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A course.plan.play path becomes a video screen with the last segment as plan id, a
        // course.info.show path becomes the course detail with the segment as course id, and any
        // other path stays in the web view, as the last loaded URL shows.
        client.shouldOverrideUrlLoading(web, host + "course.plan.play/297101");
        assertEquals("297101", expect(com.teldeto.xiaovo.ui.PlayVideoActivity.class).getStringExtra("EXTRA_KEY_PLAN_ID"));
        client.shouldOverrideUrlLoading(web, host + "course.info.show/2972");
        assertEquals("2972", expect(CourseDetailActivity.class).getStringExtra("EXTRA_KEY_COURSE_ID"));
        client.shouldOverrideUrlLoading(web, host + "page/teachers");
        assertEquals(host + "page/teachers", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeShowsItsCachedPageWhenTheServerCannotBeReached() {
        MainActivity main = startAsReturningUser();
        // The first load has already succeeded here, so the home page is cached before the host is
        // moved away.
        serverDown();
        HomepageCourseListFragment list = courseList(main);
        // The refresh fails with the "网络异常" toast, yet the list keeps showing the course already
        // on screen.
        list.onRefresh();
        AppTestSupport.idleUntil(() -> toasts().contains("网络异常"));
        assertNotNull(text(decor(main), "高一数学：函数与导数"));

        // A second MainActivity, still offline, fills both the course list and the "资讯" tab from
        // the cache alone.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> text(decor(again), "高一数学：函数与导数") != null);
        assertNotNull(text(decor(again), "资讯"));
    }

    @Test
    public void withNeitherServerNorCacheTheHomeShowsTheNetworkErrorAndReloadsOnATap() {
        // setUp removed the navigation cache and no load has run yet, so nothing can be shown from
        // a cache.
        serverDown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String message = main.getString(R.string.tip_connect_time_exception);
        AppTestSupport.idleUntil(() -> toasts().contains(message));
        TextView error = text(decor(main), main.getString(R.string.widget_empty_network_error));
        assertNotNull(error);

        // The host is restored before the tap, so the reload that the error view starts reaches
        // the server.
        AppTestSupport.backend();
        click(error);
        AppTestSupport.idleUntil(() -> text(decor(main), "资讯") != null && text(decor(main), "Unit 2 School Life") != null);
    }

    @Test
    public void individualityChangesRegionAndInterestAndTheHomeReloads() {
        // No interest is stored for this test, so the home waits for the "北京·六年级" label and its
        // course rather than the 高一 page.
        MainActivity main = AppTestSupport.startApp(a -> { });
        AppTestSupport.idleUntil(() -> text(decor(main), "北京·六年级") != null && text(decor(main), "六年级作文入门") != null);
        List<Object> told = new ArrayList<>();
        // Records every argument passed to the observers, so the change map can be read after the
        // choosing screens have closed.
        InterestChangeObservable.getInstance().addObserver((o, arg) -> told.add(arg));

        decor(main).findViewById(R.id.school).performClick();
        IndividualityActivity individuality = open(IndividualityActivity.class);
        AppTestSupport.idleUntil(() -> text(decor(individuality), "上海") != null);
        View shanghai = text(decor(individuality), "上海");
        android.support.v7.widget.RecyclerView regions = (android.support.v7.widget.RecyclerView) individuality.findViewById(R.id.recycler_view);
        // A touch on the row's centre selects the region; the title then shows it.
        tap(regions, shanghai);
        assertEquals("上海", ((TextView) individuality.findViewById(R.id.tv_dizhi_title)).getText().toString());

        individuality.findViewById(R.id.ll_select_individuality).performClick();
        InterestSelectedActivity interests = open(InterestSelectedActivity.class);
        AppTestSupport.idleUntil(() -> text(decor(interests), "高中") != null);
        click(text(decor(interests), "高中"));
        AppTestSupport.idleUntil(() -> text(decor(interests), "高一") != null);
        click(text(decor(interests), "高一"));
        // Outside the first-run flow, choosing a grade finishes the interest screen and starts no
        // other screen.
        assertTrue(interests.isFinishing());
        assertNull(next());

        individuality.finish();
        // The first notified argument is a map of the chosen ids: "3" for 高中 and "31" for 高一, the
        // same pair that startAsReturningUser stores as "3,31".
        Map<?, ?> change = (Map<?, ?>) told.get(0);
        assertEquals("3", change.get("GRADE_ID"));
        assertEquals("31", change.get("CLASS_ID"));
        // The home reloads with the new region and grade in its label and the 高一 course list.
        AppTestSupport.idleUntil(() -> text(decor(main), "上海·高一") != null && text(decor(main), "高一数学：函数与导数") != null);
    }

    @Test
    public void regionsComeFromTheirCacheWhenTheServerCannotBeReached() {
        IndividualityActivity first = Robolectric.buildActivity(IndividualityActivity.class).setup().get();
        // The first, online load fills the region cache that the offline screen reads next.
        AppTestSupport.idleUntil(() -> text(decor(first), "北京") != null);
        serverDown();
        IndividualityActivity offline = Robolectric.buildActivity(IndividualityActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> text(decor(offline), "上海") != null);

        // With no active network at all, the screen shows the network error even though a region
        // cache exists.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IndividualityActivity noNetwork = Robolectric.buildActivity(IndividualityActivity.class).setup().get();
        assertNotNull(text(decor(noNetwork), noNetwork.getString(R.string.widget_empty_network_error)));
    }

    @Test
    public void skippingTheInterestsGoesOnAsAChoiceWould() {
        // With IS_ONE set, skipping goes on to MainActivity as a first-run choice would.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), InterestSelectedActivity.class).putExtra("IS_ONE", true);
        InterestSelectedActivity setup = Robolectric.buildActivity(InterestSelectedActivity.class, first).setup().get();
        setup.findViewById(R.id.tv_skip).performClick();
        assertTrue(setup.isFinishing());
        expect(MainActivity.class);

        InterestSelectedActivity later = Robolectric.buildActivity(InterestSelectedActivity.class).setup().get();
        // Without the extra, skipping only finishes the screen, and next() shows that no other
        // screen was started.
        later.findViewById(R.id.tv_skip).performClick();
        assertTrue(later.isFinishing());
        assertNull(next());
    }

    // ------------------------------------------------------------------ shared by the browsing tests

    /** A user who chose 高中·高一 on an earlier start: the app goes from AppStart straight into MainActivity. */
    static MainActivity startAsReturningUser() {
        // The ids and names are comma-joined pairs in the same order: "3" with "高中" and "31" with
        // "高一".
        AppContext.putStringPref("INTEREST_ID_CACHE", "3,31");
        AppContext.putStringPref("INTEREST_NAME_CACHE", "高中,高一");
        // The flag is stored in the ACache directory on external storage named after the package;
        // false marks the app as already installed.
        ACache.get(new File(Environment.getExternalStorageDirectory() + "/" + RuntimeEnvironment.getApplication().getPackageName()))
                .put("first_install_app", Boolean.FALSE);
        MainActivity main = AppTestSupport.startApp(a -> { });
        // Both the 高一 course and the "资讯" navigation tab must show before the home counts as
        // loaded.
        AppTestSupport.idleUntil(() -> text(decor(main), "高一数学：函数与导数") != null && text(decor(main), "资讯") != null);
        return main;
    }

    static HomepageCourseListFragment courseList(MainActivity main) {
        // The course list is a child fragment of the first entry of main.fragments, the home tab;
        // if it is missing, the test fails with an AssertionError.
        for (android.support.v4.app.Fragment f : main.fragments.get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof HomepageCourseListFragment) return (HomepageCourseListFragment) f;
        }
        throw new AssertionError("no course list");
    }

    /** Nothing listens on the host any more (and the client gives up at once instead of retrying for seconds). */
    static void serverDown() {
        // Port 1 on the loopback address; setUp and tearDown move the host back through
        // AppTestSupport.backend().
        System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:1/");
        ApiHttpClient.client.setMaxRetriesAndTimeout(0, 0);
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first shown text view whose text contains s, or null. */
    static TextView text(View v, String s) {
        // A hidden view ends the search of its whole subtree, so text in a page the pager does not
        // show is not found; the search is depth-first in child order.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view with the given id in the nearest enclosing item of the anchor. */
    static View near(View anchor, int id) {
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // At each level the view itself or its first descendant with the id counts, so the
            // closest enclosing item wins; past the root the helper fails.
            View found = v.getId() == id ? v : v.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id + " near " + anchor);
    }

    /** A tap on the row of a recycler view that holds the given view, as the finger would land on it. */
    static void tap(android.support.v7.widget.RecyclerView list, View inRow) {
        View row = list.findContainingItemView(inRow);
        long now = android.os.SystemClock.uptimeMillis();
        // Left and top are relative to the list, the frame that dispatchTouchEvent expects, so (x,
        // y) is the row's centre inside the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, so they form a tap with no movement between them.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        AppTestSupport.idleUntil(() -> true);
    }

    /** The texts of the toasts the app showed (in its own toast view). */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Reads tv_title, so each toast's view must come from the app's own toast layout.
            out.add(((TextView) t.getView().findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The next screen the app started (from any of its screens), or null. */
    static Intent next() {
        // The shadow removes the intent it returns, so each call takes one started screen and a
        // repeat call moves on to the next.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent expect(Class<? extends Activity> type) {
        Intent intent = next();
        // Fails if no screen was started, then checks the class name of the intent's component.
        assertNotNull("expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app started next, built from its intent as Android would. */
    static <T extends Activity> T open(Class<T> type) {
        // The screen is built from the recorded intent, so it receives the extras the app put in.
        T screen = Robolectric.buildActivity(type, expect(type)).setup().get();
        AppTestSupport.idleUntil(() -> true);
        return screen;
    }

    /** A click on the view or, when it has no listener, on the nearest enclosing view that has one. */
    static void click(View v) {
        View target = v;
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        AppTestSupport.idleUntil(() -> true);
    }

    static void clickAndExpect(View v, Class<? extends Activity> type, String extra, String value) {
        click(v);
        Intent intent = expect(type);
        if (extra != null) {
            Object got = intent.getExtras().get(extra);
            // The match is a suffix of the extra's string form, so "page/news" matches the full
            // URL with the host in front, and "2970" matches the id whether it is a String or a
            // number.
            assertTrue(extra + "=" + got, String.valueOf(got).endsWith(value));
        }
    }
}

/*
 * Tests the course detail screen against the server from AppTestSupport.backend(): loading and
 * retry, links in the intro page, joining, favourites, choosing a class, sharing, the mobile-data
 * prompt before playing, and downloads. The static helpers at the end are shared with the comment,
 * file and note test classes. They open a detail, poll with until, log in or create a pupil by SMS
 * code, join a class, fake the network and installed apps, and read the next intent, toast or
 * dialog text. Activities are never launched for real: a test takes the recorded intent and builds
 * the next screen itself.
 */
package com.teldeto.xiaovo.course;

import static com.teldeto.xiaovo.AppTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


/** Course detail and its three tabs, joining, favourites, sharing and the free-flow check, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailJobsTest {

    @Before
    public void start() {
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        AppTestSupport.forgetToasts();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void resetFreeFlow() {
        // sdkResultCode is a static field, so a value set by the player test would leak into later
        // tests in the same JVM. Each test resets it to -1.
        AppContext.sdkResultCode = -1;
    }

    @Test
    public void aCourseOnTheHomeTabOpensItsDetailWithThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda pass the found row back out, because a lambda can
        // only capture effectively final locals.
        View[] course = new View[1];
        until(() -> {
            android.support.v7.widget.RecyclerView home = main.findViewById(R.id.rv_course_type);
            // The home list can be missing before the tab inflates. Returning false just keeps
            // polling.
            if (home == null) {
                return false;
            }
            // Each poll scrolls 100 pixels further, so rows lower in the list get laid out. find
            // ignores views that are not shown.
            home.scrollBy(0, 100);
            return (course[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.rl_course)) != null;
        });
        String name = ((TextView) course[0].findViewById(R.id.tv_course_name)).getText().toString();
        course[0].performClick();
        // loaded returns only after the data and the detail view are both present, so
        // detail.detail is non-null in the assertions below.
        CourseDetailActivity detail = loaded(AppTestSupport.startedActivity(main, CourseDetailActivity.class));

        assertEquals(name, detail.detail.courseName);
        // startsWith allows anything after the courseId, such as further query parameters.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.course_detail_introduction_webview)).getLastLoadedUrl()
                .startsWith(AppTestSupport.backend().url() + "interface/course/intro?courseId=" + detail.courseId));
        // The first plan's row text is its name and its description joined by one space, so
        // withText needs that exact string.
        String plan = detail.currentClass.planList.get(0).name + " " + detail.currentClass.planList.get(0).desc;
        assertNotNull(withText(detail, plan));
    }

    @Test
    public void theCommentTabListsTheCourseComments() {
        CourseDetailActivity detail = openDetail("2970");
        until(() -> withText(detail, "讲得很清楚，例题很典型。") != null);
        // The score is looked up in the same parent as the comment text, so it belongs to that
        // comment and not to some other row.
        assertEquals("5.0分", ((TextView) ((View) withText(detail, "讲得很清楚，例题很典型。").getParent())
                .findViewById(R.id.tv_comment_score)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndItsRetryLoadsAgain() {
        String host = System.getProperty(ApiHttpClient.HOST_PROPERTY);
        // The test expects requests under this "offline/" path to fail. The host is a JVM-wide
        // system property, so it must be set back afterwards.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, host + "offline/");
        UIHelper.startCourseDetail(RuntimeEnvironment.getApplication(), "2970", "");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Uses idleUntil directly, without the extra idleFor(20) that until adds to every poll.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.btn_reload).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.course_detail_view).getVisibility());

        // The host is restored before the retry, and the reload must then succeed.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, host);
        detail.findViewById(R.id.btn_reload).performClick();
        loaded(detail);
    }

    @Test
    public void introLinksOpenTheMemberScreensForALoggedInUserOnly() throws Exception {
        CourseDetailActivity detail = openDetail("2972");
        WebView web = detail.findViewById(R.id.course_detail_introduction_webview);
        // The page HTML is fetched straight from the URL the WebView was given, because
        // Robolectric's WebView does not render pages or expose their links.
        String page = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        String member = link(page, "type=0"), memberCourses = link(page, "type=1");

        // Calls the app's WebViewClient the way a tap on the link would. With nobody logged in, it
        // must route to the login screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, member);
        assertEquals("com.teldeto.xiaovo.ui.mode_login_register.LoginActivity", next(detail).getComponent().getClassName());

        login("xiaoming", "123456");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, member);
        assertEquals("com.teldeto.xiaovo.ui.VipCenterActivity", next(detail).getComponent().getClassName());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, memberCourses);
        Intent courses = next(detail);
        assertEquals("com.teldeto.xiaovo.ui.VipCourseListActivity", courses.getComponent().getClassName());
        // The default of 0 makes a missing memberId extra fail this check.
        assertEquals(1, courses.getIntExtra("memberId", 0));
    }

    @Test
    public void aFreeCourseIsJoinedAfterLoginAndCanBeFavoured() {
        CourseDetailActivity guest = openDetail("2973");
        // A guest pressing join must be sent to the login screen.
        guest.findViewById(R.id.btn_course_detail).performClick();
        assertEquals("com.teldeto.xiaovo.ui.mode_login_register.LoginActivity", next(guest).getComponent().getClassName());

        newPupil();
        CourseDetailActivity detail = openDetail("2973");
        TextView join = detail.findViewById(R.id.btn_course_detail);
        assertEquals(detail.getString(R.string.course_detail_join), join.getText().toString());
        join.performClick();
        // The button text switching from the join string to the study string is the sign that the
        // sign-up has gone through.
        AppTestSupport.idleUntil(() -> detail.getString(R.string.course_detail_study).equals(join.getText().toString()));
        assertTrue(detail.hasSignedClass);

        TextView favourite = detail.findViewById(R.id.tv_course_detail_collect);
        // Each tap toggles the selected state once the server answers, so the second tap must
        // clear it again.
        favourite.performClick();
        AppTestSupport.idleUntil(favourite::isSelected);
        favourite.performClick();
        AppTestSupport.idleUntil(() -> !favourite.isSelected());

        String host = System.getProperty(ApiHttpClient.HOST_PROPERTY);
        System.setProperty(ApiHttpClient.HOST_PROPERTY, host + "offline/");
        try { // a refresh the server doesn't answer shows the joined course's cached detail
            detail.sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
            // idleFor(0) lets the receiver run first, so the refreshing dialog exists before it is
            // captured.
            AppTestSupport.idleFor(0);
            Dialog refreshing = ShadowDialog.getLatestDialog();
            AppTestSupport.idleUntil(() -> !refreshing.isShowing());
        } finally {
            // Restored in finally, so a failed wait cannot leave the offline host in place for
            // later tests.
            System.setProperty(ApiHttpClient.HOST_PROPERTY, host);
        }
    }

    @Test
    public void aCourseWithTwoClassesSwitchesClassAndConfirmsTheJoin() {
        login("xiaohong", "654321");
        CourseDetailActivity detail = openDetail("2974");
        assertEquals("共2个班", ((TextView) detail.findViewById(R.id.tv_class_count)).getText().toString());
        detail.findViewById(R.id.tv_class_count).performClick();
        android.widget.ListView classes = detail.findViewById(R.id.lv_class);
        until(() -> classes.getChildCount() == 2);
        // Clicks the second child at position 1 with id 1. The address label must then show that
        // class's address.
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        assertEquals(detail.detail.classList.get(1).address, ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());

        detail.findViewById(R.id.btn_course_detail).performClick();
        // The confirmation message is the prefix followed by the chosen class's name, for example
        // the prefix plus classList.get(1).name.
        assertEquals("是否确认报名" + detail.detail.classList.get(1).name, dialogText(R.id.message));
    }

    @Test
    public void eachShareCarriesTheCourseTitleTextAndLink() throws Exception {
        // Registers each package with a launcher activity, so the package manager reports both
        // apps as installed with a launchable entry.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        CourseDetailActivity detail = openDetail("2970");
        // The share link is shareUrl plus "/?apptype=xiaowo". The page it serves must contain the
        // course name.
        String link = detail.detail.shareUrl + "/?apptype=xiaowo";
        assertTrue(new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8").contains(detail.detail.courseName));
        // The two QQ targets share through a plain intent: the subject is the course name and the
        // text is shareContent, one space, then the link.
        for (int target : new int[]{R.id.rl_qq_friends_share, R.id.rl_qq_Space_share}) {
            detail.findViewById(R.id.iv_course_detail_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(target).performClick();
            Intent shared = next(detail);
            assertEquals(detail.detail.courseName, shared.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(detail.detail.shareContent + " " + link, shared.getStringExtra(Intent.EXTRA_TEXT));
        }
        for (int target : new int[]{R.id.rl_wx_friends_share, R.id.rl_wx_circle_of_friends}) {
            detail.findViewById(R.id.iv_course_detail_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(target).performClick();
            // The two WeChat targets produce their intent only after the looper idles, so the test
            // polls for it. The extras are title, description and webpageUrl.
            Intent[] shared = new Intent[1];
            AppTestSupport.idleUntil(() -> (shared[0] = next(detail)) != null);
            assertEquals(detail.detail.courseName, shared[0].getStringExtra("title"));
            assertEquals(detail.detail.shareContent, shared[0].getStringExtra("description"));
            assertEquals(link, shared[0].getStringExtra("webpageUrl"));
        }
    }

    @Test
    public void thePlayerOpensOnWifiAndOnMobileDataAfterConsentWithTheFreeFlowOffer() {
        newPupil();
        join("2970", "297001");
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.iv_course_detail).performClick(); // the picture, before any play: nothing to go on with
        assertEquals(detail.getString(R.string.tip_course_detail_no_plan_play), toast());
        View row = row(detail, "第1节 函数的概念 定义域与值域");
        row.findViewById(R.id.rl_course_detail_item).performClick();
        // On Wi-Fi, tapping the row must start the player for plan 297001 with no dialog.
        assertEquals("297001", next(detail).getStringExtra("EXTRA_KEY_PLAN_ID"));

        network(ConnectivityManager.TYPE_MOBILE);
        // Switches to mobile data with a SIM operator code and sdkResultCode 1. This path shows
        // two dialogs in a row.
        shadowOf(detail.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        AppContext.sdkResultCode = 1;
        row.findViewById(R.id.rl_course_detail_item).performClick();
        assertEquals(detail.getString(R.string.tip_confirm_open_switch_move_internet_play), dialogText(R.id.message));
        // The negative button on the first dialog must lead to the second dialog. The positive
        // button on the second dialog opens the player.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertEquals(detail.getString(R.string.tip_confirm_open_if_flow), dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals("297001", next(detail).getStringExtra("EXTRA_KEY_PLAN_ID"));

        // With sdkResultCode 0, the same tap must start the player.
        AppContext.sdkResultCode = 0;
        row.findViewById(R.id.rl_course_detail_item).performClick();
        assertEquals("297001", next(detail).getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void aSignedUpPupilAddsALessonToTheDownloads() {
        newPupil();
        join("2970", "297001");
        // The storage permission is granted first, because the download tap needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailActivity detail = openDetail("2970");
        View row = row(detail, "第2节 函数的单调性 单调区间");
        row.findViewById(R.id.rl_download_status).performClick();
        assertEquals(detail.getString(R.string.download_add_success), toast());
        // A queued download is proven by a row for plan 297002 in DownloadVideoManager.
        assertNotNull(com.teldeto.xiaovo.DownloadVideoManager.getInstance(detail).queryVideo("297002"));
    }

    // ------------------------------------------------------------------ shared steps

    /** Opens a course's detail by the intent UIHelper builds and waits for it to load from the stand-in. */
    static CourseDetailActivity openDetail(String courseId) {
        Application app = RuntimeEnvironment.getApplication();
        UIHelper.startCourseDetail(app, courseId, "");
        // The screen is built from the intent UIHelper recorded, so it gets exactly the extras the
        // app's own route puts in.
        return loaded(Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
    }

    /** Waits for the app, letting frames pass so that lists lay out their rows. */
    static void until(java.util.concurrent.Callable<Boolean> condition) {
        // Every poll first calls idleFor(20) so layout passes run, then checks the condition. Any
        // exception from the condition passes straight through.
        AppTestSupport.idleUntil(() -> {
            AppTestSupport.idleFor(20);
            return condition.call();
        });
    }

    static CourseDetailActivity loaded(CourseDetailActivity detail) {
        // Both parts are required: a failed load hides course_detail_view, so an error screen
        // never counts as loaded.
        until(() -> detail.detail != null && detail.findViewById(R.id.course_detail_view).isShown());
        return detail;
    }

    /** Logs in as the login screen does. */
    static void login(String name, String password) {
        // The raw reply from call is parsed with Gson into LoginResult, and its result goes to
        // UserManager.
        UserManager.getInstance().login(new Gson().fromJson(call(h -> GN100Api.login(name, password, h)), LoginResult.class).result);
    }

    /** A new pupil, signed in by SMS code as a first-time user is. */
    static void newPupil() {
        // Builds "139" plus 8 zero-padded digits, taken as nanoTime modulo 100000000. For example,
        // a remainder of 123 gives "13900000123". Each call yields a new number, so the server
        // sees a first-time user.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        call(h -> GN100Api.getVerificationCode(mobile, "4", h));
        // The code is read back from the backend instead of arriving by SMS, then used for the SMS
        // login.
        String code = AppTestSupport.backend().smsCode(mobile);
        UserManager.getInstance().login(new Gson().fromJson(call(h -> GN100Api.smsLogin(mobile, code, h)), LoginResult.class).result);
    }

    /** Signs the current user up for a free course's class, as the join button does. */
    static void join(String courseId, String classId) {
        call(h -> GN100Api.joinCourse(courseId, classId, h));
    }

    static void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        // The extra info is "3gnet" for mobile data and null for any other type.
        shadowOf(info).setExtraInfo(type == ConnectivityManager.TYPE_MOBILE ? "3gnet" : null);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The launcher activity is named as the package plus ".Launcher", with a MAIN/LAUNCHER
        // filter.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    static Intent next(Activity from) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null when none remain.
        return shadowOf(from).getNextStartedActivity();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The message is read from tv_title in the toast's own view, so only toasts that use that
        // layout can be read. Returns null when no toast exists.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String link(String page, String param) {
        // Group 1 is an href value that contains param. "&amp;" is decoded so the query parses,
        // for example x?a=1&amp;type=0 becomes x?a=1&type=0.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*" + param + "[^\"]*)\"").matcher(page);
        assertTrue("no link with " + param, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    static TextView withText(Activity activity, String text) {
        // Returns the first shown TextView, depth-first from the decor view, whose text is exactly
        // equal to the given text.
        return (TextView) find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        // Waits for the text to appear, then climbs parent by parent until the parent is a
        // RecyclerView or AbsListView. That ancestor is the list's item view.
        until(() -> withText(activity, text) != null);
        View v = withText(activity, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View find(View view, java.util.function.Predicate<View> match) {
        // Searches depth-first in pre-order, so the first shown match wins.
        if (match.test(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

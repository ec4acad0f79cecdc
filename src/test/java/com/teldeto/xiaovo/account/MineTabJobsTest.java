package com.teldeto.xiaovo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.ui.CourseStoreActicity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.ui.MyOrderActivity;
import com.teldeto.xiaovo.ui.NewMessageActivity;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.ui.VipCenterActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.student_class.StudentClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: my courses (cached per user) with their VIP badge, its routes, and the messages with their badge. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest extends AccountTestBase {

    @Test
    public void aBoughtMembershipsCourseShowsTheVipBadge() {
        newPupil();
        OrderDetail made = new Gson().fromJson(call(h -> GN100Api.makeVipOrderShort("1", "30",
                String.valueOf(com.teldeto.xiaovo.UserManager.getInstance().getUid()), "11", h)), OrderDetail.class);
        assertTrue(server.markPaid(made.result.orderId));
        assertTrue(call(h -> GN100Api.joinCourse("2973", "297301", h)).contains("\"code\":0"));
        MainActivity main = mainOnMineTab();
        AppTestSupport.idleUntil(() -> LoginJobsTest.rows(main) == 2);

        View member = row(main, "初二物理：力学入门");
        assertEquals(View.VISIBLE, member.findViewById(R.id.vip_right).getVisibility());
        assertEquals(View.INVISIBLE, member.findViewById(R.id.tv_vip_des).getVisibility());
        assertEquals(View.INVISIBLE, row(main, "六年级语文阅读").findViewById(R.id.vip_right).getVisibility());
    }

    @Test
    public void theCourseListIsCachedForEachUser() {
        loginAs("xiaoming", "123456");
        MainActivity main = mainOnMineTab();
        AppTestSupport.idleUntil(() -> LoginJobsTest.rows(main) == 2);
        loginAs("xiaohong", "654321");
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("com.gn100.action.USER_CHANGE"));
        AppTestSupport.idleUntil(() -> LoginJobsTest.rows(main) == 1);

        System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:1/");
        MainActivity offline = mainOnMineTab();
        AppTestSupport.idleFor(1000);
        assertEquals(1, LoginJobsTest.rows(offline));
        assertEquals("高一数学：函数与导数", ((TextView) rowAt(offline, 0).findViewById(R.id.dsc)).getText().toString());
        AppTestSupport.backend();
        loginAs("xiaoming", "123456");
        System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:1/");
        assertEquals(2, LoginJobsTest.rows(mainOnMineTab()));
    }

    @Test
    public void theEntriesOpenTheirScreensOrTheLogin() {
        MainActivity out = mainOnMineTab();
        clickMine(out, R.id.ll_order);
        AppTestSupport.startedActivity(out, LoginActivity.class);

        newPupil();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        MainActivity main = mainOnMineTab();
        int[] ids = {R.id.ll_order, R.id.ll_vip, R.id.ll_store, R.id.tv_schedule, R.id.rl_download_center, R.id.iv_setting};
        Class<?>[] screens = {MyOrderActivity.class, VipCenterActivity.class, CourseStoreActicity.class,
                StudentClassActivity.class, MyDownloadCenterActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            clickMine(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, mineView(main, R.id.rl_free).getVisibility());
        clickMine(main, R.id.rl_free);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newMessagesShowTheirCountAndTheListMarksWhatWasRead() {
        loginAs("xiaoming", "123456");
        MainActivity main = mainOnMineTab();
        main.findViewById(R.id.rl_tab_2).performClick();
        main.findViewById(R.id.rl_tab_3).performClick();
        AppTestSupport.idleFor(10000);
        View mineBadge = main.fragments.get(2).getView().findViewById(R.id.msg_num);
        AppTestSupport.idleUntil(() -> mineBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) main.fragments.get(2).getView().findViewById(R.id.tv_msg_num)).getText().toString());
        assertEquals(View.VISIBLE, main.fragments.get(1).getView().findViewById(R.id.msg_num).getVisibility());

        clickMine(main, R.id.iv_message);
        assertEquals(View.GONE, mineBadge.getVisibility());
        NewMessageActivity messages = AppTestSupport.startedActivity(main, NewMessageActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("小窝助手", ((TextView) first.findViewById(R.id.message_nick)).getText().toString());
        assertEquals("欢迎来到小窝课堂！", ((TextView) first.findViewById(R.id.message_body)).getText().toString());

        list.performItemClick(first, 0, 0);
        AppTestSupport.idleUntil(() -> "1".equals(status("1")));
        assertEquals("0", status("2"));
    }

    /** The read state the message list stored for a message. */
    static String status(String maxId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI, null,
                "maxid=?", new String[]{maxId}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("status")) : null;
        }
    }

    static View rowAt(MainActivity main, int i) {
        ListView list = mineList(main);
        ListAdapter a = list.getAdapter();
        return a.getView(list.getHeaderViewsCount() + i, null, list);
    }

    static View row(MainActivity main, String course) {
        for (int i = 0; i < LoginJobsTest.rows(main); i++) {
            View v = rowAt(main, i);
            if (course.equals(((TextView) v.findViewById(R.id.dsc)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + course);
    }
}

package com.teldeto.xiaovo.api;

import static com.teldeto.xiaovo.AppTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.bean.HomePageCourseListBean;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.MyOrderResult;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.bean.UnipayStatusResult;
import com.teldeto.xiaovo.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's calls to its backend, through GN100Api as the screens make them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GN100ApiTest {

    private final Gson gson = new Gson();
    private BackendServer server;
    private String previousHost;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start(0);
        previousHost = System.setProperty(ApiHttpClient.HOST_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.setProperty(ApiHttpClient.HOST_PROPERTY, previousHost);
        server.stop();
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        LoginResult good = gson.fromJson(call(h -> GN100Api.login("xiaoming", "123456", h)), LoginResult.class);
        assertTrue(good.OK());
        assertEquals(1001, good.result.uid);
        assertTrue(good.result.types.student);

        LoginResult wrong = gson.fromJson(call(h -> GN100Api.login("xiaoming", "654321", h)), LoginResult.class);
        assertFalse(wrong.OK());
        assertFalse(wrong.errMsg.isEmpty());
    }

    @Test
    public void registersWithTheSmsCodeTheServerSent() throws Exception {
        Result sent = gson.fromJson(call(h -> GN100Api.getVerificationCode("+8613912345678", "1", h)), Result.class);
        assertTrue(sent.OK());
        String code = server.smsCode("13912345678");
        assertNotNull(code);

        Result wrongCode = gson.fromJson(call(h -> GN100Api.registerUser("13912345678", "000000".equals(code) ? "111111" : "000000",
                "secret1", "新同学", "1", h)), Result.class);
        assertFalse(wrongCode.OK());
        Result registered = gson.fromJson(call(h -> GN100Api.registerUser("13912345678", code, "secret1", "新同学", "1", h)), Result.class);
        assertEquals(0, registered.code);

        LoginResult login = gson.fromJson(call(h -> GN100Api.login("13912345678", "secret1", h)), LoginResult.class);
        assertTrue(login.OK());
        assertEquals("新同学", login.result.name);
    }

    @Test
    public void homeCourseListAndCourseDetailParseIntoTheAppsBeans() throws Exception {
        HomePageCourseListBean home = gson.fromJson(call(h -> GN100Api.getHomepageCourseList("0,31", h)), HomePageCourseListBean.class);
        assertTrue(home.OK());
        assertFalse(home.getResult().getSelectCourses().isEmpty());
        String courseId = String.valueOf(home.getResult().getSelectCourses().get(0).getCourseId());
        String courseName = home.getResult().getSelectCourses().get(0).getCourseName();

        CourseDetailResult detail = gson.fromJson(call(h -> GN100Api.getCourseDetail(courseId, h)), CourseDetailResult.class);
        assertTrue(detail.OK());
        assertEquals(courseName, detail.result.courseName);
        assertFalse(detail.result.classList.get(0).planList.isEmpty());
    }

    @Test
    public void anOrderStaysUnpaid() throws Exception {
        // A 30-day membership, ordered as VipOrderActivity orders it.
        OrderDetail made = gson.fromJson(call(h -> GN100Api.makeVipOrderShort("1", "30", "1002", "11", h)), OrderDetail.class);
        assertTrue(made.OK());
        assertEquals(30.0, made.result.price, 0.001);
        String orderId = made.result.orderId;

        UnipayStatusResult status = gson.fromJson(call(h -> GN100Api.getUnipayStatus(orderId, h)), UnipayStatusResult.class);
        assertTrue(status.OK());
        assertNotEquals("00000", status.result.status);
        MyOrderResult unpaid = gson.fromJson(call(h -> GN100Api.getMyOrders(1, 20, "1002", "initial", h)), MyOrderResult.class);
        assertEquals(orderId, unpaid.result.data.get(0).orderId);
    }
}

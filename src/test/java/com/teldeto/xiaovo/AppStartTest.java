package com.teldeto.xiaovo;

import static org.junit.Assert.assertNull;

import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.ui.MainActivity;

import org.apache.http.protocol.ExecutionContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AppStart, on a first install the interest choice, then MainActivity's home tab with the stand-in's courses. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String COURSE = "高一英语直播课";

    @Test
    public void startsIntoTheHomeTabWithTheServersCourses() {
        // The empty visitor leaves every screen just as AppTestSupport drives it.
        MainActivity main = AppTestSupport.startApp(screen -> { });
        // The home's live list: the live course of the stand-in's data file, whatever grade was chosen.
        AppTestSupport.idleUntil(() -> AppTestSupport.shownText(main).contains(COURSE));
        // The interest screen asks two calls at once: each ran with its own connection, none left in the client's context.
        assertNull(ApiHttpClient.client.getHttpContext().getAttribute(ExecutionContext.HTTP_CONNECTION));
    }
}

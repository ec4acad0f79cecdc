package com.teldeto.xiaovo;

import android.app.Activity;

import com.teldeto.xiaovo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): starts the backend, free-flow gateway and live-chat stand-ins on 127.0.0.1, launches AppStart
 * as Android would, lets it run into MainActivity and prints what each screen shows. Run with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp") // a tall screen: the whole home tab is laid out and printed
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        System.setProperty(com.teldeto.xiaovo.api.ApiHttpClient.WEB_SOCKET_PROPERTY, com.teldeto.xiaovo.stub.ChatServer.startLocal().url());
        MainActivity main = AppTestSupport.startApp(StartApp::print);
        // Three seconds of idling lets the main screen's first requests answer before its text is
        // printed.
        AppTestSupport.idleFor(3000);
        print(main);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppTestSupport.shownText(activity));
    }
}

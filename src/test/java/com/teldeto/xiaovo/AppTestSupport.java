package com.teldeto.xiaovo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.ui.AppStart;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.stub.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the jobs' tests share: the backend stand-in on 127.0.0.1, and waiting for the app's HTTP callbacks. */
public final class AppTestSupport {
    private static BackendServer backend;
    private static com.unicom.xiaowo.stub.WoGatewayServer gateway;

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in and the free-flow gateway stand-in once and points the app's host settings at
     * them (every start of the app runs the free-flow check).
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer();
                // Port 0 asks the system for any free port.
                backend.start(0);
                // Must be the secret the app passes to IpFlow.start, since it keys the gateway's
                // cipher on both sides.
                gateway = com.unicom.xiaowo.stub.WoGatewayServer.start("YOUR_APP_SECRET");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty(ApiHttpClient.HOST_PROPERTY, backend.url());
        System.setProperty(com.unicom.xiaowo.inner.ipflow.config.ServerConfig.SERVER_PROPERTY, gateway.url());
        return backend;
    }

    /**
     * ToastUtil drops a message equal to the last one shown within 2 s, and that state is static: a test that waits
     * for a toast starts with none shown, whatever the test before it showed.
     */
    public static void forgetToasts() {
        // The field is named by a string, so renaming it in ToastUtil breaks this only at run
        // time.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.teldeto.xiaovo.util.ToastUtil.class, "lastMessage", "");
    }

    /** Connects the device to Wi-Fi (Robolectric's default network is mobile data with no APN, which the app reads as none). */
    public static void useWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Replaces the active network, so DeviceUtils.getNetworkType reads "WIFI".
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The deadline is real time; the looper's clock is not moved here.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                // Delivers the callbacks that background HTTP threads have posted to the main
                // looper.
                shadowOf(getMainLooper()).idle();
                // Gives the background threads real time to progress between idles.
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            // Assertion failures and runtime exceptions pass through unchanged; only checked
            // exceptions from the condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more pass runs whatever the condition's last step posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on, so that posted delays (splash, polling) pass. */
    public static void idleFor(long millis) {
        // Moves the looper clock rather than waiting in real time, so a 4000 ms delay passes at
        // once.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the app as Android would (the launcher intent, its permissions granted), with the backend stand-in on
     * 127.0.0.1, and runs it from AppStart into MainActivity; each screen it reaches goes to the visitor.
     */
    public static MainActivity startApp(java.util.function.Consumer<Activity> visitor) {
        backend();
        useWifi();
        org.robolectric.shadows.ShadowApplication app = shadowOf((android.app.Application) org.robolectric.RuntimeEnvironment.getApplication());
        // Granted up front, so the phone-state reads don't end in SecurityException.
        app.grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), AppStart.class.getName());
        // setup() takes the activity through create, start and resume, as a launch would.
        Activity screen = Robolectric.buildActivity(AppStart.class, launch).setup().get();
        visitor.accept(screen);
        // Lets AppStart's posted delays pass before looking for the screen it started.
        idleFor(4000);
        // Follows each started intent in turn; a screen that starts nothing fails the test instead
        // of looping forever.
        while (!(screen instanceof MainActivity)) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError(screen.getClass().getSimpleName() + " started no screen");
            }
            // The intent is passed on, so the new screen gets its extras.
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Runs the new screen's pending work once before the visitor sees it.
            idleUntil(() -> true);
            visitor.accept(screen);
            if (screen instanceof com.teldeto.xiaovo.ui.InterestSelectedActivity) {
                chooseFirstInterest(screen);
            }
        }
        return (MainActivity) screen;
    }

    /**
     * On a first install the interests screen asks for an interest: the grades of the first stage follow the stages,
     * and the new user taps the last grade shown.
     */
    private static void chooseFirstInterest(Activity screen) {
        java.util.List<View> titles = new java.util.ArrayList<>();
        idleUntil(() -> {
            titles.clear();
            shown(screen.getWindow().getDecorView(), R.id.title, titles);
            // Waits until more than one title is shown; the last one found, in view order, is
            // tapped.
            return titles.size() > 1;
        });
        View v = titles.get(titles.size() - 1);
        // The title view itself may not be clickable, so this climbs to the nearest ancestor that
        // has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idleUntil(() -> true);
    }

    private static void shown(View view, int id, java.util.List<View> found) {
        // isShown needs the view and all its ancestors to be visible, so titles on hidden pages
        // are skipped.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                shown(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Only explicit intents work here; a null component throws NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent and an intent for a different activity both fail, naming what was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Logs in as the login screen does: GN100Api.login against the stand-in, then UserManager keeps the user. */
    public static void logIn(String name, String password) {
        String reply = call(h -> com.teldeto.xiaovo.api.remote.GN100Api.login(name, password, h));
        com.teldeto.xiaovo.UserManager.getInstance().login(
                new com.google.gson.Gson().fromJson(reply, com.teldeto.xiaovo.bean.LoginResult.class).result);
    }

    /** The texts that the screen shows, in order. */
    public static String shownText(Activity activity) {
        // LinkedHashSet keeps the order in which texts are first seen and lists a repeated text
        // once.
        java.util.Set<String> texts = new java.util.LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, java.util.Set<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().length() > 0) {
            // Newlines become spaces, so each text stays inside its own " | " segment.
            texts.add(((android.widget.TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Makes the call as the app does and idles the main looper until the reply has arrived ("failed <status>" if none). */
    public static String call(java.util.function.Consumer<com.loopj.android.http.AsyncHttpResponseHandler> request) {
        // The anonymous handler can't assign a local variable, but it can fill this one-element
        // array.
        String[] body = new String[1];
        request.accept(new com.loopj.android.http.TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, org.apache.http.Header[] headers, String s) {
                // A null body here leaves the slot empty, so the wait below runs until its 10 s
                // timeout.
                body[0] = s;
            }

            @Override
            public void onFailure(int status, org.apache.http.Header[] headers, String s, Throwable t) {
                body[0] = "failed " + status;
            }
        });
        // The handler's callbacks reach the test through the main looper, which idleUntil runs.
        idleUntil(() -> body[0] != null);
        return body[0];
    }
}

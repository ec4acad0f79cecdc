/*
 * Tracks open activities in a process-wide stack so they can be looked up by class and finished
 * one at a time or all at once. The stack is static and is created on the first push. Finishing an
 * activity does not remove it from the stack; only removeActivity and finishAllActivities shrink
 * it.
 */
package com.teldeto.xiaovo;

import android.app.Activity;
import android.content.Context;

import com.teldeto.xiaovo.util.TLog;

import java.util.Stack;

/**
 * 管理所有Activity
 */
public class AppManager {

    private static Stack<Activity> activityStack;

    private static AppManager instance;
    private static final String TAG = AppManager.class.getCanonicalName();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    // 添加Activity到堆栈
    public void pushActivity(Activity activity) {
        TLog.debug(TAG, "add " + activity.toString());
        // Created lazily, so before the first push, lookups return null and finish calls do
        // nothing.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);

    }

    /**
     * 移除一个
     */
    public static void removeActivity(Class activity) {
        if (activityStack != null) {
            // Removes the first instance of the class. If none is found, remove(null) changes
            // nothing.
            Activity tempActivity = getActivity(activity);
            activityStack.remove(tempActivity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null) {
            if (activity != null) {
                // Skips activities that are already finishing so finish is not issued twice. The
                // entry stays in the stack.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack != null) {
            Activity tempActivity = getActivity(cls);
            finishActivity(tempActivity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            int size = activityStack.size();
            // Iterates by index up to the size read beforehand, then clears the stack in one step
            // after every activity has been told to finish.
            for (int i = 0; i < size; i++) {
                if (activityStack.get(i) != null) {
                    TLog.debug(TAG, "finish " + activityStack.get(i).toString());
                    finishActivity(activityStack.get(i));
                }
            }
            activityStack.clear();
        }
    }

    public static Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Matches the exact class, so subclasses are not found. Returns the oldest pushed
                // instance.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();
        } catch (Exception e) {
        }
    }
}

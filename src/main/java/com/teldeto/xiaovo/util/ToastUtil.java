/*
 * Shows short custom toasts that hold a text and an optional icon, built from the view_toast
 * layout. Every public helper ends in showCustomToast, and int arguments are first resolved to
 * strings through the AppContext singleton. Three static fields are shared by all calls: the last
 * text, its show time and the toast on screen. They drop a repeat of the same text and cancel the
 * previous toast, so at most one toast from this class is visible.
 */
package com.teldeto.xiaovo.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;

public class ToastUtil {
    /**
     * Text of the last toast actually shown; new messages are compared with it case-insensitively.
     */
    private static String lastMessage = "";
    /**
     * Wall-clock time in milliseconds at which lastMessage was shown.
     */
    private static long lastShowTime;

    /**
     * The toast last shown; it is cancelled before a new one appears so toasts replace each other
     * instead of queueing.
     */
    private static Toast currentToast;

    public static void showSuccess(final String message) {
        ToastUtil.showCustomToast(message, Toast.LENGTH_SHORT, R.drawable.toast_succ, Gravity.CENTER);
    }

    public static void showSuccess(final int message) {
        ToastUtil.showCustomToast(AppContext.getInstance().getString(message), Toast.LENGTH_SHORT, R.drawable.toast_succ, Gravity.CENTER);
    }

    public static void showFailure(final String message) {
        ToastUtil.showCustomToast(message, Toast.LENGTH_SHORT, R.drawable.toast_fail, Gravity.CENTER);
    }

    public static void showFailure(final int message) {
        ToastUtil.showCustomToast(AppContext.getInstance().getString(message), Toast.LENGTH_SHORT, R.drawable.toast_fail, Gravity.CENTER);
    }

    // Duration, icon and gravity go to showToast, not to String.format
    public static void showLoadingFailed() {
        // An image of 0 hides the icon, and CENTER gravity places the toast with no offset.
        ToastUtil.showToast(R.string.loading_failed, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
    }

    public static void showNetworkError() {
        ToastUtil.showToast(R.string.network_error, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
    }

    /**
     * Resolves the resource and shows it at the bottom, raised by 60dp, with no icon.
     */
    public static void showBottomMessage(final int message) {
        ToastUtil.showToast(message, Toast.LENGTH_SHORT, 0);
    }

    public static void showBottomMessage(final String message) {
        ToastUtil.showCustomToast(message, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

    public static void showToast(final String message) {
        ToastUtil.showBottomMessage(message);
    }

    public static void showErrorToast(final String message) {
        ToastUtil.showFailure(message);
    }

    public static void showBottomHint(final int message) {
        ToastUtil.showToast(message, Toast.LENGTH_SHORT, 0);
    }

    /**
     * The args fill the format placeholders of the string resource through getString(id, args).
     */
    public static void showFormattedMessage(final int message, final Object... args) {
        ToastUtil.showFormattedToast(message, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, args);
    }

    public static void showToast(final int message, final int duration, final int image) {
        ToastUtil.showToast(message, duration, image, Gravity.BOTTOM);
    }

    public static void showToast(final int message, final int duration, final int image, final int gravity) {
        ToastUtil.showCustomToast(AppContext.getInstance().getString(message), duration, image, gravity);
    }

    /**
     * Formatting happens in getString, so the argument count must match the resource's
     * placeholders.
     */
    public static void showFormattedToast(final int message, final int duration, final int image, final int gravity, final Object... args) {
        ToastUtil.showCustomToast(AppContext.getInstance().getString(message, args), duration, image, gravity);
    }

    public static void showCustomToast(String message, int duration, int image, int gravity) {

        // Null or empty text is ignored, and the dedupe state is left untouched.
        if (message == null || message.equalsIgnoreCase("")) return;
        long currentTime = System.currentTimeMillis();
        // The same message is not shown again within two seconds
        if (message.equalsIgnoreCase(lastMessage) && Math.abs(currentTime - lastShowTime) <= 2000) {
            return;
        }

        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.view_toast, null);

        ((TextView) view.findViewById(R.id.tv_title)).setText(message);
        // A non-zero image is a drawable resource id; 0 means no icon, and the ImageView is set
        // GONE so it takes no space.
        if (image != 0) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(image);
            ((ImageView) view.findViewById(R.id.iv_icon)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) view.findViewById(R.id.iv_icon)).setVisibility(View.GONE);
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        Toast toast = new Toast(AppContext.getInstance());
        toast.setView(view);
        // Only CENTER gets no offset; any other gravity is raised 60dp, converted to pixels by
        // TDevice.dpToPixel.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(gravity, 0, 0);
        } else {
            toast.setGravity(gravity, 0, (int) TDevice.dpToPixel(60.0F));
        }
        toast.setDuration(duration);
        toast.show();
        currentToast = toast;
        lastMessage = message;
        // The time is taken after show, so the two-second window starts from the moment the toast
        // appears.
        lastShowTime = System.currentTimeMillis();
    }

}

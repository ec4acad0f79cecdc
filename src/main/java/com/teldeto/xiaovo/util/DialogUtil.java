/*
 * Builds and tracks the app's dialogs: a share sheet whose four buttons hand the title, text, link
 * and image to ShareUtils for WeChat friends, WeChat moments, QQ and QZone, plus alert, confirm,
 * trial-video and progress dialogs built on custom layouts and builders. Progress dialogs share
 * two static fields, so at most one is tracked at a time. showProgressDialog replaces any tracked
 * one before showing a new one. dismissProgressDialog, and the cancel listener it sets, clear both
 * fields again. Every public method here that creates a dialog also shows it before returning.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100ImageListener;
import com.teldeto.xiaovo.widget.dialog.ConfirmDialog;
import com.teldeto.xiaovo.widget.dialog.VideoPlayTrailDialog;
import com.teldeto.xiaovo.wxapi.Constants;

/**
 * 对话框工具类
 */
public class DialogUtil {

  /**
   * The single progress dialog currently tracked; showing a new one or dismissing sets this back
   * to null, so callers must not keep their own reference and expect it to stay managed.
   */
  static Dialog progressDialog;
  /**
   * Kept in step with progressDialog; dismissProgressDialog only calls dismiss when this is true
   * and the dialog is non-null.
   */
  static boolean progressShowing = false;

  /**
   * Passed to every QQ and QZone share call; neither callback acts on the outcome.
   */
  static SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA paramSHARE_MEDIA, int paramInt,
        SocializeEntity paramSocializeEntity) {
    }
  };

  /**
   * A themeId of 0 means no theme was chosen and is replaced by R.style.custom_dialog.
   */
  public static void showShareDialog(final String imgUrl, final String title,
      final String content, final String url, final Activity activity,
      int themeId) {
    if (themeId == 0) {
      themeId = R.style.custom_dialog;
    }
    final AlertDialog dialog = new AlertDialog.Builder(activity, themeId).create();
    // The dialog is shown before its window attributes and content are set, so the size applied
    // below takes effect on a live window.
    dialog.show();

    View view = View.inflate(activity, R.layout.view_share_two, null);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    // Measuring with UNSPECIFIED on both axes gives the layout its natural size, which then
    // becomes the window's width and height so the dialog wraps the share panel.
    view.measure(View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
    params.width = view.getMeasuredWidth();
    params.height = view.getMeasuredHeight();
    dialog.getWindow().setAttributes(params);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(view);

    //微信好友分享
    view.findViewById(R.id.rl_wx_friends_share).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Only the WeChat targets check that WeChat is installed; if it is not, the dialog
            // stays open and a toast is shown.
            if (Constants.isInstallWX(activity)) {
              dialog.dismiss();
              // With no image URL the launcher icon is used as the thumbnail; otherwise the image
              // is loaded asynchronously and the share starts only in onLoadingComplete, after the
              // dialog has already closed.
              if (imgUrl == null || "".equals(imgUrl)) {
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                // The first argument is 0 here and 1 in the moments handler below; that is the
                // only difference between the two WeChat paths.
                ShareUtils.shareWebpageToWeChat(0, activity, url, title, content, bm);
              } else {
                ImageLoader.getInstance().loadImage(imgUrl, new GN100ImageListener() {
                  @Override
                  public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                    ShareUtils.shareWebpageToWeChat(0, activity, url, title, content, bm);
                  }
                });
              }
            } else {
              ToastUtil.showBottomMessage("你还没安装微信");
            }
          }
        });
    //微信朋友圈分享
    view.findViewById(R.id.rl_wx_circle_of_friends).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (Constants.isInstallWX(activity)) {
              dialog.dismiss();
              if (TextUtils.isEmpty(imgUrl)) {
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                ShareUtils.shareWebpageToWeChat(1, activity, url, title, content, bm);
              } else {
                ImageLoader.getInstance().loadImage(imgUrl, new GN100ImageListener() {
                  @Override
                  public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                    ShareUtils.shareWebpageToWeChat(1, activity, url, title, content, bm);
                  }
                });
              }
            } else {
              ToastUtil.showBottomMessage("你还没安装微信");
            }
          }
        });
    //QQ好友分享
    view.findViewById(R.id.rl_qq_friends_share).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // QQ and QZone take the image URL directly, so no bitmap is loaded in the app unless
            // the URL is empty.
            if (TextUtils.isEmpty(imgUrl)) {
              dialog.dismiss();
              Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
              ShareUtils.shareToQQWithBitmap(activity, content, title, url, bm, shareListener);
            } else {
              dialog.dismiss();
              ShareUtils.shareToQQWithImageUrl(activity, content, title, url, imgUrl, shareListener);
            }
          }
        });
    //QQ空间分享
    view.findViewById(R.id.rl_qq_Space_share).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (TextUtils.isEmpty(imgUrl)) {
              dialog.dismiss();
              Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
              ShareUtils.shareToQZoneWithBitmap(activity, content, title, url, bm, shareListener);
            } else {
              dialog.dismiss();
              ShareUtils.shareToQZoneWithImageUrl(activity, content, title, url, imgUrl, shareListener);
            }
          }
        });
  }

  /**
   * Passing 0 makes showShareDialog fall back to R.style.custom_dialog.
   */
  public static void showShareDialogDefaultStyle(final String imgUrl,
      final String title, final String content, final String url,
      final Activity activity) {
    int themeId = 0;
    showShareDialog(imgUrl, title, content, url, activity, themeId);
  }

  /**
   * 显示信息
   */
  public static void showMessageDialog(Context context, String msg) {
    // One button, labelled from R.string.make_sure, whose only action is to close the dialog.
    showAlertDialog(
        context,
        msg,
        context.getString(R.string.make_sure),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  public static void showAlertDialog(Context context, String msg,
      String positiveButton, DialogInterface.OnClickListener listener) {
    // 创建对话框构建器
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The message goes into a custom layout that is set as the content view, so only one button,
    // the positive one, is added.
    View view = inflater.inflate(R.layout.view_alert_dialog, null);
    ((TextView) view.findViewById(R.id.tv_message)).setText(msg);
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
    builder.setContentView(view).setPositiveButton(positiveButton, listener);

    builder.create().show();
  }

  /**
   * 显示对话框
   */
  public static void showConfirmDialog(Context context, String title,
      String msg, String positiveButton, DialogInterface.OnClickListener listener) {
    // Always cancelable via back; the cancel button only dismisses, so only the caller's listener
    // reacts to a choice.
    createConfirmDialog(true, context, title, msg, positiveButton,
        context.getString(R.string.cancel), listener,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  /**
   * 显示对话框
   */
  public static ConfirmDialog.Builder createConfirmDialog(boolean cancleable,
      Context context, String title, String msg, String positiveButton,
      String negativeButton, DialogInterface.OnClickListener listener,
      DialogInterface.OnClickListener negativeListener) {
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
    // Html.fromHtml(...).toString() turns markup into plain text, for example "a<br>b" shows
    // without the tag, so styling in msg is dropped.
    builder.setTitle(title).setMessage(Html.fromHtml(msg).toString())
        .setNegativeButton(positiveButton, listener)
        .setPositiveButton(negativeButton, negativeListener);
    // Touching outside never closes it; the cancleable flag only controls the back key.
    ConfirmDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);// 设置触摸对话框以外不取消
    dialog.setCancelable(cancleable);
    dialog.show();
    // The dialog is already showing; the builder, not the dialog, is returned.
    return builder;
  }

  public static void showConfirmDialogCancelable(boolean cancelable,
      Context context, String title, String msg, String negativeButton,
      DialogInterface.OnClickListener listener) {
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
    // Only one button is set, so the user's only choices are that button or, when cancelable is
    // true, the back key.
    builder.setTitle(title).setMessage(Html.fromHtml(msg).toString())
        .setNegativeButton(negativeButton, listener);
    ConfirmDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);// 设置触摸对话框以外不取消
    dialog.setCancelable(cancelable);
    dialog.show();
  }

  /**
   * 视频授权提示框
   */
  public static void showVideoPlayTrailDialog(Context context,
      DialogInterface.OnClickListener buyListener,
      DialogInterface.OnClickListener closeListener,
      DialogInterface.OnClickListener vipListener) {
    VideoPlayTrailDialog.Builder builder = new VideoPlayTrailDialog.Builder(
        context);
    builder.setBuyListener(buyListener).setCloseListener(closeListener)
        .setVipListener(vipListener);
    VideoPlayTrailDialog trailDialog = builder.create();
    trailDialog.setCanceledOnTouchOutside(false);// 设置触摸对话框以外不取消
    // Neither back nor an outside touch closes this dialog, so it ends only through one of the
    // three listeners.
    trailDialog.setCancelable(false);
    trailDialog.show();
  }

  /**
   * 显示进度框根据string的Id
   */
  public static Dialog showProgressDialogById(Context context, int msgId,
      boolean cancelable) {
    // The text is resolved through the application instance, not the passed context, and then
    // shown like any other progress message.
    String msg = AppContext.getInstance2().getString(msgId);
    return showProgressDialog(context, msg, cancelable);
  }

  /**
   * 显示进度框
   */
  public static Dialog showProgressDialog(Context context, String msg,
      boolean cancelable) {
    // Dismisses the tracked dialog first, so showing twice in a row never leaves an untracked
    // dialog on screen.
    if (progressShowing) {
      dismissProgressDialog();
    }
    View view = LayoutInflater.from(context).inflate(
        R.layout.view_progress_dialog, null);

    ImageView imgView = (ImageView) view.findViewById(R.id.progressBar1);
    // 通过 ImageView 对象拿到显示的 AnimationDrawable
    AnimationDrawable animationDrawable = (AnimationDrawable) imgView
        .getDrawable();
    animationDrawable.start();

    View layout = view.findViewById(R.id.fl_progress_dialog);
    ((TextView) view.findViewById(R.id.tv_message)).setText(msg);
    Dialog packingDialog = new Dialog(context, R.style.progress_dialog);
    packingDialog.setContentView(layout, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    progressDialog = packingDialog;
    progressDialog.setCanceledOnTouchOutside(false);// 设置触摸对话框以外不取消
    progressDialog.setCancelable(cancelable);
    // When the user backs out of a cancelable dialog, this clears the shared state, just as
    // dismissProgressDialog would.
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        progressDialog = null;
        progressShowing = false;
      }
    });
    progressDialog.show();
    progressShowing = true;
    return progressDialog;
  }

  /**
   * Same as showProgressDialog; hideWaitDialog and dismissDialog below close it the same way.
   */
  public static Dialog showWaitDialog(Context context, String msg, boolean cancelable) {
    return showProgressDialog(context, msg, cancelable);
  }

  public static void hideWaitDialog() {
    dismissProgressDialog();
  }

  public static void dismissDialog() {
    dismissProgressDialog();
  }

  /**
   * 隐藏进度框
   */
  public static void dismissProgressDialog() {
    // Any exception from dismiss is swallowed, and the finally block always resets both fields, so
    // the next show starts from a clean state.
    try {
      if (progressShowing && progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
        progressShowing = false;
      }
    } catch (Exception e) {

    } finally {
      progressDialog = null;
      progressShowing = false;
    }
  }

}

/*
 * Shares a link to WeChat or to QQ and QQ Zone by building a message and handing it to the
 * matching SDK. The WeChat path registers a fresh IWXAPI and sends a webpage request whose scene
 * the caller picks. The four QQ methods keep one order: build an SSO handler from string
 * resources, stop with a toast if the QQ client is missing, install the handler on the
 * UMSocialService looked up by com.umeng.share, set the share content, then post it. They differ
 * only in target platform and in whether the image comes from a URL or a Bitmap.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.teldeto.xiaovo.R;

public class ShareUtils {

	/**
	 * 
	 * Desc:分享网页到微信，scene 为 0 时分享给好友，否则分享到朋友圈
	 */
	public static void shareWebpageToWeChat(int scene, Context context,
			String webpageUrl, String title, String desc, Bitmap bitmap) {

		// A new API object is created and registered on each call, using the same app id string
		// for both steps.
		final IWXAPI api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 准备要分享的网页
		WXWebpageObject webPage = new WXWebpageObject();
		// 设置url
		webPage.webpageUrl = webpageUrl;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webPage);
		// 填充标题信息
		msg.title = title;
		// 填充描述信息
		msg.description = desc;
		// 添加缩略图
		msg.setThumbImage(bitmap);
		// 执行分享

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current millisecond count, written as decimal text, tags this request.
		req.transaction = String.valueOf(System.currentTimeMillis());// 唯一标识
		req.message = msg;
		// Only 0 selects a chat session; any other value, say 1 or -1, posts to the timeline.
		req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

	}

	/**
	 * Desc:分享到QQ空间
	 * 
	 * @param act
	 *            activity上下文
	 * @param shareContent
	 *            内容；
	 * @param title
	 *            标题
	 * @param resourceUrl
	 *            跳转的
	 * @param imageUrl
	 *            分享到qq空间的话题图片
	 * @param listener
	 *            执行完分享之后回调的方法
	 */
	public static void shareToQZoneWithImageUrl(Activity act, String shareContent, String title,String resourceUrl,
			String imageUrl, SocializeListeners.SnsPostListener listener) {
		boolean flag = false;
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(act, act.getResources()
				.getString(R.string.umeng_qq_login_id), act.getResources()
				.getString(R.string.umeng_socialize_text_qq_key));
		// With no QQ client, the user sees a toast and the method returns before postShare, so
		// nothing is posted and the listener is never called.
		flag = qqSsoHandler.isClientInstalled();
		if (!flag) { // 判断是否安装了qq
			Toast.makeText(act, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
			return;
		}
		// All four QQ methods fetch the service by this same descriptor, and the handler and media
		// set on it below are what postShare works with.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// 设置分享平台（QQ空间）
		try {
			// A failure while installing the handler is only printed, and the share still goes
			// ahead.
			mController.getConfig().setSsoHandler(qqSsoHandler);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// 通过URL创建图片

		UMImage localImage = new UMImage(act, imageUrl);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);

		qzone.setShareContent(shareContent);
		// 设置qq空间跳转的url
		qzone.setTargetUrl(resourceUrl);

		qzone.setShareImage(localImage);

		mController.setShareMedia(qzone);

		// The media set just above must already be on the controller here, and the listener
		// receives the outcome.
		mController.postShare(act, SHARE_MEDIA.QZONE, listener);

	}

	/**
	 * Desc:分享到QQ空间
	 * 
	 * @param act
	 *            activity上下文
	 * @param shareContent
	 *            内容；
	 * @param title
	 *            标题
	 * @param resourceUrl
	 *            跳转的
	 * @param bitmap
	 *            分享到qq空间的话题图片bitmap
	 * @param listener
	 *            执行完分享之后回调的方法
	 */
	public static void shareToQZoneWithBitmap(Activity act, String shareContent, String title,String resourceUrl,
			 Bitmap bitmap, SocializeListeners.SnsPostListener listener) {
		boolean flag = false;
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(act, act.getResources()
				.getString(R.string.umeng_qq_login_id), act.getResources()
				.getString(R.string.umeng_socialize_text_qq_key));
		flag = qqSsoHandler.isClientInstalled();
		if (!flag) { // 判断是否安装了qq
			Toast.makeText(act, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
			return;
		}
		// Unlike the URL variant, setSsoHandler below has no try/catch, so an exception from it
		// reaches the caller.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// 设置分享平台（QQ空间）
		mController.getConfig().setSsoHandler(qqSsoHandler);

		// 通过bitmap创建图片

		UMImage localImage = new UMImage(act, bitmap);
		// The image wraps the in-memory Bitmap instead of a URL.
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);

		qzone.setShareContent(shareContent);
		// 设置qq空间跳转的url
		qzone.setTargetUrl(resourceUrl);

		qzone.setShareImage(localImage);

		mController.setShareMedia(qzone);

		mController.postShare(act, SHARE_MEDIA.QZONE, listener);

	}

	/**
	 * Desc:分享到QQ
	 * 
	 * @param act
	 *            activity上下文
	 * @param shareContent
	 *            内容
	 * @param title
	 *            标题
	 * @param resourceUrl
	 *            链接
	 * @param imageUrl
	 *            分享图标路径
	 * @param listener
	 *            执行完分享之后回调的方法
	 */
	public static void shareToQQWithImageUrl(Activity act, String shareContent, String title,String resourceUrl,
			String imageUrl, SocializeListeners.SnsPostListener listener) {
		boolean flag = false;
		// UMQQSsoHandler targets QQ chat, while the QZone methods use QZoneSsoHandler with the
		// same id and key resources.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(act, act.getResources()
				.getString(R.string.umeng_qq_login_id), act.getResources()
				.getString(R.string.umeng_socialize_text_qq_key));
		flag = qqSsoHandler.isClientInstalled();
		if (!flag) { // 判断是否安装了qq
			Toast.makeText(act, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
			return;
		}
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// 设置分享平台（QQ）
		try {
			// As in the QZone methods, a handler failure is printed and posting continues.
			mController.getConfig().setSsoHandler(qqSsoHandler);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// 通过URL创建图片

		UMImage localImage = new UMImage(act, imageUrl);
		QQShareContent qq = new QQShareContent();
		qq.setTitle(title);

		qq.setShareContent(shareContent);

		qq.setTargetUrl(resourceUrl);

		qq.setShareImage(localImage);

		mController.setShareMedia(qq);

		// Posts to QQ rather than QZONE; every other step mirrors the QZone URL method.
		mController.postShare(act, SHARE_MEDIA.QQ, listener);

	}

	/**
	 * Desc:分享到QQ
	 * 
	 * @param act
	 *            activity上下文
	 * @param shareContent
	 *            内容
	 * @param title
	 *            标题
	 * @param resourceUrl
	 *            链接
	 * @param bitmap
	 *            分享图标
	 * @param listener
	 *            执行完分享之后回调的方法
	 */
	public static void shareToQQWithBitmap(Activity act, String shareContent, String title,String resourceUrl,
			Bitmap bitmap, SocializeListeners.SnsPostListener listener) {
		boolean flag = false;
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(act, act.getResources()
				.getString(R.string.umeng_qq_login_id), act.getResources()
				.getString(R.string.umeng_socialize_text_qq_key));
		flag = qqSsoHandler.isClientInstalled();
		if (!flag) { // 判断是否安装了qq
			Toast.makeText(act, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
			return;
		}
		// setSsoHandler below again has no try/catch, so its exceptions reach the caller.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// 设置分享平台（QQ）
		mController.getConfig().setSsoHandler(qqSsoHandler);

		// 设置分享图片
		UMImage localImage = new UMImage(act, bitmap);
		QQShareContent qq = new QQShareContent();
		qq.setTitle(title);
		// 设置分享文字内容
		qq.setShareContent(shareContent);
		// 设置qq的跳转值
		qq.setTargetUrl(resourceUrl);
		qq.setShareImage(localImage);
		// The content is set on the controller before postShare sends it.
		mController.setShareMedia(qq);

		mController.postShare(act, SHARE_MEDIA.QQ, listener);

	}

}

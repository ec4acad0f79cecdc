/*
 * Static helpers for routing a message body or URL to a screen, making MD5 hex digests and
 * throttling clicks to one per second. handleMessageUrl pulls one link out of the text and derives
 * an id from its tail. It then picks the UIHelper target by substring checks. isFastClick keeps
 * its state in the static lastClickTime, which all callers share.
 */
package com.teldeto.xiaovo.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用方法工具类
 *
 */
public class CommonUtil {
	private static final String TAG = CommonUtil.class.getCanonicalName();
	/**
	 * Time of the last accepted click in epoch ms; it is 0 until the first call, so the first
	 * click always passes.
	 */
	private static long lastClickTime = 0L;

	/**网页跳转
	 * @param context
	 * @param htmlBody
	 */
	public static void handleMessageUrl(Context context, String htmlBody){
		TLog.logInfo(TAG,"message_body :" + htmlBody);
		if (context == null || TextUtils.isEmpty(htmlBody)){
			return ;
		}
		String tempUrl = htmlBody;
		// An anchor tag is tried before a bare URL, and only the first match of either is used.
		Pattern hrefPattern = Pattern.compile("<a[^>]+?href=[\"']?([^\"']+)[\"']?[^>]*>([^<]+)</a>");
		Matcher matcherA = StringUtil.URL_PATTERN.matcher(htmlBody.toString());
		Matcher matcherHref = hrefPattern.matcher(htmlBody.toString());

		if (matcherHref.find()) {
			// Drops everything from the first '>' through '</a>' and everything up to href=',
			// leaving just the link when the href value is single-quoted.
			tempUrl =  matcherHref.group().replaceAll(">.*</a>", "").replaceAll("<a .*href='", "");
		} else if (matcherA.find()) {
			tempUrl = matcherA.group();
		}
		// 最终处理的链接
		final String url = tempUrl.replaceAll("'", "");

		TLog.log(TAG, "urlSkip url="+url);
		String cId = "";
		// The id is the text after the last '=' when the URL has a query, else the last path
		// segment: a URL ending in ?id=42 gives 42 and one ending in /entry/7 gives 7.
		if (url.contains("?")) {
			cId = url.substring(url.lastIndexOf("=")+1).trim();
		}else {
			cId = url.substring(url.lastIndexOf("/")+1).trim();
		}

		TLog.log(TAG, "Id="+cId);
		// Checks run in order and the first match wins, so homework links are dropped before the
		// generic browser fallback can open them.
		if(url.contains("play") && url.contains("plan") && url.contains("course")){
			UIHelper.startPlayVideo(context, cId, "");

		}else if(url.contains("course.info.show")){
			UIHelper.showCourseDetail(context, cId, "");

		}else if(url.contains("index.teacherblog.entry") || url.contains("teacher/detail/entry")){
			// cId must be a decimal integer here, or parseInt throws NumberFormatException.
			UIHelper.startTeacherInfo(Integer.parseInt(cId), "", context);

		}else if(url.contains("task.commitTask.studentCommitTask") || url.contains("task.publishTask.taskCorrectShow")){
			// 作业相关链接不处理

		}else if(url.contains("goSystemMessagePage")){
			UIHelper.startNewMessage(context);
		}else if(StringUtil.isUrl(url)){
			TLog.log(TAG, "skip h5");
			UIHelper.startBrowser(context, url);
		}

	}

	public static void openUrl(Context context, String url){
		handleMessageUrl(context, url);
	}

	/**
	 * 生成MD5加密字符串
	 * @param description
	 * @return
	 */
	public static String md5(String description) {
		byte[] bytes;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			bytes = md.digest(description.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Each byte becomes two lowercase hex digits with zero padding, so the result is always 32
		// characters; byte 0x0A gives "0a".
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte Byte : bytes) {
			if ((Byte & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(Byte & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 验证点击速度不能过快
	 * 若连续点击，则不执行相同操作（两次点击间隔在1秒内）
	 *
	 * @return 是否过于快速点击
	 */
	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - lastClickTime;

		// lastClickTime moves only when a click passes, so taps 500 ms and 1100 ms after an
		// accepted one give true, then false. A zero or negative interval, as after a clock
		// change, counts as a pass.
		if (interval > 0 && interval < 1000) {
			return true;
		}

		lastClickTime = currentTime;
		return false;
	}

	
}

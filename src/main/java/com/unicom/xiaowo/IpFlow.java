/*
 * Process-wide singleton facade that forwards each call to the IpFlowController instance held in a
 * static field, logging under a fixed tag first. getInstance creates the facade once, and its
 * constructor fetches the controller. Most methods do nothing when the controller reference is
 * null. refresh and both show overloads instead fetch the controller again and then proceed. start
 * (either overload) passes the app key, secret, redirect URL and debug flag to the controller's
 * init, with results delivered through the SdkResult callback.
 */
package com.unicom.xiaowo;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.unicom.xiaowo.inner.core.IpFlowController;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

public class IpFlow {
	private static IpFlow mIcSys = null;
	/**
	 * Static, so every caller shares one controller reference; the constructor is the usual place
	 * it is set.
	 */
	private static IpFlowController mIpFlowSys = null;

	private IpFlow() {
		Log.d("WoProxy", "IcSys construct");
		mIpFlowSys = IpFlowController.getInstance();
	}
	
	public static final String ACTION_WOPROXY = "com.ss.android.article.news.woproxy";
	
	public static final int MSG_REQUEST_ORDER_RESULT = 0;
	public static final int MSG_REQUEST_UNORDER_RESULT = 1;
	
	public static final int MSG_REQUEST_ASK_FLOW_RESULT = 2;
	
	public static final int NO_ERROR = 1;

	/**
	 * 获得单例的IcSys对象
	 * 
	 */
	public static synchronized IpFlow getInstance() {
		if (mIcSys == null) {
			mIcSys = new IpFlow();
		}

		return mIcSys;
	}

	/**
	 * 获取Debug模式的设置，未初始化时返回0
	 * 
	 * @param context
	 *            - 上下文参数
	 * 
	 */
	public int getDebugMode(Context context) {
		// Stays 0 when there is no controller, so a 0 result does not show whether the controller
		// answered 0.
		int result = 0;
		
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys getDebugMode");
			result = mIpFlowSys.getProxyType(context);
		}
		
		return result;
	}
	
	/**
	 * Result arrives through the callback, so nothing happens and nothing is called back when the
	 * controller is null.
	 */
	public void getFlowInfo(SdkResult result) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys getFlowInfo");
			mIpFlowSys.getFlowInfo(result);
		}
	}

	/**
	 * 获取省份
	 * 
	 * @param result
	 *            - 返回结果的回调接口(SdkResult)
	 * 
	 */
	public void getProvince(SdkResult result) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys getProvince");
			mIpFlowSys.getProvince(result);
		}
	}


	/**
	 * 刷新
	 * 
	 * @param context
	 *            - 上下文
	 * 
	 */
	public void refresh(Context context, int debugMode) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys refresh");
			mIpFlowSys.setDebugHandler(context, debugMode);
		} else {
			Log.d("WoProxy", "mIpFlowSys is null and refresh");
			mIpFlowSys = IpFlowController.getInstance();
			mIpFlowSys.setDebugHandler(context, debugMode);
		}
	}


	/**
	 * 设置Debug模式
	 * 
	 * @param context
	 *            - 上下文参数
	 * 
	 */
	public void setDebugMode(Context context, int println) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys setDebugMode");
			mIpFlowSys.setDebugLevel(context, println);
		}
	}

	public void setInfo(WebView mWebView) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys setInfo(view)");
			mIpFlowSys.setWebInfo(mWebView, true);
		}
	}

	/**
	 * The context argument is not passed on; the controller's setProxy takes no arguments.
	 */
	public void setProxy(Context context) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys setProxy");
			mIpFlowSys.setProxy();
		}
	}

	public void show(Context context) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys show");
			mIpFlowSys.showWebDialog(context);
		} else {
			Log.d("WoProxy", "mIpFlowSys is null");
			mIpFlowSys = IpFlowController.getInstance();
			mIpFlowSys.showWebDialog(context);
		}
	}

	/**
	 * Opens the given payUrl in a dialog instead of the default web dialog, refetching a null
	 * controller the same way.
	 */
	public void show(Context context, String payUrl) {
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys show url");
			mIpFlowSys.showUrlDialog(context, payUrl);
		} else {
			Log.d("WoProxy", "mIpFlowSys is null and show url");
			mIpFlowSys = IpFlowController.getInstance();
			mIpFlowSys.showUrlDialog(context, payUrl);
		}
	}

	/**
	 * 接口初始化
	 * 
	 * @param context
	 *            - 上下文
	 * @param optimizeVersion
	 *            - 版本号
	 * @param camappkey
	 *            - 应用key
	 * @param camappsecret
	 *            - 应用秘钥
	 * @param redirectUrl
	 *            - 回调地址
	 * @param debug
	 *            - 是否为调试模式
	 * @param sdkResult
	 *            - 结果回调
	 * 
	 */
	public void start(Context context, String optimizeVersion, String camappkey, String camappsecret, String redirectUrl, boolean debug, SdkResult sdkResult){
		// Silently skips init when the controller is null, so sdkResult may never be invoked.
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys init");
			mIpFlowSys.init(context, optimizeVersion, camappkey, camappsecret, redirectUrl, debug, sdkResult);
		}
	}

	/**
	 * 接口初始化
	 * 
	 * @param context
	 *            - 上下文参数
	 * @param camappkey
	 *            - 应用key
	 * @param camappsecret
	 *            - 应用秘钥
	 * @param redirectUrl
	 *            - 回调地址
	 * @param debug
	 *            - 是否为调试模式
	 * @param sdkResult
	 *            - 结果回调
	 * 
	 */
	public void start(Context context, String camappkey, String camappsecret, String redirectUrl, boolean debug, SdkResult sdkResult) {
		// Same as the other start but without the version argument, mapping to the matching init
		// overload.
		if (mIpFlowSys != null) {
			Log.d("WoProxy", "IcSys init");
			mIpFlowSys.init(context, camappkey, camappsecret, redirectUrl, debug, sdkResult);
		}
	}
}

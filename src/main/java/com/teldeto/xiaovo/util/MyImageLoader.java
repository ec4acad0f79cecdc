/*
 * Lazily created singleton, guarded by synchronized, whose one job is attaching a
 * PauseOnScrollListener that pauses the shared ImageLoader while a ListView scrolls or flings.
 */
package com.teldeto.xiaovo.util;

import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 图片加载
 */
public class MyImageLoader {



	private static MyImageLoader instance;

	private MyImageLoader() {

	}

	public static synchronized MyImageLoader getInstance() {
		if (instance == null) {
			instance = new MyImageLoader();
		}
		return instance;
	}


	// ------------------------------------------------------------
	// 设置使用图片加载工具类ImageLoder滑动过程中不进行加载图片
	// ------------------------------------------------------------

	/**
	 * 设置使用图片加载工具类ImageLoder滑动过程中不进行加载图片
	 */
	public void applyPauseOnScroll(ListView lv) {
		// Both flags are true, so loading pauses on scroll and on fling; this replaces any scroll
		// listener already set.
		lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

	}

}

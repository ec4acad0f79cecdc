/*
 * Static helpers that hand image URIs to the shared Universal Image Loader, each wrapper picking
 * one display option set held on the AppContext singleton, plus removal of one URI from the
 * loader's caches. Every display call goes through the three-argument displayImage.
 */
package com.teldeto.xiaovo.api.remote;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.teldeto.xiaovo.AppContext;

public class GN100Image {

	public static void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options) {
		// A null or empty URI, or a null view, returns without touching the loader, so the view
		// keeps whatever it showed.
		if (imageUri == null || imageUri.length() <= 0 || imageView == null) return;
		try {
			// Any exception from the loader is caught and ignored, so a failed display never
			// reaches the caller.
			ImageLoader.getInstance().displayImage(imageUri, imageView, options);
		} catch (Exception e) {
		}
	}

	public static void displayImage(String imageUri, ImageView imageView) {
		displayImage(imageUri, imageView, null);
	}

	public static void displayImageWithFallbackUri(String imageUri, ImageView imageView) {
		// An empty URI is replaced by the literal "uri" so the call passes the empty-URI guard and
		// still reaches the loader with these options.
		displayImage(TextUtils.isEmpty(imageUri) ? "uri" : imageUri, imageView, AppContext.getInstance2().cycleAvatarOptions);
	}

	public static void displayImageWithOptionE(String imageUri, ImageView imageView) {
		displayImage(imageUri, imageView, AppContext.getInstance2().roundAvatarOptions);
	}

	public static void displayImageWithFallbackUriOptionF(String imageUri, ImageView imageView) {
		displayImage(TextUtils.isEmpty(imageUri) ? "uri" : imageUri, imageView, AppContext.getInstance2().courseOptions);
	}

	public static void displayImageWithFallbackUriOptionG(String imageUri, ImageView imageView) {
		displayImage(TextUtils.isEmpty(imageUri) ? "uri" : imageUri, imageView, AppContext.getInstance2().moreTypeOptions);
	}

	public static void displayImageWithOptionH(String imageUri, ImageView imageView) {
		displayImage(imageUri, imageView, AppContext.getInstance2().bannerOptions);
	}

	public static void clearImageCache(String imageUri){
		// Removing from both caches means neither can serve this URI on the next display.
		DiskCacheUtils.removeFromCache(imageUri,ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
	}
}

/*
 * Base image-loading listener with empty start, failure and cancel callbacks, so a subclass only
 * has to supply onLoadingComplete from ImageLoadingListener, and failures are ignored unless it
 * overrides onLoadingFailed.
 */
package com.teldeto.xiaovo.api.remote;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class GN100ImageListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		//load image fail ...
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}

/*
 * Returns the context's external cache directory, marked for API level 8 and up.
 */
package com.teldeto.xiaovo.util;

import android.annotation.TargetApi;
import android.content.Context;

import java.io.File;

public class MethodsCompat {

	@TargetApi(8)
	public static File externalCacheDir(Context ctx) {
		return ctx.getExternalCacheDir();
	}
}

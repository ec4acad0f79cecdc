/*
 * Static helpers that turn image sources into Bitmaps or file paths. decodeFile and
 * decodeScaledFile both go through decodeFileWithOptions, which streams a file into BitmapFactory,
 * and decodeScaledFile then hands that result to scaleBitmap. uriToPath rewrites file URIs into
 * paths, while getImagePath asks a content query for the path. Most failures are printed and come
 * back as null, except getImagePath, which returns an empty string.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	static Bitmap cachedBitmap = null;

	/**
	 * 根据 文件 路径 获取到图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeFile(String filePath) {

		// Null options mean a full-size decode with BitmapFactory defaults.
		return decodeFileWithOptions(filePath, null);
	}

	/**
	 * 根据 文件 路径 以及options 获得到图片
	 * 
	 * @return
	 */

	public static Bitmap decodeFileWithOptions(String filePath, BitmapFactory.Options options) {

		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			File file = new File(filePath);

			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} finally {
			try {
				// If the file was missing, in is still null and close throws; the empty catch
				// absorbs that so the null bitmap is still returned.
				in.close();
			} catch (Exception e) {

			}
		}

		return bitmap;
	}

	/**
	 * 从 uri 到 filePath
	 * 
	 * @param fromUri
	 * @return
	 */
	public static String uriToPath(Uri fromUri) {

		String filePath = null;
		String uriStr = Uri.decode(fromUri.toString());
		String pre1 = "file://" + "/sdcard" + File.separator;
		String pre2 = "file://" + "/mnt/sdcard" + File.separator;

		if (uriStr.startsWith(pre1)) {
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ uriStr.substring(pre1.length());

		} else if (uriStr.startsWith(pre2)) {
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ uriStr.substring(pre2.length());

		}
		return filePath;
	}

	/**
	 * 使用ContentProvider查询 uri 对应的文件路径。
	 * 
	 * @return 文件路径，查询不到时返回空字符串
	 */
	@SuppressWarnings("deprecation")
	public static String getImagePath(Activity mContext, Uri fromUri) {

		// 查询的uri
		Uri query_uri = fromUri;

		String[] projections = { Media.DATA };

		Cursor cursor = mContext.managedQuery(query_uri, // 查询的uri
				projections, // 查询的列
				null, // 查询条件
				null, null); // 排序方式

		if (cursor != null) {
			int pathIndex = cursor.getColumnIndexOrThrow(Media.DATA);

			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				return cursor.getString(pathIndex);
			}
		}

		// Only the first row is read; a null cursor or zero rows gives the empty string rather
		// than null.
		return "";

	}

	/**
	 * 根据 文件 路径 获取到图片并缩放到指定宽高
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeScaledFile(String filePath, int width, int height) {
		// 加载到内存的Bitmap

		return scaleBitmap(decodeFile(filePath), width, height);
	}

	/**
	 * 将图片缩放到指定宽高
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap newbmp = null;
		if (bitmap != null) {

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int newwidth = newWidth;
			int newheight = newHeight;
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 计算宽高缩放率
			float scaleWidth = ((float) newwidth) / width;
			// The two factors are independent, so the aspect ratio is not kept: scaling 200x100 to
			// 100x100 uses 0.5 across and 1.0 down.
			float scaleHeight = ((float) newheight) / height;
			// 缩放图片动作
			matrix.postScale(scaleWidth, scaleHeight);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		}

		return newbmp;
	}

	/**
	 * 读取文件内容并转成 Base64 字符串
	 * 
	 * @param path
	 * @return
	 */
	public static String fileToBase64(String path) {
		String base64 = null;
		InputStream in = null;
		byte[] bytes = null;

		try {

			in = new FileInputStream(path);

			// The buffer is sized from available() and then filled by a single read call.
			bytes = new byte[in.available()];

			in.read(bytes);

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		base64 = new Base64().encode(bytes);// 得到byte的字符串

		return base64;

	}

	/**
	 * 指定的fis和选择的区域获得想应的图片
	 */
	public static Bitmap decodeRegion(FileInputStream fis, Rect region) {
		Bitmap bitmap = null;
		try {
			BitmapRegionDecoder mDecoder = BitmapRegionDecoder.newInstance(fis, false);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = mDecoder.decodeRegion(region, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

}

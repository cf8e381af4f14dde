package com.bm.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.bm.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded images as files in the app's cache dir, named after the last part of their url.
 */
public class ImageFileCache {

	private static final String TAG = "ImageFileCache";

	private File dir;

	public ImageFileCache() {
		dir = App.getInstance().getCacheDir();
	}

	/**
	 * The part of the url after the last '/', or null when there is none.
	 */
	public static String getUrlImageName(String url) {
		if (url == null) {
			return null;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			return null;
		}
		return name;
	}

	public File getFilePath(String name) {
		return new File(dir, name);
	}

	/**
	 * Writes the bitmap as PNG when the name ends with .png, else as JPEG.
	 */
	public void saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFilePath(name));
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "saveBitmap " + name, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

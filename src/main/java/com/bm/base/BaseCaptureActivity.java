/*
 * Adds photo input to BaseActivity. takePhoto asks a camera app to write into a new cache file,
 * and pickPhoto opens the gallery. onActivityResult turns either result into a local path and
 * passes it to onPhotoTaked, which subclasses override. A picked image is resolved through the
 * media store DATA column; when that path is missing or unreadable, the content is copied into the
 * app cache. Cancelled results reach no callback.
 */
package com.bm.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** 拍照、从相册选图, 结果以本地文件路径交给 onPhotoTaked */
public class BaseCaptureActivity extends BaseActivity {

	/**
	 * These codes tell the two results apart in onActivityResult; a result with any other code is
	 * passed over there.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x101;
	private static final int REQUEST_PICK_PHOTO = 0x102;
	/**
	 * Target of the latest takePhoto. The result is only reported while this is non-null.
	 */
	private File photoFile;

	public void takePhoto() {
		// The external cache can be null when storage is unavailable, hence the internal fallback.
		// The millisecond stamp keeps successive shots in separate files.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/** 得到图片的本地路径 */
	protected void onPhotoTaked(String localPath) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
			onPhotoTaked(photoFile.getAbsolutePath());
		} else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
			String path = getLocalPath(data.getData());
			if (path != null) {
				onPhotoTaked(path);
			}
		}
	}

	/** 相册 Uri → 可读的本地文件; 读不到路径时把内容复制到缓存文件 */
	private String getLocalPath(Uri uri) {
		String path = null;
		// A file uri already names a path; any other uri is looked up through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// The path is returned only if it names a readable file; otherwise the content is streamed
		// into a cache copy below.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		try {
			File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure, including a null input stream, returns null, and onActivityResult then
			// calls nothing.
			e.printStackTrace();
			return null;
		}
	}
}

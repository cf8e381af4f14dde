/*
 * A multipart request body that can report upload progress. With a listener, writeTo first posts
 * the total length and then wraps the output stream, so that every write posts the running byte
 * count. Callbacks run on the main thread in posting order, so total arrives before any
 * transferred value.
 */
package com.bm.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import android.os.Handler;
import android.os.Looper;

/** 上传进度: 写出请求体时计数已写出的字节, 在主线程回调 */
@SuppressWarnings("deprecation")
public class ProgressMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);

		void total(long total);
	}

	private final ProgressListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ProgressMultiPartEntity(ProgressListener listener) {
		// Browser-compatible mode, with the boundary left to the library and UTF-8 for part
		// headers.
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (listener == null) {
			super.writeTo(outstream);
			return;
		}
		final long total = getContentLength();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.total(total);
			}
		});
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				report(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				report(1);
			}

			private void report(int len) {
				transferred += len;
				// Each post carries a cumulative count, not the size of this write.
				final long num = transferred;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.transferred(num);
					}
				});
			}
		});
	}
}

/*
 * Runs HTTP requests off the main thread and hands the results back on it. The public methods only
 * build the request. asyncGet turns params into a query string, and the asyncFormPost overloads
 * build a multipart entity of text parts followed by file parts. All of them end in execute, which
 * opens an HttpURLConnection on a pooled thread. It fills an HttpStringResult with the status code
 * and either the body or an error message, then posts to the main looper. There a toast for any
 * failure is shown before the handler is called.
 */
package com.bm.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import android.os.Handler;
import android.os.Looper;

import com.bm.app.App;
import com.bm.letaiji.R;

/** 后台线程发请求, 在主线程交回结果; 网络出错时结果为 null 并提示 */
public class HttpHelper {

	public interface HttpStringHandler {
		void handleResponse(HttpStringResult response);
	}

	/**
	 * Applied separately as the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * A cached pool starts a new thread whenever none is idle, so concurrent requests are not
	 * queued behind each other.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void asyncGet(String url, HashMap<String, String> params, HttpStringHandler responseHandler) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// The first pair is joined with '?' unless the url already contains one, and
					// later pairs with '&'. Keys and values are form-encoded, so "/s" with {q: "a
					// b"} gives "/s?q=a+b". HashMap yields the pairs in no fixed order.
					sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			} catch (java.io.UnsupportedEncodingException e) {
				// UTF-8 support is required of every Java platform, so this is not expected to
				// run; the checked exception is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		execute(sb.toString(), null, responseHandler);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> files,
			HttpStringHandler responseHandler) {
		// Same as the listener overload, with no progress reporting.
		asyncFormPost(url, params, files, responseHandler, null);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, String fileKey, List<File> files,
			HttpStringHandler responseHandler) {
		asyncFormPost(url, params, fileKey, files, responseHandler, null);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> files,
			HttpStringHandler responseHandler, ProgressMultiPartEntity.ProgressListener listener) {
		ProgressMultiPartEntity entity = textEntity(params, listener);
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				// Each map entry becomes one file part, named by its key.
				entity.addPart(e.getKey(), new FileBody(e.getValue()));
			}
		}
		execute(url, entity, responseHandler);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, String fileKey, List<File> files,
			HttpStringHandler responseHandler, ProgressMultiPartEntity.ProgressListener listener) {
		ProgressMultiPartEntity entity = textEntity(params, listener);
		if (files != null) {
			for (File file : files) {
				// Every file goes under the same part name fileKey, so the request carries
				// repeated fields of that name.
				entity.addPart(fileKey, new FileBody(file));
			}
		}
		execute(url, entity, responseHandler);
	}

	private static ProgressMultiPartEntity textEntity(HashMap<String, String> params,
			ProgressMultiPartEntity.ProgressListener listener) {
		ProgressMultiPartEntity entity = new ProgressMultiPartEntity(listener);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value is sent as an empty plain-text part.
				entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue(),
						ContentType.create("text/plain", UTF_8)));
			}
		}
		return entity;
	}

	/** entity 为 null 时发 GET, 否则把它作为 multipart 请求体 POST */
	private static void execute(final String url, final ProgressMultiPartEntity entity, final HttpStringHandler responseHandler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final HttpStringResult response = new HttpStringResult();
				int error = 0;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// A non-null entity turns the request into a POST whose body is written from
					// the entity; a null entity leaves the default GET.
					if (entity != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
						// Declaring the length up front lets HttpURLConnection stream the body
						// instead of buffering all of it in memory, which matters for file
						// uploads.
						conn.setFixedLengthStreamingMode((int) entity.getContentLength());
						OutputStream out = conn.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					response.resCode = conn.getResponseCode();
					// For codes of 400 and above the body is in the error stream, which can be
					// null; hence the null check below.
					InputStream in = response.resCode < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							body.write(buffer, 0, len);
						}
						in.close();
					}
					// Only a 2xx code fills the result. Any other code, for example 304, has its
					// body read and dropped, and is reported as "HTTP 304" with the server-failure
					// toast.
					if (response.resCode >= 200 && response.resCode < 300) {
						response.setResult(new String(body.toByteArray(), UTF_8));
					} else {
						response.setErrorMsg("HTTP " + response.resCode);
						error = R.string.connect_server_failed;
					}
				} catch (SocketTimeoutException e) {
					response.setErrorMsg(e.toString());
					error = R.string.server_time_out;
				} catch (ConnectException | UnknownHostException e) {
					response.setErrorMsg(e.toString());
					error = R.string.connect_failed;
				} catch (Exception e) {
					response.setErrorMsg(e.toString());
					error = R.string.connect_server_failed;
				} finally {
					// disconnect runs on every path, including failures after the connection was
					// opened.
					if (conn != null) {
						conn.disconnect();
					}
				}
				// The Runnable needs an effectively final copy. 0 means no toast, which works
				// because Android resource ids are never 0.
				final int toast = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The toast comes first, and then the handler receives the response even
						// on failure, so callers must check it rather than expect a call only on
						// success.
						if (toast != 0) {
							App.toast(App.getInstance().getString(toast));
						}
						if (responseHandler != null) {
							responseHandler.handleResponse(response);
						}
					}
				});
			}
		});
	}
}

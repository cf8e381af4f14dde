// Replacement of the app's backend (the letaiji server under /taiji/app/), which cannot be had:
// a small in-memory server on the JDK's HttpServer, written from the app's callers and
// the contract its callers give. This file: HTTP, routing, parameters, multipart, envelope, files.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	public static final String DEFAULT_DATA = "stubs/server/data.json";
	static final String API_PREFIX = "/taiji/app/";

	/** A failure the client sees as {"status":0,"msg":…}. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	/** One uploaded file part. */
	static class Upload {
		String fileName;
		String contentType;
		byte[] data;
	}

	/** The parameters of one request: query, url-encoded form and multipart parts together. */
	static class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, List<Upload>> files = new HashMap<String, List<Upload>>();

		/** The parameter, or null when missing, empty or the text "null" (api.md §0.3). */
		String p(String name) {
			String v = params.get(name);
			if (v == null) {
				return null;
			}
			v = v.trim();
			if (v.isEmpty() || v.equals("null")) {
				return null;
			}
			return v;
		}

		List<Upload> files(String name) {
			List<Upload> list = files.get(name);
			return list == null ? new ArrayList<Upload>() : list;
		}
	}

	interface Route {
		Map<String, Object> handle(Req q);
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final List<String> accessLog = Collections.synchronizedList(new ArrayList<String>());

	private Backend(int port, String dataPath) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		store = new Store(dataPath, "http://127.0.0.1:" + http.getAddress().getPort());
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		addRoutes();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) with the default data file. */
	public static Backend start(int port) {
		return start(port, DEFAULT_DATA);
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) seeded from the given data file. */
	public static Backend start(int port, String dataPath) {
		try {
			Backend backend = new Backend(port, dataPath);
			backend.http.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend: " + e.getMessage(), e);
		}
	}

	/** The base of every URL the server hands out, e.g. http://127.0.0.1:8080 */
	public String baseUrl() {
		return store.base;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The request lines served so far, method and URI with its query, as a web server's access log keeps them. */
	public List<String> accessLog() {
		synchronized (accessLog) {
			return new ArrayList<String>(accessLog);
		}
	}

	/** The last auth code "sent" by SMS to this mobile number (the SMS gateway's stand-in), or null. */
	public static String lastCode(String mobileNumber) {
		return Store.SmsGateway.lastCode(mobileNumber);
	}

	/** The push channel id last registered for this user (member/getBaiduPush.do), or null. */
	public String pushChannelId(String userId) {
		Store.Member m = store.member(userId);
		return m == null ? null : m.channelId;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String data = args.length > 1 ? args[1] : DEFAULT_DATA;
		Backend backend = start(port, data);
		System.out.println("letaiji backend listening on " + backend.baseUrl() + API_PREFIX);
	}

	// ------------------------------------------------------------------------------------------
	// Envelope

	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 1);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = ok(msg);
		m.put("data", data);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 0);
		m.put("msg", msg);
		return m;
	}

	// ------------------------------------------------------------------------------------------
	// Routes (api.md §1; the two unused paths are left out)

	private void addRoutes() {
		final Store s = store;
		final Catalog c = store.catalog;
		final Practice pr = store.practice;
		// account
		routes.put("member/getRegistrationProtocol.do", q -> ok("", s.agreement()));
		routes.put("member/regist.do", q -> {
			s.register(q.p("mobileNumber"), q.p("password"), q.p("authCode"));
			return ok("注册成功");
		});
		routes.put("member/login.do", q -> ok("登录成功", s.login(q.p("mobileNumber"), q.p("password"))));
		routes.put("member/checkMobile.do", q -> {
			s.checkMobile(q.p("mobileNumber"));
			return ok("该手机号可以注册");
		});
		routes.put("member/logout.do", q -> ok("退出成功"));
		routes.put("member/loginByqq.do", q -> ok("登录成功", s.thirdLogin("qq", q.p("qqNumber"), q.p("userName"))));
		routes.put("member/loginBySinaBlog.do", q -> ok("登录成功", s.thirdLogin("sina", q.p("sinaBlog"), q.p("userName"))));
		routes.put("member/loginByWechat.do", q -> ok("登录成功", s.thirdLogin("wechat", q.p("wechatId"), q.p("userName"))));
		routes.put("member/getBaiduPush.do", q -> {
			s.pushBinding(q.p("appUserId"), q.p("baiduUserId"), q.p("channelId"), q.p("deviceType"));
			return ok("绑定成功");
		});
		routes.put("common/getAuthCode.do", q -> {
			s.sendAuthCode(q.p("mobileNumber"));
			return ok("验证码已发送");
		});
		routes.put("member/findPassword.do", q -> {
			s.findPassword(q.p("mobileNumber"), q.p("password"), q.p("authCode"));
			return ok("密码重置成功");
		});
		routes.put("member/changePassword.do", q -> {
			s.changePassword(q.p("userId"), q.p("oldPassword"), q.p("password"));
			return ok("密码修改成功");
		});
		routes.put("member/getUserInfo.do", q -> ok("", s.userInfo(q.p("userId"))));
		routes.put("member/updateUserInfo.do", q -> {
			List<Upload> image = q.files("image");
			s.updateUserInfo(q, image.isEmpty() ? null : image.get(0));
			return ok("保存成功");
		});
		routes.put("member/getUserImages.do", q -> ok("", s.userImages(q.p("userId"))));
		routes.put("member/uploadUserImage.do", q -> {
			s.uploadUserImages(q.p("userId"), q.files("allMultiFile"));
			return ok("上传成功");
		});
		routes.put("member/delUserImage.do", q -> {
			s.deleteUserImage(q.p("userId"), q.p("fileName"));
			return ok("删除成功", new ArrayList<Object>());
		});
		routes.put("member/bondMobile.do", q -> {
			s.bindMobile(q.p("userId"), q.p("mobileNumber"), q.p("authCode"), q.p("password"));
			return ok("绑定成功");
		});
		routes.put("feedBack/feedBack.do", q -> {
			s.feedback(q.p("userId"), q.p("content"));
			return ok("感谢您的反馈");
		});
		// cities and scopes
		routes.put("common/cityList.do", q -> ok("", s.cityGroups()));
		routes.put("common/normalCityList.do", q -> ok("", s.searchCities(q.p("keyword"))));
		routes.put("stadium/getScopeList.do", q -> ok("", s.scopes()));
		// diagrams
		routes.put("diagramType/searchDiagramType.do", q -> ok("", s.diagramTypes()));
		routes.put("diagramArts/searchDiagramArts.do", q -> ok("", s.diagramArts(q.p("typeId"))));
		// venues
		routes.put("stadium/searchStadium.do", q -> ok("", c.searchStadiums(q)));
		routes.put("stadium/stadiumDetail.do", q -> ok("", c.stadiumDetail(q)));
		routes.put("stadium/searchStadiumByCourse.do", q -> ok("", c.stadiumsByCourse(q)));
		routes.put("stadium/searchTeacherStadium.do", q -> ok("", c.stadiumsOfTeacher(q)));
		routes.put("stadium/searchCount.do", q -> ok("", c.homeCounters(q)));
		// teachers
		routes.put("teacher/searchTeacher.do", q -> ok("", c.searchTeachers(q)));
		routes.put("teacher/teacherDetail.do", q -> ok("", c.teacherDetail(q)));
		routes.put("teacher/searchTeacherByStadium.do", q -> ok("", c.teachersByStadium(q)));
		routes.put("teacher/searchTeacherByCourse.do", q -> ok("", c.teachersByCourse(q)));
		// courses
		routes.put("course/searchCourse.do", q -> ok("", c.searchCourses(q)));
		routes.put("course/courseDetail.do", q -> ok("", c.courseDetail(q)));
		routes.put("course/searchCourseByStadium.do", q -> ok("", c.coursesByStadium(q)));
		routes.put("course/searchTeacherCourse.do", q -> ok("", c.coursesOfTeacher(q)));
		// comments and reports
		routes.put("comment/searchComment.do", q -> ok("", c.comments(q.p("commentType"), q.p("referenceId"))));
		routes.put("comment/searchUserComment.do", q -> ok("", c.userComments(q.p("userId"))));
		routes.put("comment/comment.do", q -> {
			c.addComment(q, q.files("allMultiFile"));
			return ok("评论成功");
		});
		routes.put("errorReport/report.do", q -> {
			c.errorReport(q);
			return ok("提交成功，感谢您的纠错", new ArrayList<Object>());
		});
		// collections and shares
		routes.put("collection/collection.do", q -> {
			c.collect(q.p("userId"), q.p("collectionType"), q.p("referenceId"));
			return ok("收藏成功", new ArrayList<Object>());
		});
		routes.put("collection/delCollection.do", q -> {
			c.uncollect(q.p("userId"), q.p("collectionType"), q.p("referenceId"));
			return ok("已取消收藏", new ArrayList<Object>());
		});
		routes.put("collection/searchCollection.do", q -> ok("", c.searchCollection(q.p("userId"), q.p("collectionType"), q.p("referenceId"))));
		routes.put("share/share.do", q -> {
			c.share(q.p("userId"), q.p("shareType"), q.p("referenceId"));
			return ok("分享成功", new ArrayList<Object>());
		});
		routes.put("share/delShare.do", q -> {
			c.unshare(q.p("userId"), q.p("shareType"), q.p("referenceId"));
			return ok("删除成功", new ArrayList<Object>());
		});
		routes.put("stadium/searchCollectStadium.do", q -> ok("", c.linkedStadiums(c.collections, q)));
		routes.put("teacher/searchCollectTeacher.do", q -> ok("", c.linkedTeachers(c.collections, q)));
		routes.put("course/searchCollectCourse.do", q -> ok("", c.linkedCourses(c.collections, q)));
		routes.put("stadium/searchShareStadium.do", q -> ok("", c.linkedStadiums(c.shares, q)));
		routes.put("teacher/searchShareTeacher.do", q -> ok("", c.linkedTeachers(c.shares, q)));
		routes.put("course/searchShareCourse.do", q -> ok("", c.linkedCourses(c.shares, q)));
		// practice
		routes.put("exerciseRecord/record.do", q -> {
			pr.record(q);
			return ok("提交成功");
		});
		routes.put("exerciseRecord/myExercise.do", q -> ok("", pr.myExercise(q.p("userId"))));
		routes.put("exerciseRecord/getMonthStatistics.do", q -> ok("", pr.monthStatistics(q.p("userId"))));
		routes.put("exerciseRecord/getTypeStatistics.do", q -> ok("", pr.typeStatistics(q.p("userId"), q.p("startTime"), q.p("endTime"), q.p("expend"))));
		routes.put("exerciseRecord/exerciseDetail.do", q -> ok("", pr.detail(q.p("recordId"))));
		routes.put("member/findChart.do", q -> ok("", pr.chart(q.p("userId"), q.p("userLevel"), q.p("dateType"), q.p("pageNumber"))));
		// messages
		routes.put("sysMessage/searchMessage.do", q -> ok("", s.messages(q.p("userId"))));
		routes.put("sysMessage/messageDetail.do", q -> ok("", s.messageDetail(q.p("messageId"))));
		routes.put("sysMessage/searchUnReadCount.do", q -> ok("", s.unread(q.p("userId"))));
		// adverts, about, version
		routes.put("advertisement/findAdvList.do", q -> ok("", s.adverts(q.p("cityName"))));
		routes.put("advertisement/findAdvDetail.do", q -> ok("", s.advert(q.p("advId"))));
		routes.put("aboutUs/aboutUsDetail.do", q -> ok("", s.about()));
		routes.put("version/getAndroidVersion.do", q -> ok("", s.version()));
	}

	// ------------------------------------------------------------------------------------------
	// HTTP

	private void serve(HttpExchange ex) throws IOException {
		accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(API_PREFIX)) {
				serveApi(ex, path.substring(API_PREFIX.length()));
			} else if (path.startsWith("/upload/") || path.startsWith("/img/") || path.startsWith("/download/")) {
				Store.StoredFile file;
				synchronized (store) {
					file = store.file(path);
				}
				if (file == null) {
					send(ex, 404, "text/plain; charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, file.contentType, file.data);
				}
			} else if (path.equals("/taiji/share.jsp")) {
				String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>乐太极</title></head>"
						+ "<body><h2>乐太极</h2><p>和我一起练太极吧！</p></body></html>";
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(ex, 500, fail("服务器内部错误"));
		} finally {
			ex.close();
		}
	}

	private void serveApi(HttpExchange ex, String route) throws IOException {
		Route handler = routes.get(route);
		if (handler == null) {
			sendJson(ex, 404, fail("接口不存在"));
			return;
		}
		Req q = new Req();
		try {
			parseParams(ex, q);
		} catch (IllegalArgumentException e) {
			sendJson(ex, 400, fail("请求参数错误"));
			return;
		}
		Map<String, Object> reply;
		try {
			synchronized (store) {
				reply = handler.handle(q);
			}
		} catch (Fail f) {
			reply = fail(f.getMessage());
		}
		sendJson(ex, 200, reply);
	}

	private void sendJson(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
		send(ex, code, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static void parseParams(HttpExchange ex, Req q) throws IOException {
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), q.params);
		if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
			return;
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String lower = type == null ? "" : type.toLowerCase();
		if (lower.startsWith("multipart/form-data")) {
			String boundary = headerParam(type, "boundary");
			if (boundary == null) {
				throw new IllegalArgumentException("no boundary");
			}
			parseMultipart(body, boundary, q);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), q.params);
		}
	}

	private static void parseUrlEncoded(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A parameter of a header value such as `multipart/form-data; boundary=xyz`, unquoted. */
	private static String headerParam(String header, String name) {
		Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
		if (!m.find()) {
			return null;
		}
		return m.group(2) != null ? m.group(2) : m.group(1);
	}

	/** Splits a multipart/form-data body into text parameters (UTF-8) and file parts. */
	static void parseMultipart(byte[] body, String boundary, Req q) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		if (pos < 0) {
			throw new IllegalArgumentException("no delimiter");
		}
		while (true) {
			int after = pos + delimiter.length;
			if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') {
				return; // closing delimiter
			}
			int headersStart = after;
			if (headersStart + 1 < body.length && body[headersStart] == '\r' && body[headersStart + 1] == '\n') {
				headersStart += 2;
			}
			int headersEnd = indexOf(body, headerEnd, headersStart);
			if (headersEnd < 0) {
				throw new IllegalArgumentException("part without headers");
			}
			int next = indexOf(body, delimiter, headersEnd + 4);
			if (next < 0) {
				throw new IllegalArgumentException("unterminated part");
			}
			int contentEnd = next;
			if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
				contentEnd -= 2;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = new byte[Math.max(0, contentEnd - (headersEnd + 4))];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			addPart(headers, content, q);
			pos = next;
		}
	}

	private static void addPart(String headers, byte[] content, Req q) {
		String disposition = null;
		String contentType = null;
		for (String line : headers.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (name.equalsIgnoreCase("Content-Disposition")) {
				disposition = value;
			} else if (name.equalsIgnoreCase("Content-Type")) {
				contentType = value;
			}
		}
		if (disposition == null) {
			return;
		}
		String name = headerParam(disposition, "name");
		String fileName = headerParam(disposition, "filename");
		if (name == null) {
			return;
		}
		if (fileName != null) {
			if (fileName.isEmpty() && content.length == 0) {
				return; // an empty file input
			}
			Upload upload = new Upload();
			upload.fileName = fileName;
			upload.contentType = contentType;
			upload.data = content;
			List<Upload> list = q.files.get(name);
			if (list == null) {
				list = new ArrayList<Upload>();
				q.files.put(name, list);
			}
			list.add(upload);
		} else {
			Charset charset = StandardCharsets.UTF_8;
			String declared = contentType == null ? null : headerParam(contentType, "charset");
			if (declared != null && Charset.isSupported(declared)) {
				charset = Charset.forName(declared);
			}
			q.params.put(name, new String(content, charset));
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

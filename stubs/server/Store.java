// Replacement of the app's backend (the letaiji server), which cannot be had. This file: the
// in-memory data seeded from data.json, accounts, auth codes (with the SMS gateway's stand-in),
// profiles, albums, cities, tai chi types, messages, adverts and the fixed texts.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.Backend.Fail;
import server.Backend.Upload;

public class Store {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;

	// ------------------------------------------------------------------------------------------
	// Model (field names follow data.json)

	static class City {
		String cityName, initial, pinyin;
		double lat, lng;
	}

	static class Scope {
		String areaId, areaName;
		double radiusKm;
	}

	static class Organization {
		String organizationId, organizationName;
	}

	static class DiagramType {
		String typeId, typeName;
	}

	static class Arts {
		String artsId, typeId, artsName, unitExpend;
	}

	static class Stadium {
		String stadiumId, stadiumName, organizationId, diagramType, cityName, address, phoneNumber, intro, image, created;
		double latitude, longitude;
		List<String> images;
	}

	static class Course {
		String courseId, courseName, stadiumId, teacherId, diagramTypeId, presentCost, originalCost, telephoneNumber;
		String instructionType, instructionTime, detail, image, created;
		List<String> images;
	}

	static class Member {
		String userId, mobileNumber, password, qqNumber, sinaBlog, wechatId;
		String userName, realName, sex, birthdate, height, weight, address1, sign, userSummary, userLevel;
		String diagramType, avatar, tag, created;
		List<String> stadiums;
		List<String> album;
		transient String salt, passwordHash, baiduUserId, channelId, deviceType;
	}

	static class Comment {
		String commentId, userId, commentType, referenceId, commentContent, time;
		int serviceQuality, serviceAttitude, serviceEnvironment;
		List<String> images;
	}

	/** A collection or a share: (user, type, reference). */
	static class Link {
		String linkId, userId, type, referenceId, time;
	}

	static class Record {
		String recordId, userId, artsId, exerciseTypeId, targetTypeId, timeTotal, expendTotal, actualExpendTotal;
		String address, latitude, longitude;
		// seed only: when the record lies relative to the day the server starts
		int daysAgo;
		String start;
		double minutes;
		transient LocalDateTime startTime, endTime;

		long seconds() {
			return Math.max(0, java.time.Duration.between(startTime, endTime).getSeconds());
		}
	}

	static class Message {
		String messageId, messageTitle, detail, pushTime, userId;
	}

	/** One message delivered to one user; its id is the messageId the client sees (api.md §9.3). */
	static class Delivery {
		String deliveryId, userId;
		Message message;
		boolean read;
	}

	static class Advert {
		String advId, sort, name, image, description, content, referenceType, referenceId, referenceName, link, cityName;
	}

	static class Fixed {
		String id, content, versionId, image, comment, androidName, file;
		int androidNumber;
	}

	static class Seed {
		Fixed agreement, aboutUs, androidVersion;
		List<City> cities;
		List<Scope> scopes;
		List<Organization> organizations;
		List<DiagramType> diagramTypes;
		List<Arts> diagramArts;
		List<Stadium> stadiums;
		List<Member> members;
		List<Course> courses;
		List<Comment> comments;
		List<Record> records;
		List<Message> messages;
		List<Advert> adverts;
	}

	static class StoredFile {
		final String contentType;
		final byte[] data;

		StoredFile(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	static class AuthCode {
		String code;
		long expires;
	}

	static class Note {
		String userId, content, time;
	}

	/** Stands in for the SMS gateway: it "sends" a code by printing it and keeping it for tests. */
	static class SmsGateway {
		private static final Map<String, String> LAST = new ConcurrentHashMap<String, String>();

		static void send(String mobileNumber, String code) {
			LAST.put(mobileNumber, code);
			System.out.println("[短信] 发送至 " + mobileNumber + "：您的验证码是 " + code + "，10分钟内有效。");
		}

		static String lastCode(String mobileNumber) {
			return LAST.get(mobileNumber);
		}
	}

	// ------------------------------------------------------------------------------------------
	// State

	final String base;
	final Catalog catalog;
	final Practice practice;
	final Seed seed;
	final Map<String, Member> members = new LinkedHashMap<String, Member>();
	final Map<String, DiagramType> types = new LinkedHashMap<String, DiagramType>();
	final Map<String, Arts> arts = new LinkedHashMap<String, Arts>();
	final Map<String, Organization> organizations = new HashMap<String, Organization>();
	final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
	final Map<String, AuthCode> codes = new HashMap<String, AuthCode>();
	final List<Delivery> deliveries = new ArrayList<Delivery>();
	final List<Note> feedbacks = new ArrayList<Note>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100000;

	Store(String dataPath, String base) throws IOException {
		this.base = base;
		String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
		JsonObject json = JsonParser.parseString(text).getAsJsonObject();
		seed = new Gson().fromJson(json, Seed.class);
		for (DiagramType t : seed.diagramTypes) {
			types.put(t.typeId, t);
		}
		for (Arts a : seed.diagramArts) {
			arts.put(a.artsId, a);
		}
		for (Organization o : seed.organizations) {
			organizations.put(o.organizationId, o);
		}
		for (Member m : seed.members) {
			if (m.password != null) {
				setPassword(m, m.password);
				m.password = null;
			}
			members.put(m.userId, m);
		}
		catalog = new Catalog(this);
		practice = new Practice(this);
	}

	// ------------------------------------------------------------------------------------------
	// Helpers

	String newId() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String s(String value) {
		return value == null ? "" : value;
	}

	/** A number as plain text with at most `scale` decimals, e.g. 2.50 → "2.5", 3.0 → "3". */
	static String num(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static double parseDouble(String value, double otherwise) {
		if (value == null) {
			return otherwise;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Absolute URL for a stored path ("/img/x.png", "/upload/…"); http URLs and "" stay as they are. */
	String url(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		if (!path.startsWith("/")) {
			path = "/img/" + path + ".png";
		}
		return base + path;
	}

	List<String> urls(List<String> paths) {
		List<String> list = new ArrayList<String>();
		if (paths != null) {
			for (String p : paths) {
				list.add(url(p));
			}
		}
		return list;
	}

	static String normCity(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		if (name.endsWith("市") && name.length() > 1) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	static boolean sameCity(String a, String b) {
		return a != null && b != null && normCity(a).equals(normCity(b));
	}

	City city(String name) {
		for (City c : seed.cities) {
			if (sameCity(c.cityName, name)) {
				return c;
			}
		}
		return null;
	}

	Member member(String userId) {
		return userId == null ? null : members.get(userId);
	}

	Member requireMember(String userId) {
		if (userId == null) {
			throw new Fail("请先登录");
		}
		Member m = members.get(userId);
		if (m == null) {
			throw new Fail("用户不存在");
		}
		return m;
	}

	String typeName(String typeId) {
		DiagramType t = typeId == null ? null : types.get(typeId);
		return t == null ? "" : t.typeName;
	}

	// ------------------------------------------------------------------------------------------
	// Files: uploads, generated pictures, the APK

	String saveUpload(Upload upload) {
		String name = upload.fileName == null ? "" : upload.fileName;
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		name = name.substring(slash + 1);
		String ext = "";
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && name.length() - dot <= 6) {
			ext = name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
		}
		if (ext.isEmpty()) {
			ext = ".jpg";
		}
		String path = "/upload/" + newId() + ext;
		String type = upload.contentType != null && !upload.contentType.startsWith("application/octet-stream")
				? upload.contentType : contentType(ext);
		files.put(path, new StoredFile(type, upload.data));
		return path;
	}

	static String contentType(String ext) {
		switch (ext) {
		case ".png":
			return "image/png";
		case ".gif":
			return "image/gif";
		case ".webp":
			return "image/webp";
		case ".jpg":
		case ".jpeg":
			return "image/jpeg";
		default:
			return "application/octet-stream";
		}
	}

	/** The file served at this path, made on first request for seed pictures and the APK. */
	StoredFile file(String path) {
		StoredFile f = files.get(path);
		if (f != null) {
			return f;
		}
		if (path.startsWith("/img/") && path.endsWith(".png") && path.length() > 9) {
			f = new StoredFile("image/png", picture(path.substring(5, path.length() - 4)));
		} else if (path.equals("/download/" + seed.androidVersion.file)) {
			f = new StoredFile("application/vnd.android.package-archive", apk());
		} else {
			return null;
		}
		files.put(path, f);
		return f;
	}

	/** A solid-colour picture standing for a seed image; the colour follows from the name. */
	private static byte[] picture(String name) {
		BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		float hue = (name.hashCode() & 0xffff) / 65536f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The download offered by the version check: a zip package naming the version. */
	private byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only a version.txt entry goes into this archive, so it holds no AndroidManifest.xml or
		// compiled code, unlike a real Android package. It is still served with the Android
		// package content type, but an Android device will refuse to install it.
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("乐太极 " + seed.androidVersion.androidName + " (" + seed.androidVersion.androidNumber + ")\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------------------------------
	// Accounts

	private static String hash(String salt, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] bytes = digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void setPassword(Member m, String password) {
		m.salt = Long.toHexString(random.nextLong());
		m.passwordHash = hash(m.salt, password);
	}

	private static boolean passwordMatches(Member m, String password) {
		return m.passwordHash != null && password != null && m.passwordHash.equals(hash(m.salt, password));
	}

	private static void checkMobileFormat(String mobile) {
		if (mobile == null) {
			throw new Fail("请输入手机号");
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
	}

	private static void checkNewPassword(String password) {
		if (password == null) {
			throw new Fail("请输入密码");
		}
		if (password.length() < 6 || password.length() > 16) {
			throw new Fail("密码长度应为6-16位");
		}
	}

	Member byMobile(String mobile) {
		for (Member m : members.values()) {
			if (mobile != null && mobile.equals(m.mobileNumber)) {
				return m;
			}
		}
		return null;
	}

	void sendAuthCode(String mobile) {
		checkMobileFormat(mobile);
		AuthCode c = new AuthCode();
		c.code = String.format("%06d", random.nextInt(1000000));
		c.expires = System.currentTimeMillis() + CODE_LIFETIME_MILLIS;
		codes.put(mobile, c);
		SmsGateway.send(mobile, c.code);
	}

	/** Checks the code sent to this mobile and uses it up. */
	private void useCode(String mobile, String code) {
		if (code == null) {
			throw new Fail("请输入验证码");
		}
		AuthCode c = codes.get(mobile);
		if (c == null) {
			throw new Fail("请先获取验证码");
		}
		if (System.currentTimeMillis() > c.expires) {
			codes.remove(mobile);
			throw new Fail("验证码已过期，请重新获取");
		}
		if (!c.code.equals(code)) {
			throw new Fail("验证码错误");
		}
		codes.remove(mobile);
	}

	void checkMobile(String mobile) {
		checkMobileFormat(mobile);
		if (byMobile(mobile) != null) {
			throw new Fail("该手机号已注册");
		}
	}

	private Member newMember() {
		Member m = new Member();
		m.userId = newId();
		m.userLevel = "1";
		m.sex = "";
		m.birthdate = "";
		m.height = "";
		m.weight = "";
		m.diagramType = "";
		m.tag = "";
		m.created = now();
		m.album = new ArrayList<String>();
		m.stadiums = new ArrayList<String>();
		members.put(m.userId, m);
		return m;
	}

	void register(String mobile, String password, String code) {
		checkMobile(mobile);
		checkNewPassword(password);
		useCode(mobile, code);
		Member m = newMember();
		m.mobileNumber = mobile;
		m.userName = "太极" + mobile.substring(7);
		setPassword(m, password);
	}

	Map<String, Object> login(String mobile, String password) {
		if (mobile == null || password == null) {
			throw new Fail("请输入手机号和密码");
		}
		Member m = byMobile(mobile);
		if (m == null || !passwordMatches(m, password)) {
			throw new Fail("手机号或密码错误");
		}
		return userJson(m);
	}

	Map<String, Object> thirdLogin(String kind, String uid, String userName) {
		if (uid == null) {
			throw new Fail("第三方账号信息获取失败");
		}
		for (Member m : members.values()) {
			String id = kind.equals("qq") ? m.qqNumber : kind.equals("sina") ? m.sinaBlog : m.wechatId;
			if (uid.equals(id)) {
				return userJson(m);
			}
		}
		Member m = newMember();
		if (kind.equals("qq")) {
			m.qqNumber = uid;
		} else if (kind.equals("sina")) {
			m.sinaBlog = uid;
		} else {
			m.wechatId = uid;
		}
		m.userName = userName != null ? userName : "太极用户" + m.userId;
		return userJson(m);
	}

	void findPassword(String mobile, String password, String code) {
		checkMobileFormat(mobile);
		Member m = byMobile(mobile);
		if (m == null) {
			throw new Fail("该手机号未注册");
		}
		checkNewPassword(password);
		useCode(mobile, code);
		setPassword(m, password);
	}

	void changePassword(String userId, String oldPassword, String password) {
		Member m = requireMember(userId);
		if (oldPassword == null) {
			throw new Fail("请输入原密码");
		}
		if (!passwordMatches(m, oldPassword)) {
			throw new Fail("原密码错误");
		}
		checkNewPassword(password);
		setPassword(m, password);
	}

	void bindMobile(String userId, String mobile, String code, String password) {
		Member m = requireMember(userId);
		checkMobileFormat(mobile);
		Member owner = byMobile(mobile);
		if (owner != null && owner != m) {
			throw new Fail("该手机号已被其他账号绑定");
		}
		useCode(mobile, code);
		m.mobileNumber = mobile;
		if (m.passwordHash == null && password != null && password.length() >= 6 && password.length() <= 16) {
			setPassword(m, password);
		}
	}

	void pushBinding(String userId, String baiduUserId, String channelId, String deviceType) {
		Member m = requireMember(userId);
		m.baiduUserId = baiduUserId;
		m.channelId = channelId;
		m.deviceType = deviceType;
	}

	static String age(String birthdate) {
		if (birthdate == null || birthdate.isEmpty()) {
			return "";
		}
		try {
			return String.valueOf(Period.between(LocalDate.parse(birthdate, DAY), LocalDate.now()).getYears());
		} catch (DateTimeParseException e) {
			return "";
		}
	}

	/** Birthdate as the app reads it back (api.md §0.7): yyyy/MM/dd 00:00:00, or "". */
	static String birthdateOut(String birthdate) {
		if (birthdate == null || birthdate.isEmpty()) {
			return "";
		}
		return birthdate.replace('-', '/') + " 00:00:00";
	}

	/** The profile a user document and a teacher document share; every string present, "" when unknown. */
	Map<String, Object> profileJson(Member m) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("userId", m.userId);
		u.put("userName", s(m.userName));
		u.put("realName", s(m.realName));
		u.put("sex", s(m.sex));
		u.put("height", s(m.height));
		u.put("weight", s(m.weight));
		u.put("birthdate", birthdateOut(m.birthdate));
		u.put("age", age(m.birthdate));
		u.put("image", url(m.avatar));
		u.put("titleMultiUrl", url(m.avatar));
		u.put("userLevel", s(m.userLevel));
		u.put("userSummary", s(m.userSummary));
		u.put("sign", s(m.sign));
		u.put("mobileNumber", s(m.mobileNumber));
		u.put("address1", s(m.address1));
		u.put("diagramType", s(m.diagramType));
		u.put("diagramTypeName", typeName(m.diagramType));
		return u;
	}

	/** The full user document (api.md §2.10): the profile, the third-party ids, the tag and the last practice. */
	Map<String, Object> userJson(Member m) {
		Map<String, Object> u = profileJson(m);
		u.put("qqNumber", s(m.qqNumber));
		u.put("sinaBlog", s(m.sinaBlog));
		u.put("wechatId", s(m.wechatId));
		u.put("tag", s(m.tag));
		practice.putLastPractice(m.userId, u);
		return u;
	}

	Map<String, Object> userInfo(String userId) {
		return userJson(requireMember(userId));
	}

	/** A day given as yyyy-MM-dd or yyyy/MM/dd (anything after ten characters ignored); else a Fail with failMsg. */
	static LocalDate parseDay(String value, String failMsg) {
		String text = value.replace('/', '-');
		if (text.length() > 10) {
			text = text.substring(0, 10);
		}
		try {
			return LocalDate.parse(text, DAY);
		} catch (DateTimeParseException e) {
			throw new Fail(failMsg);
		}
	}

	/** Partial update: only the parameters present change (api.md §2.11). */
	void updateUserInfo(Backend.Req q, Upload image) {
		Member m = requireMember(q.p("userId"));
		String birthdate = q.p("birthdate");
		if (birthdate != null) {
			LocalDate date = parseDay(birthdate, "生日格式不正确");
			if (date.isAfter(LocalDate.now())) {
				throw new Fail("生日不能晚于今天");
			}
			birthdate = date.format(DAY);
		}
		String weight = q.p("weight");
		if (weight != null) {
			double w = parseDouble(weight, -1);
			if (w <= 0) {
				throw new Fail("体重格式不正确");
			}
			weight = num(w, 1);
		}
		String height = q.p("height");
		if (height != null && parseDouble(height, -1) <= 0) {
			throw new Fail("身高格式不正确");
		}
		String typeId = q.p("diagramTypeId");
		if (typeId != null && !types.containsKey(typeId)) {
			throw new Fail("太极类型不存在");
		}
		if (q.p("userName") != null) {
			m.userName = q.p("userName");
		}
		if (q.p("realName") != null) {
			m.realName = q.p("realName");
		}
		if (q.p("sex") != null) {
			m.sex = q.p("sex");
		}
		if (birthdate != null) {
			m.birthdate = birthdate;
		}
		if (height != null) {
			m.height = height;
		}
		if (weight != null) {
			m.weight = weight;
		}
		if (q.p("address1") != null) {
			m.address1 = q.p("address1");
		}
		if (q.p("sign") != null) {
			m.sign = q.p("sign");
		}
		if (q.p("userSummary") != null) {
			m.userSummary = q.p("userSummary");
		}
		if (typeId != null) {
			m.diagramType = typeId;
		}
		if (image != null) {
			m.avatar = saveUpload(image);
		}
	}

	List<String> userImages(String userId) {
		Member m = requireMember(userId);
		return urls(m.album);
	}

	void uploadUserImages(String userId, List<Upload> uploads) {
		Member m = requireMember(userId);
		if (uploads.isEmpty()) {
			throw new Fail("请选择要上传的图片");
		}
		for (Upload u : uploads) {
			m.album.add(saveUpload(u));
		}
	}

	void deleteUserImage(String userId, String fileName) {
		Member m = requireMember(userId);
		if (fileName == null) {
			throw new Fail("请选择要删除的图片");
		}
		String wanted = fileName.substring(fileName.lastIndexOf('/') + 1);
		for (int i = 0; i < m.album.size(); i++) {
			String path = m.album.get(i);
			String full = url(path);
			if (fileName.equals(path) || fileName.equals(full) || full.endsWith("/" + wanted)) {
				m.album.remove(i);
				return;
			}
		}
		throw new Fail("图片不存在");
	}

	void feedback(String userId, String content) {
		requireMember(userId);
		if (content == null) {
			throw new Fail("请输入反馈内容");
		}
		Note n = new Note();
		n.userId = userId;
		n.content = content;
		n.time = now();
		feedbacks.add(n);
	}

	// ------------------------------------------------------------------------------------------
	// Cities, scopes, tai chi types

	List<Map<String, Object>> cityGroups() {
		TreeMap<String, List<Map<String, Object>>> groups = new TreeMap<String, List<Map<String, Object>>>();
		List<City> sorted = new ArrayList<City>(seed.cities);
		Collections.sort(sorted, Comparator.comparing((City c) -> s(c.pinyin)));
		for (City c : sorted) {
			String key = c.initial.toUpperCase();
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<Map<String, Object>>());
			}
			groups.get(key).add(cityJson(c));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("keyWord", e.getKey());
			g.put("cityList", e.getValue());
			list.add(g);
		}
		return list;
	}

	private static Map<String, Object> cityJson(City c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cityName", c.cityName);
		m.put("lat", String.valueOf(c.lat));
		m.put("lng", String.valueOf(c.lng));
		return m;
	}

	List<Map<String, Object>> searchCities(String keyword) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String k = keyword == null ? "" : keyword.toLowerCase();
		for (City c : seed.cities) {
			if (c.cityName.contains(k) || s(c.pinyin).toLowerCase().contains(k)) {
				list.add(cityJson(c));
			}
		}
		return list;
	}

	List<Map<String, Object>> scopes() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Scope sc : seed.scopes) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("areaId", sc.areaId);
			m.put("areaName", sc.areaName);
			list.add(m);
		}
		return list;
	}

	Scope scope(String areaId) {
		for (Scope sc : seed.scopes) {
			if (sc.areaId.equals(areaId)) {
				return sc;
			}
		}
		return null;
	}

	List<Map<String, Object>> diagramTypes() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (DiagramType t : types.values()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("typeId", t.typeId);
			m.put("typeName", t.typeName);
			list.add(m);
		}
		return list;
	}

	List<Map<String, Object>> diagramArts(String typeId) {
		if (typeId == null) {
			throw new Fail("请选择太极类型");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Arts a : arts.values()) {
			if (a.typeId.equals(typeId)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("artsId", a.artsId);
				m.put("artsName", a.artsName);
				m.put("typeId", a.typeId);
				m.put("unitExpend", a.unitExpend);
				list.add(m);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------------------------------
	// System messages: each user gets one delivery per message, made when first listed

	private List<Delivery> deliveriesOf(String userId) {
		List<Delivery> list = new ArrayList<Delivery>();
		for (Message msg : seed.messages) {
			if (msg.userId != null && !msg.userId.equals(userId)) {
				continue;
			}
			Delivery found = null;
			for (Delivery d : deliveries) {
				if (d.message == msg && d.userId.equals(userId)) {
					found = d;
					break;
				}
			}
			if (found == null) {
				found = new Delivery();
				found.deliveryId = newId();
				found.message = msg;
				found.userId = userId;
				deliveries.add(found);
			}
			list.add(found);
		}
		Collections.sort(list, (a, b) -> b.message.pushTime.compareTo(a.message.pushTime));
		return list;
	}

	private Message message(String messageId) {
		for (Message msg : seed.messages) {
			if (msg.messageId.equals(messageId)) {
				return msg;
			}
		}
		return null;
	}

	private Map<String, Object> messageJson(Message msg, String id, boolean read) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("messageId", id);
		m.put("messageTitle", msg.messageTitle);
		m.put("pushTime", msg.pushTime);
		m.put("pushTarget", msg.userId == null ? "all" : msg.userId);
		m.put("detail", msg.detail);
		m.put("readFlag", read ? "1" : "0");
		return m;
	}

	List<Map<String, Object>> messages(String userId) {
		requireMember(userId);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Delivery d : deliveriesOf(userId)) {
			list.add(messageJson(d.message, d.deliveryId, d.read));
		}
		return list;
	}

	/** The message of a delivery, which is marked read; a plain message id is shown unmarked. */
	Map<String, Object> messageDetail(String messageId) {
		if (messageId == null) {
			throw new Fail("消息不存在");
		}
		for (Delivery d : deliveries) {
			if (d.deliveryId.equals(messageId)) {
				d.read = true;
				return messageJson(d.message, d.deliveryId, true);
			}
		}
		Message msg = message(messageId);
		if (msg == null) {
			throw new Fail("消息不存在");
		}
		return messageJson(msg, msg.messageId, false);
	}

	Map<String, Object> unread(String userId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		int count = 0;
		String pushTime = "";
		if (userId != null) {
			requireMember(userId);
			List<Delivery> list = deliveriesOf(userId);
			for (Delivery d : list) {
				if (!d.read) {
					count++;
				}
			}
			if (!list.isEmpty()) {
				pushTime = list.get(0).message.pushTime;
			}
		}
		m.put("userId", s(userId));
		m.put("pushTime", pushTime);
		m.put("unReadMsgCount", String.valueOf(count));
		return m;
	}

	// ------------------------------------------------------------------------------------------
	// Adverts and fixed texts

	private Map<String, Object> advertJson(Advert a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("advId", a.advId);
		m.put("sort", s(a.sort));
		m.put("name", s(a.name));
		m.put("image", url(a.image));
		m.put("description", s(a.description));
		m.put("content", s(a.content));
		m.put("referenceType", s(a.referenceType));
		m.put("referenceId", s(a.referenceId));
		m.put("referenceName", s(a.referenceName));
		// a link to one of this server's own pages is given as a path
		m.put("link", a.link != null && a.link.startsWith("/") ? base + a.link : s(a.link));
		return m;
	}

	List<Map<String, Object>> adverts(String cityName) {
		List<Advert> chosen = new ArrayList<Advert>();
		for (Advert a : seed.adverts) {
			if (a.cityName == null || a.cityName.isEmpty() || sameCity(a.cityName, cityName)) {
				chosen.add(a);
			}
		}
		Collections.sort(chosen, Comparator.comparingDouble((Advert a) -> parseDouble(a.sort, 0)));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Advert a : chosen) {
			list.add(advertJson(a));
		}
		return list;
	}

	Map<String, Object> advert(String advId) {
		for (Advert a : seed.adverts) {
			if (a.advId.equals(advId)) {
				return advertJson(a);
			}
		}
		throw new Fail("广告不存在");
	}

	Map<String, Object> agreement() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", seed.agreement.id);
		m.put("content", seed.agreement.content);
		return m;
	}

	Map<String, Object> about() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("versionId", s(seed.aboutUs.versionId));
		m.put("titleMultiUrl", url(seed.aboutUs.image));
		m.put("comment", seed.aboutUs.comment);
		return m;
	}

	Map<String, Object> version() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("androidNumber", seed.androidVersion.androidNumber);
		m.put("androidName", seed.androidVersion.androidName);
		m.put("titleMultiUrl", base + "/download/" + seed.androidVersion.file);
		return m;
	}
}

// Replacement of the app's backend (the letaiji server), which cannot be had. This file: venues
// (stadiums), teachers and courses with their search, sort, paging and distance; comments with
// photos and derived averages; collections, shares, error reports and the home counters.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Backend.Fail;
import server.Backend.Req;
import server.Backend.Upload;
import server.Store.City;
import server.Store.Comment;
import server.Store.Course;
import server.Store.Link;
import server.Store.Member;
import server.Store.Organization;
import server.Store.Scope;
import server.Store.Stadium;

public class Catalog {

	static final String VENUE = "001", COURSE = "002", TEACHER = "003";
	static final int PAGE_SIZE = 10;

	static class Report {
		String reportId, userId, reportType, refferenceId, reportObject, content, mobileNumber, time;
	}

	private final Store store;
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Link> collections = new ArrayList<Link>();
	final List<Link> shares = new ArrayList<Link>();
	final List<Report> reports = new ArrayList<Report>();

	Catalog(Store store) {
		this.store = store;
		for (Comment c : store.seed.comments) {
			if (c.commentId == null) {
				c.commentId = store.newId();
			}
			if (c.images == null) {
				c.images = new ArrayList<String>();
			}
			comments.add(c);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Look-ups

	Stadium stadium(String id) {
		if (id != null) {
			for (Stadium s : store.seed.stadiums) {
				if (s.stadiumId.equals(id)) {
					return s;
				}
			}
		}
		return null;
	}

	Course course(String id) {
		if (id != null) {
			for (Course c : store.seed.courses) {
				if (c.courseId.equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	Member teacher(String userId) {
		Member m = store.member(userId);
		return m != null && "2".equals(m.userLevel) ? m : null;
	}

	List<Member> teachers() {
		List<Member> list = new ArrayList<Member>();
		for (Member m : store.members.values()) {
			if ("2".equals(m.userLevel)) {
				list.add(m);
			}
		}
		return list;
	}

	private static void checkType(String type) {
		if (!VENUE.equals(type) && !COURSE.equals(type) && !TEACHER.equals(type)) {
			throw new Fail("类型不正确");
		}
	}

	/** The name of the venue, course or teacher a type code and id point at, or null. */
	String referenceName(String type, String id) {
		if (VENUE.equals(type)) {
			Stadium s = stadium(id);
			return s == null ? null : s.stadiumName;
		} else if (COURSE.equals(type)) {
			Course c = course(id);
			return c == null ? null : c.courseName;
		} else if (TEACHER.equals(type)) {
			Member m = teacher(id);
			return m == null ? null : Store.s(m.userName);
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Distance, sorting, paging

	/** Where distances are measured from: the request's latitude/longitude, else its city's centre. */
	double[] origin(Req q) {
		String lat = q.p("latitude"), lng = q.p("longitude");
		if (lat != null && lng != null) {
			double a = Store.parseDouble(lat, Double.NaN), b = Store.parseDouble(lng, Double.NaN);
			if (!Double.isNaN(a) && !Double.isNaN(b) && !(a == 0 && b == 0)) {
				return new double[] { a, b };
			}
		}
		City city = store.city(q.p("cityName"));
		return city == null ? null : new double[] { city.lat, city.lng };
	}

	/** Great-circle distance in km, or -1 when there is no origin. */
	static double distance(double[] origin, double lat, double lng) {
		if (origin == null) {
			return -1;
		}
		double r = 6371.0;
		double dLat = Math.toRadians(lat - origin[0]);
		double dLng = Math.toRadians(lng - origin[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(origin[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	static String distanceText(double km) {
		return km < 0 ? "" : Store.num(km, 1);
	}

	/** Keeps rows within the chosen nearby range (api.md §11.3); no origin means no filter. */
	boolean inScope(Req q, double km) {
		Scope scope = store.scope(q.p("scopeID"));
		return scope == null || km < 0 || km <= scope.radiusKm;
	}

	static int pageNumber(String value) {
		try {
			return Math.max(1, Integer.parseInt(value == null ? "1" : value.trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	static <T> List<T> page(List<T> list, String pageNumber) {
		int from = (pageNumber(pageNumber) - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** A row being sorted: the entity's values that the sort codes look at. */
	static class Row {
		Map<String, Object> json;
		String created;
		double km, rating, price;
		int comments, order;
	}

	/** A search row of a venue, teacher or course; the price is left 0 (courses set theirs). */
	private Row row(Map<String, Object> json, double km, String type, String referenceId, String created, int order) {
		Row r = new Row();
		r.json = json;
		r.km = km;
		double[] rt = ratings(type, referenceId);
		r.rating = rt[3];
		r.comments = (int) rt[4];
		r.created = Store.s(created);
		r.order = order;
		return r;
	}

	/**
	 * Sorts by the app's sort codes (api.md §0.6): 001 newest, 002 nearest, 003 best rated,
	 * 004 most comments, 005 lowest price, 006 highest price; anything else keeps the seed order.
	 */
	static List<Map<String, Object>> sort(List<Row> rows, String sortKey) {
		Comparator<Row> cmp;
		String key = sortKey == null ? "" : sortKey;
		switch (key) {
		case "001":
			cmp = Comparator.comparing((Row r) -> r.created).reversed();
			break;
		case "002":
			cmp = Comparator.comparingDouble((Row r) -> r.km < 0 ? Double.MAX_VALUE : r.km);
			break;
		case "003":
			cmp = Comparator.comparingDouble((Row r) -> -r.rating);
			break;
		case "004":
			cmp = Comparator.comparingInt((Row r) -> -r.comments);
			break;
		case "005":
			cmp = Comparator.comparingDouble((Row r) -> r.price);
			break;
		case "006":
			cmp = Comparator.comparingDouble((Row r) -> -r.price);
			break;
		default:
			cmp = Comparator.comparingInt((Row r) -> 0);
		}
		cmp = cmp.thenComparingInt(r -> r.order);
		List<Row> sorted = new ArrayList<Row>(rows);
		Collections.sort(sorted, cmp);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Row r : sorted) {
			list.add(r.json);
		}
		return list;
	}

	// ------------------------------------------------------------------------------------------
	// Ratings derived from comments

	/** Averages of the comments on one reference: quality, attitude, environment, overall, count. */
	double[] ratings(String type, String referenceId) {
		double q = 0, a = 0, e = 0;
		int n = 0;
		for (Comment c : comments) {
			if (c.commentType.equals(type) && c.referenceId.equals(referenceId)) {
				q += c.serviceQuality;
				a += c.serviceAttitude;
				e += c.serviceEnvironment;
				n++;
			}
		}
		if (n == 0) {
			return new double[] { 0, 0, 0, 0, 0 };
		}
		q /= n;
		a /= n;
		e /= n;
		return new double[] { q, a, e, (q + a + e) / 3, n };
	}

	private static void putRatings(Map<String, Object> m, double[] r, boolean intAverage) {
		m.put("serviceQualityAvg", Store.num(r[0], 1));
		m.put("serviceAttitudeAvg", Store.num(r[1], 1));
		m.put("serviceEnvironmentAvg", Store.num(r[2], 1));
		if (intAverage) {
			m.put("serviceAvg", (int) Math.round(r[3]));
		} else {
			m.put("serviceAvg", Store.num(r[3], 1));
		}
		m.put("commentCount", String.valueOf((int) r[4]));
	}

	boolean collected(String userId, String type, String referenceId) {
		return find(collections, userId, type, referenceId) != null;
	}

	// ------------------------------------------------------------------------------------------
	// Venues

	Map<String, Object> stadiumJson(Stadium s, double km, String userId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Organization org = s.organizationId == null ? null : store.organizations.get(s.organizationId);
		m.put("stadiumId", s.stadiumId);
		m.put("stadiumName", s.stadiumName);
		m.put("organizationId", org == null ? "" : org.organizationId);
		if (org != null) {
			// left out when there is none: the teacher's venues screen shows "无" for a missing name
			m.put("organizationName", org.organizationName);
		}
		m.put("diagramType", Store.s(s.diagramType));
		m.put("diagramTypeName", store.typeName(s.diagramType));
		m.put("address", Store.s(s.address));
		m.put("phoneNumber", Store.s(s.phoneNumber));
		m.put("latitude", String.valueOf(s.latitude));
		m.put("longitude", String.valueOf(s.longitude));
		m.put("comment", Store.s(s.intro));
		putRatings(m, ratings(VENUE, s.stadiumId), false);
		m.put("distance", distanceText(km));
		m.put("isCollect", collected(userId, VENUE, s.stadiumId) ? "1" : "0");
		m.put("allMultiUrl", store.urls(s.images));
		m.put("titleMultiUrl", store.url(s.image));
		return m;
	}

	List<Map<String, Object>> searchStadiums(Req q) {
		double[] origin = origin(q);
		String city = q.p("cityName"), type = q.p("diagramType"), org = q.p("organizationId"), name = q.p("stadiumName");
		List<Row> rows = new ArrayList<Row>();
		int order = 0;
		for (Stadium s : store.seed.stadiums) {
			order++;
			if (city != null && !Store.sameCity(city, s.cityName)) {
				continue;
			}
			if (type != null && !type.equals(s.diagramType)) {
				continue;
			}
			if (org != null && !org.equals(s.organizationId)) {
				continue;
			}
			if (name != null && !s.stadiumName.contains(name)) {
				continue;
			}
			double km = distance(origin, s.latitude, s.longitude);
			if (inScope(q, km)) {
				rows.add(row(stadiumJson(s, km, q.p("userId")), km, VENUE, s.stadiumId, s.created, order));
			}
		}
		return page(sort(rows, q.p("sortKey")), q.p("pageNumber"));
	}

	Map<String, Object> stadiumDetail(Req q) {
		Stadium s = stadium(q.p("stadiumId"));
		if (s == null) {
			throw new Fail("场馆不存在");
		}
		return stadiumJson(s, distance(origin(q), s.latitude, s.longitude), q.p("userId"));
	}

	List<Map<String, Object>> stadiumsByCourse(Req q) {
		String name = q.p("courseName");
		if (name == null) {
			throw new Fail("请指定课程");
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (Course c : store.seed.courses) {
			if (c.courseName.equals(name)) {
				ids.add(c.stadiumId);
			}
		}
		// a course that no venue gives is answered without a data list
		return ids.isEmpty() ? null : stadiumList(ids, q, null);
	}

	/** The venues of these ids that exist, in order; isCollect is for the given user. */
	private List<Map<String, Object>> stadiumList(java.util.Collection<String> ids, Req q, String userId) {
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : ids) {
			Stadium s = stadium(id);
			if (s != null) {
				list.add(stadiumJson(s, distance(origin, s.latitude, s.longitude), userId));
			}
		}
		return list;
	}

	List<Map<String, Object>> stadiumsOfTeacher(Req q) {
		Member m = store.requireMember(q.p("userId"));
		return stadiumList(m.stadiums == null ? new ArrayList<String>() : m.stadiums, q, null);
	}

	/** The home screen's counters (api.md §3.5). */
	Map<String, Object> homeCounters(Req q) {
		String city = q.p("cityName");
		double[] origin = origin(q);
		int stadiums = 0;
		Set<String> cityStadiums = new LinkedHashSet<String>();
		for (Stadium s : store.seed.stadiums) {
			boolean near = city != null ? Store.sameCity(city, s.cityName)
					: origin == null || distance(origin, s.latitude, s.longitude) <= 10;
			if (near) {
				stadiums++;
				cityStadiums.add(s.stadiumId);
			}
		}
		int teachers = 0;
		for (Member t : teachers()) {
			boolean here = city == null && origin == null || Store.sameCity(city, t.address1);
			if (t.stadiums != null) {
				for (String id : t.stadiums) {
					here |= cityStadiums.contains(id);
				}
			}
			if (here) {
				teachers++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("stadiumCount", String.valueOf(stadiums));
		m.put("userCount", String.valueOf(teachers));
		store.practice.putCounters(q.p("userId"), m);
		return m;
	}

	// ------------------------------------------------------------------------------------------
	// Teachers

	/** The stadium a teacher is shown with: the first in the city asked about, else the first. */
	Stadium homeStadium(Member t, String city) {
		Stadium first = null;
		if (t.stadiums != null) {
			for (String id : t.stadiums) {
				Stadium s = stadium(id);
				if (s == null) {
					continue;
				}
				if (first == null) {
					first = s;
				}
				if (city != null && Store.sameCity(city, s.cityName)) {
					return s;
				}
			}
		}
		return first;
	}

	Map<String, Object> teacherJson(Member t, Stadium s, double[] origin, String userId) {
		Map<String, Object> m = store.profileJson(t);
		m.put("isCollect", collected(userId, TEACHER, t.userId) ? "1" : "0");
		m.put("stadiumName", s == null ? "" : s.stadiumName);
		m.put("stadiumAddress", s == null ? "" : Store.s(s.address));
		m.put("stadiumLatitude", s == null ? "" : String.valueOf(s.latitude));
		m.put("stadiumLongitude", s == null ? "" : String.valueOf(s.longitude));
		m.put("distance", s == null ? "" : distanceText(distance(origin, s.latitude, s.longitude)));
		putRatings(m, ratings(TEACHER, t.userId), true);
		m.put("allMultiUrl", store.urls(t.album));
		return m;
	}

	List<Map<String, Object>> searchTeachers(Req q) {
		double[] origin = origin(q);
		String city = q.p("cityName"), type = q.p("diagramType"), name = q.p("teacherName");
		List<Row> rows = new ArrayList<Row>();
		int order = 0;
		for (Member t : teachers()) {
			order++;
			Stadium home = homeStadium(t, city);
			if (city != null && !Store.sameCity(city, t.address1) && (home == null || !Store.sameCity(city, home.cityName))) {
				continue;
			}
			if (type != null && !type.equals(t.diagramType)) {
				continue;
			}
			if (name != null && !Store.s(t.userName).contains(name) && !Store.s(t.realName).contains(name)) {
				continue;
			}
			double km = home == null ? -1 : distance(origin, home.latitude, home.longitude);
			if (!inScope(q, km)) {
				continue;
			}
			rows.add(row(teacherJson(t, home, origin, q.p("userId")), km, TEACHER, t.userId, t.created, order));
		}
		return page(sort(rows, q.p("sortKey")), q.p("pageNumber"));
	}

	Map<String, Object> teacherDetail(Req q) {
		Member t = teacher(q.p("teacherId"));
		if (t == null) {
			throw new Fail("教练不存在");
		}
		Stadium s = stadium(q.p("stadiumId"));
		if (s == null) {
			s = homeStadium(t, null);
		}
		return teacherJson(t, s, origin(q), q.p("userId"));
	}

	List<Map<String, Object>> teachersByStadium(Req q) {
		Stadium s = stadium(q.p("stadiumId"));
		if (s == null) {
			throw new Fail("场馆不存在");
		}
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Member t : teachers()) {
			if (t.stadiums != null && t.stadiums.contains(s.stadiumId)) {
				list.add(teacherJson(t, s, origin, null));
			}
		}
		return list;
	}

	List<Map<String, Object>> teachersByCourse(Req q) {
		String name = q.p("courseName");
		if (name == null) {
			throw new Fail("请指定课程");
		}
		double[] origin = origin(q);
		Set<String> seen = new LinkedHashSet<String>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Course c : store.seed.courses) {
			Member t = teacher(c.teacherId);
			if (c.courseName.equals(name) && t != null && seen.add(t.userId)) {
				list.add(teacherJson(t, stadium(c.stadiumId), origin, null));
			}
		}
		// a course that no teacher gives is answered without a data list
		return list.isEmpty() ? null : list;
	}

	// ------------------------------------------------------------------------------------------
	// Courses

	Map<String, Object> courseJson(Course c, double[] origin, String userId) {
		Stadium s = stadium(c.stadiumId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("courseId", c.courseId);
		m.put("courseName", c.courseName);
		m.put("stadiumId", Store.s(c.stadiumId));
		m.put("stadiumName", s == null ? "" : s.stadiumName);
		m.put("stadiumAddress", s == null ? "" : Store.s(s.address));
		m.put("stadiumLatitude", s == null ? "" : String.valueOf(s.latitude));
		m.put("stadiumLongitude", s == null ? "" : String.valueOf(s.longitude));
		m.put("organizationId", s == null ? "" : Store.s(s.organizationId));
		m.put("address", s == null ? "" : Store.s(s.address));
		m.put("distance", s == null ? "" : distanceText(distance(origin, s.latitude, s.longitude)));
		m.put("originalCost", Store.s(c.originalCost).isEmpty() ? "0" : c.originalCost);
		m.put("presentCost", Store.s(c.presentCost).isEmpty() ? "0" : c.presentCost);
		m.put("telephoneNumber", Store.s(c.telephoneNumber));
		m.put("allMultiUrl", store.urls(c.images));
		m.put("titleMultiUrl", store.url(c.image));
		m.put("isCollect", collected(userId, COURSE, c.courseId) ? "1" : "0");
		m.put("teacherId", Store.s(c.teacherId));
		m.put("diagramTypeId", Store.s(c.diagramTypeId));
		m.put("diagramTypeName", store.typeName(c.diagramTypeId));
		m.put("instructionType", Store.s(c.instructionType));
		m.put("instructionTime", Store.s(c.instructionTime));
		m.put("detail", Store.s(c.detail));
		putRatings(m, ratings(COURSE, c.courseId), true);
		return m;
	}

	List<Map<String, Object>> searchCourses(Req q) {
		double[] origin = origin(q);
		String city = q.p("cityName"), type = q.p("diagramType"), name = q.p("courseName");
		List<Row> rows = new ArrayList<Row>();
		int order = 0;
		for (Course c : store.seed.courses) {
			order++;
			Stadium s = stadium(c.stadiumId);
			if (city != null && (s == null || !Store.sameCity(city, s.cityName))) {
				continue;
			}
			if (type != null && !type.equals(c.diagramTypeId)) {
				continue;
			}
			if (name != null && !c.courseName.contains(name)) {
				continue;
			}
			double km = s == null ? -1 : distance(origin, s.latitude, s.longitude);
			if (!inScope(q, km)) {
				continue;
			}
			Row r = row(courseJson(c, origin, q.p("userId")), km, COURSE, c.courseId, c.created, order);
			r.price = Store.parseDouble(c.presentCost, 0);
			rows.add(r);
		}
		return page(sort(rows, q.p("sortKey")), q.p("pageNumber"));
	}

	Map<String, Object> courseDetail(Req q) {
		Course c = course(q.p("courseId"));
		if (c == null) {
			throw new Fail("课程不存在");
		}
		return courseJson(c, origin(q), q.p("userId"));
	}

	List<Map<String, Object>> coursesByStadium(Req q) {
		Stadium s = stadium(q.p("stadiumId"));
		if (s == null) {
			throw new Fail("场馆不存在");
		}
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Course c : store.seed.courses) {
			if (s.stadiumId.equals(c.stadiumId)) {
				list.add(courseJson(c, origin, null));
			}
		}
		// a venue without courses is answered without a data list
		return list.isEmpty() ? null : list;
	}

	List<Map<String, Object>> coursesOfTeacher(Req q) {
		Member t = store.requireMember(q.p("userId"));
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Course c : store.seed.courses) {
			if (t.userId.equals(c.teacherId)) {
				list.add(courseJson(c, origin, null));
			}
		}
		return list;
	}

	// ------------------------------------------------------------------------------------------
	// Comments

	private Map<String, Object> commentJson(Comment c) {
		Member author = store.member(c.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("commentId", c.commentId);
		m.put("userId", c.userId);
		m.put("commentType", c.commentType);
		m.put("referenceId", c.referenceId);
		m.put("referenceName", Store.s(referenceName(c.commentType, c.referenceId)));
		m.put("commentContent", c.commentContent);
		m.put("serviceQuality", String.valueOf(c.serviceQuality));
		m.put("serviceAttitude", String.valueOf(c.serviceAttitude));
		m.put("serviceEnvironment", String.valueOf(c.serviceEnvironment));
		m.put("serviceAvg", Store.num((c.serviceQuality + c.serviceAttitude + c.serviceEnvironment) / 3.0, 1));
		m.put("allMultiUrl", store.urls(c.images));
		m.put("lastUpdateDate", c.time.substring(0, 16).replace('-', '/'));
		m.put("userName", author == null ? "" : Store.s(author.userName));
		m.put("userImg", author == null ? "" : store.url(author.avatar));
		return m;
	}

	private List<Map<String, Object>> newestFirst(List<Comment> chosen) {
		Collections.sort(chosen, Comparator.comparing((Comment c) -> c.time).reversed());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Comment c : chosen) {
			list.add(commentJson(c));
		}
		return list;
	}

	List<Map<String, Object>> comments(String type, String referenceId) {
		List<Comment> chosen = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.commentType.equals(type) && c.referenceId.equals(referenceId)) {
				chosen.add(c);
			}
		}
		return newestFirst(chosen);
	}

	List<Map<String, Object>> userComments(String userId) {
		store.requireMember(userId);
		List<Comment> chosen = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.userId.equals(userId)) {
				chosen.add(c);
			}
		}
		return newestFirst(chosen);
	}

	private static int score(String value, String what) {
		if (value == null) {
			return 5;
		}
		try {
			int v = (int) Math.round(Double.parseDouble(value));
			if (v >= 1 && v <= 5) {
				return v;
			}
		} catch (NumberFormatException e) {
			// falls through to the failure below
		}
		throw new Fail(what + "评分应为1-5分");
	}

	void addComment(Req q, List<Upload> photos) {
		Member m = store.requireMember(q.p("userId"));
		String type = q.p("commentType"), ref = q.p("referenceId"), content = q.p("commentContent");
		checkType(type);
		if (referenceName(type, ref) == null) {
			throw new Fail("评论对象不存在");
		}
		if (content == null) {
			throw new Fail("请输入评论内容");
		}
		if (content.length() > 250) {
			throw new Fail("评论内容不能超过250字");
		}
		Comment c = new Comment();
		c.serviceQuality = score(q.p("serviceQuality"), "服务质量");
		c.serviceAttitude = score(q.p("serviceAttitude"), "服务态度");
		c.serviceEnvironment = score(q.p("serviceEnvironment"), "服务环境");
		c.commentId = store.newId();
		c.userId = m.userId;
		c.commentType = type;
		c.referenceId = ref;
		c.commentContent = content;
		c.time = Store.now();
		c.images = new ArrayList<String>();
		for (Upload u : photos) {
			c.images.add(store.saveUpload(u));
		}
		comments.add(c);
	}

	void errorReport(Req q) {
		Member m = store.requireMember(q.p("userId"));
		String type = q.p("reportType"), object = q.p("reportObject"), ref = q.p("refferenceId");
		if (type == null || !type.matches("00[1-4]")) {
			throw new Fail("请选择纠错类型");
		}
		checkType(object);
		if (referenceName(object, ref) == null) {
			throw new Fail("纠错对象不存在");
		}
		if (q.p("content") == null) {
			throw new Fail("请输入纠错内容");
		}
		if (q.p("mobileNumber") == null) {
			throw new Fail("请输入联系电话");
		}
		Report r = new Report();
		r.reportId = store.newId();
		r.userId = m.userId;
		r.reportType = type;
		r.refferenceId = ref;
		r.reportObject = object;
		r.content = q.p("content");
		r.mobileNumber = q.p("mobileNumber");
		r.time = Store.now();
		reports.add(r);
	}

	// ------------------------------------------------------------------------------------------
	// Collections and shares

	private static Link find(List<Link> links, String userId, String type, String referenceId) {
		if (userId == null) {
			return null;
		}
		for (Link l : links) {
			if (l.userId.equals(userId) && l.type.equals(type) && l.referenceId.equals(referenceId)) {
				return l;
			}
		}
		return null;
	}

	/** Adds (or, for a repeat, refreshes) a link; returns whether it was new. */
	private boolean link(List<Link> links, String userId, String type, String referenceId) {
		Member m = store.requireMember(userId);
		checkType(type);
		if (referenceName(type, referenceId) == null) {
			throw new Fail("对象不存在");
		}
		Link l = find(links, m.userId, type, referenceId);
		boolean added = l == null;
		if (added) {
			l = new Link();
			l.linkId = store.newId();
			l.userId = m.userId;
			l.type = type;
			l.referenceId = referenceId;
			links.add(l);
		}
		l.time = Store.now();
		return added;
	}

	/** Removes the links of a comma-joined id list ("a,b," allowed). */
	private void unlink(List<Link> links, String userId, String type, String referenceIds) {
		Member m = store.requireMember(userId);
		checkType(type);
		if (referenceIds == null) {
			throw new Fail("请选择要删除的内容");
		}
		for (String id : referenceIds.split(",")) {
			Link l = find(links, m.userId, type, id.trim());
			if (l != null) {
				links.remove(l);
			}
		}
	}

	void collect(String userId, String type, String referenceId) {
		link(collections, userId, type, referenceId);
	}

	void uncollect(String userId, String type, String referenceIds) {
		unlink(collections, userId, type, referenceIds);
	}

	void share(String userId, String type, String referenceId) {
		link(shares, userId, type, referenceId);
	}

	void unshare(String userId, String type, String referenceIds) {
		unlink(shares, userId, type, referenceIds);
	}

	List<Map<String, Object>> searchCollection(String userId, String type, String referenceId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Link l : collections) {
			if (l.userId.equals(userId) && (type == null || l.type.equals(type))
					&& (referenceId == null || l.referenceId.equals(referenceId))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("collectionId", l.linkId);
				m.put("collectionType", l.type);
				m.put("referenceId", l.referenceId);
				m.put("userId", l.userId);
				list.add(m);
			}
		}
		return list;
	}

	/** The reference ids a user has linked with one type, newest first. */
	private List<String> linkedIds(List<Link> links, String userId, String type) {
		List<Link> chosen = new ArrayList<Link>();
		for (Link l : links) {
			if (l.userId.equals(userId) && l.type.equals(type)) {
				chosen.add(l);
			}
		}
		Collections.sort(chosen, Comparator.comparing((Link l) -> l.time).thenComparing(l -> Integer.parseInt(l.linkId)).reversed());
		List<String> ids = new ArrayList<String>();
		for (Link l : chosen) {
			ids.add(l.referenceId);
		}
		return ids;
	}

	List<Map<String, Object>> linkedStadiums(List<Link> links, Req q) {
		String userId = q.p("userId");
		if (userId == null) {
			return new ArrayList<Map<String, Object>>();
		}
		return stadiumList(linkedIds(links, store.requireMember(userId).userId, VENUE), q, userId);
	}

	List<Map<String, Object>> linkedTeachers(List<Link> links, Req q) {
		String userId = q.p("userId");
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (userId == null) {
			return list;
		}
		for (String id : linkedIds(links, store.requireMember(userId).userId, TEACHER)) {
			Member t = teacher(id);
			if (t != null) {
				list.add(teacherJson(t, homeStadium(t, null), origin, userId));
			}
		}
		return list;
	}

	List<Map<String, Object>> linkedCourses(List<Link> links, Req q) {
		String userId = q.p("userId");
		double[] origin = origin(q);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (userId == null) {
			return list;
		}
		for (String id : linkedIds(links, store.requireMember(userId).userId, COURSE)) {
			Course c = course(id);
			if (c != null) {
				list.add(courseJson(c, origin, userId));
			}
		}
		return list;
	}
}

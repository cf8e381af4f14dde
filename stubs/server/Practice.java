// Replacement of the app's backend (the letaiji server), which cannot be had. This file: practice
// records and everything computed from them: the user's last practice settings, the home
// counters, day/week/month figures, month and type statistics, record details and the leaderboard.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.Backend.Fail;
import server.Backend.Req;
import server.Store.Arts;
import server.Store.Member;
import server.Store.Record;

public class Practice {

	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
	static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("MM/dd");

	private final Store store;
	final List<Record> records = new ArrayList<Record>();

	Practice(Store store) {
		this.store = store;
		LocalDate today = LocalDate.now();
		for (Record r : store.seed.records) {
			if (r.recordId == null) {
				r.recordId = store.newId();
			}
			r.startTime = LocalDateTime.of(today.minusDays(r.daysAgo), LocalTime.parse(r.start));
			r.endTime = r.startTime.plusSeconds(Math.round(r.minutes * 60));
			records.add(r);
		}
	}

	private List<Record> of(String userId) {
		List<Record> list = new ArrayList<Record>();
		for (Record r : records) {
			if (r.userId.equals(userId)) {
				list.add(r);
			}
		}
		return list;
	}

	private Arts arts(Record r) {
		return store.arts.get(r.artsId);
	}

	private String artsName(Record r) {
		Arts a = arts(r);
		return a == null ? "" : a.artsName;
	}

	private String typeId(Record r) {
		Arts a = arts(r);
		return a == null ? "" : a.typeId;
	}

	private static double kcal(Record r) {
		return Store.parseDouble(r.actualExpendTotal, 0);
	}

	/** The seconds practised in the records. */
	private static long seconds(List<Record> list) {
		long seconds = 0;
		for (Record r : list) {
			seconds += r.seconds();
		}
		return seconds;
	}

	/** The kcal of the records, added up in list order. */
	private static double kcal(List<Record> list) {
		double kcal = 0;
		for (Record r : list) {
			kcal += kcal(r);
		}
		return kcal;
	}

	private static String hours(long seconds) {
		return Store.num(seconds / 3600.0, 2);
	}

	private static String minutes(long seconds) {
		return Store.num(seconds / 60.0, 1);
	}

	// ------------------------------------------------------------------------------------------
	// Submitting a session (api.md §8.3)

	void record(Req q) {
		Member m = store.requireMember(q.p("userId"));
		// The form is the arts id; the type follows from the form.
		String artsId = q.p("artsId");
		if (artsId == null || !store.arts.containsKey(artsId)) {
			throw new Fail("请选择功法");
		}
		if (q.p("diagramTypeId") != null && !q.p("diagramTypeId").equals(store.arts.get(artsId).typeId)) {
			throw new Fail("太极类型与功法不符");
		}
		String exerciseType = q.p("exerciseTypeId") == null ? "001" : q.p("exerciseTypeId");
		if (!exerciseType.equals("001") && !exerciseType.equals("002")) {
			throw new Fail("练习类型不正确");
		}
		String targetType = Store.s(q.p("targetTypeId"));
		if (exerciseType.equals("002") && !targetType.equals("001") && !targetType.equals("002")) {
			throw new Fail("请选择练习目标");
		}
		LocalDateTime start, end;
		try {
			start = LocalDateTime.parse(Store.s(q.p("startTime")), Store.TIME);
			end = LocalDateTime.parse(Store.s(q.p("endTime")), Store.TIME);
		} catch (DateTimeParseException e) {
			throw new Fail("练习时间格式不正确");
		}
		if (end.isBefore(start)) {
			throw new Fail("结束时间不能早于开始时间");
		}
		double actual = Store.parseDouble(q.p("actualExpendTotal"), q.p("actualExpendTotal") == null ? 0 : -1);
		if (actual < 0) {
			throw new Fail("消耗数据不正确");
		}
		Record r = new Record();
		r.recordId = store.newId();
		r.userId = m.userId;
		r.artsId = artsId;
		r.exerciseTypeId = exerciseType;
		r.targetTypeId = targetType;
		r.timeTotal = exerciseType.equals("002") ? Store.s(q.p("timeTotal")) : "";
		r.expendTotal = exerciseType.equals("002") ? Store.s(q.p("expendTotal")) : "";
		r.actualExpendTotal = Store.num(actual, 2);
		r.startTime = start;
		r.endTime = end;
		r.address = Store.s(q.p("address"));
		r.latitude = coordinate(q.p("latitude"));
		r.longitude = coordinate(q.p("longitude"));
		records.add(r);
	}

	private static String coordinate(String value) {
		return Double.isNaN(Store.parseDouble(value, Double.NaN)) ? "" : value;
	}

	/** The user's last submitted record (seed records count in file order), or null. */
	private Record latest(String userId) {
		List<Record> list = of(userId);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The last practice settings of the user document (api.md §2.10, M1). */
	void putLastPractice(String userId, Map<String, Object> u) {
		Record r = latest(userId);
		Arts a = r == null ? null : arts(r);
		u.put("artsId", a == null ? "" : a.artsId);
		u.put("artsName", a == null ? "" : a.artsName);
		u.put("diagramTypeId", a == null ? "" : a.typeId);
		u.put("diagramName", a == null ? "" : store.typeName(a.typeId));
		u.put("unitExpend", a == null ? "" : a.unitExpend);
		u.put("exerciseTypeId", r == null ? "" : r.exerciseTypeId);
		u.put("targetTypeId", r == null ? "" : r.targetTypeId);
		u.put("timeTotal", r == null ? "" : r.timeTotal);
		u.put("expendTotal", r == null ? "" : r.expendTotal);
	}

	/** The home counters of one user: days practised, sessions, minutes (the label says 分钟), kcal ("0" for guests). */
	void putCounters(String userId, Map<String, Object> m) {
		List<Record> list = of(userId);
		Set<LocalDate> days = new HashSet<LocalDate>();
		for (Record r : list) {
			days.add(r.startTime.toLocalDate());
		}
		m.put("day", String.valueOf(days.size()));
		m.put("number", String.valueOf(list.size()));
		m.put("timeTotal", minutes(seconds(list)));
		m.put("expendTotal", Store.num(kcal(list), 1));
	}

	// ------------------------------------------------------------------------------------------
	// My practice: day, week and month bars (api.md §8.4)

	/** The figures of the records started in [from, toExclusive); timeTotalHour is the running total. */
	private Map<String, Object> bucket(List<Record> list, LocalDate from, LocalDate toExclusive) {
		List<Record> inBucket = between(list, from, toExclusive);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		long seconds = seconds(inBucket);
		Record last = null;
		Set<LocalDate> days = new HashSet<LocalDate>();
		for (Record r : inBucket) {
			days.add(r.startTime.toLocalDate());
			if (last == null || !r.startTime.isBefore(last.startTime)) {
				last = r;
			}
		}
		m.put("artsName", last == null ? "" : artsName(last));
		m.put("diagramTypeId", last == null ? "" : typeId(last));
		m.put("diagramTypeName", last == null ? "" : store.typeName(typeId(last)));
		m.put("address", last == null ? "" : last.address);
		// a bar without practice has no hour value
		m.put("exerciseHour", inBucket.isEmpty() ? "" : hours(seconds));
		m.put("exerciseMin", minutes(seconds));
		m.put("timeTotalHour", hours(seconds(between(list, LocalDate.MIN, toExclusive))));
		m.put("timeTotal", minutes(seconds));
		m.put("actualExpendTotal", Store.num(kcal(inBucket), 2));
		m.put("days", String.valueOf(days.size()));
		return m;
	}

	private static List<Record> between(List<Record> list, LocalDate from, LocalDate toExclusive) {
		List<Record> chosen = new ArrayList<Record>();
		for (Record r : list) {
			LocalDate d = r.startTime.toLocalDate();
			if (!d.isBefore(from) && d.isBefore(toExclusive)) {
				chosen.add(r);
			}
		}
		return chosen;
	}

	Map<String, Object> myExercise(String userId) {
		Member member = store.requireMember(userId);
		List<Record> list = of(member.userId);
		ArrayList<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		ArrayList<Map<String, Object>> weeks = new ArrayList<Map<String, Object>>();
		ArrayList<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
		long seconds = seconds(list);
		if (!list.isEmpty()) {
			LocalDate first = null;
			for (Record r : list) {
				LocalDate d = r.startTime.toLocalDate();
				if (first == null || d.isBefore(first)) {
					first = d;
				}
			}
			LocalDate today = LocalDate.now();
			if (first.isAfter(today)) {
				first = today;
			}
			// days: the last 30 days at most, oldest first, the current day last
			LocalDate day = first.isBefore(today.minusDays(29)) ? today.minusDays(29) : first;
			for (; !day.isAfter(today); day = day.plusDays(1)) {
				Map<String, Object> m = bucket(list, day, day.plusDays(1));
				m.put("day", day.format(Store.DAY));
				m.put("month", day.format(MONTH));
				days.add(m);
			}
			// weeks (Monday to Sunday): the last 12 at most
			LocalDate thisWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			LocalDate firstWeek = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			LocalDate week = firstWeek.isBefore(thisWeek.minusWeeks(11)) ? thisWeek.minusWeeks(11) : firstWeek;
			for (; !week.isAfter(thisWeek); week = week.plusWeeks(1)) {
				Map<String, Object> m = bucket(list, week, week.plusWeeks(1));
				m.put("week", week.format(SHORT_DAY) + "-" + week.plusDays(6).format(SHORT_DAY));
				m.put("day", week.format(Store.DAY));
				weeks.add(m);
			}
			// months: the last 12 at most
			YearMonth thisMonth = YearMonth.from(today);
			YearMonth firstMonth = YearMonth.from(first);
			YearMonth month = firstMonth.isBefore(thisMonth.minusMonths(11)) ? thisMonth.minusMonths(11) : firstMonth;
			for (; !month.isAfter(thisMonth); month = month.plusMonths(1)) {
				Map<String, Object> m = bucket(list, month.atDay(1), month.plusMonths(1).atDay(1));
				m.put("month", month.format(MONTH));
				months.add(m);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", member.userId);
		data.put("timeTotal", String.valueOf(seconds));
		data.put("exerciseHour", hours(seconds));
		data.put("exerciseMin", minutes(seconds));
		data.put("expendTotal", Store.num(kcal(list), 2));
		data.put("days", days);
		data.put("weeks", weeks);
		data.put("months", months);
		return data;
	}

	// ------------------------------------------------------------------------------------------
	// Statistics (api.md §8.5, §8.6) and a record's detail (§8.7)

	private Map<String, Object> recordRow(Record r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("recordId", r.recordId);
		m.put("userId", r.userId);
		m.put("exerciseTypeId", r.exerciseTypeId);
		m.put("targetTypeId", Store.s(r.targetTypeId));
		m.put("artsName", artsName(r));
		m.put("diagramTypeId", typeId(r));
		m.put("diagramTypeName", store.typeName(typeId(r)));
		m.put("exerciseHour", hours(r.seconds()));
		m.put("exerciseMin", minutes(r.seconds()));
		m.put("actualExpendTotal", r.actualExpendTotal);
		m.put("day", r.startTime.toLocalDate().format(Store.DAY));
		m.put("month", r.startTime.format(MONTH));
		m.put("startTime", r.startTime.format(Store.TIME));
		m.put("endTime", r.endTime.format(Store.TIME));
		return m;
	}

	List<Map<String, Object>> monthStatistics(String userId) {
		Member member = store.requireMember(userId);
		TreeMap<YearMonth, List<Record>> byMonth = new TreeMap<YearMonth, List<Record>>(Collections.reverseOrder());
		for (Record r : of(member.userId)) {
			YearMonth month = YearMonth.from(r.startTime);
			if (!byMonth.containsKey(month)) {
				byMonth.put(month, new ArrayList<Record>());
			}
			byMonth.get(month).add(r);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<YearMonth, List<Record>> e : byMonth.entrySet()) {
			List<Record> inMonth = e.getValue();
			Collections.sort(inMonth, Comparator.comparing((Record r) -> r.startTime).reversed());
			long seconds = seconds(inMonth);
			List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
			for (Record r : inMonth) {
				days.add(recordRow(r));
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("userId", member.userId);
			m.put("month", e.getKey().format(MONTH));
			m.put("exerciseHour", hours(seconds));
			m.put("exerciseMin", minutes(seconds));
			m.put("actualExpendTotal", Store.num(kcal(inMonth), 2));
			m.put("days", days);
			list.add(m);
		}
		return list;
	}

	private static LocalDate day(String value, LocalDate otherwise) {
		return value == null ? otherwise : Store.parseDay(value, "日期格式不正确");
	}

	/** One row per tai chi form in the range, with its share of the total (expend 1 time, 2 kcal). */
	List<Map<String, Object>> typeStatistics(String userId, String startTime, String endTime, String expend) {
		Member member = store.requireMember(userId);
		YearMonth thisMonth = YearMonth.now();
		LocalDate from = day(startTime, thisMonth.atDay(1));
		LocalDate to = day(endTime, thisMonth.atEndOfMonth());
		if (to.isBefore(from)) {
			throw new Fail("开始日期不能晚于结束日期");
		}
		final boolean byKcal = "2".equals(expend);
		Map<String, List<Record>> byArts = new LinkedHashMap<String, List<Record>>();
		for (Record r : between(of(member.userId), from, to.plusDays(1))) {
			if (!byArts.containsKey(r.artsId)) {
				byArts.put(r.artsId, new ArrayList<Record>());
			}
			byArts.get(r.artsId).add(r);
		}
		double total = 0;
		List<Object[]> rows = new ArrayList<Object[]>();
		for (List<Record> group : byArts.values()) {
			long seconds = seconds(group);
			double kcal = kcal(group);
			double measure = byKcal ? kcal : seconds;
			total += measure;
			Record any = group.get(0);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("userId", member.userId);
			m.put("diagramTypeId", typeId(any));
			m.put("diagramTypeName", store.typeName(typeId(any)));
			m.put("artsName", artsName(any));
			m.put("exerciseHour", hours(seconds));
			m.put("timeTotal", minutes(seconds));
			m.put("expendTotal", Store.num(kcal, 2));
			m.put("actualExpendTotal", Store.num(kcal, 2));
			m.put("startTime", from.format(Store.DAY));
			m.put("endTime", to.format(Store.DAY));
			rows.add(new Object[] { measure, m });
		}
		Collections.sort(rows, Comparator.comparingDouble((Object[] row) -> -(Double) row[0]));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object[] row : rows) {
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) row[1];
			m.put("percent", total > 0 ? Store.num((Double) row[0] / total, 4) : "0");
			list.add(m);
		}
		return list;
	}

	Map<String, Object> detail(String recordId) {
		for (Record r : records) {
			if (r.recordId.equals(recordId)) {
				Map<String, Object> m = recordRow(r);
				m.put("timeTotal", Store.s(r.timeTotal));
				m.put("expendTotal", Store.s(r.expendTotal));
				m.put("exerciseExpendTotal", r.actualExpendTotal);
				m.put("address", Store.s(r.address));
				m.put("latitude", Store.s(r.latitude));
				m.put("longitude", Store.s(r.longitude));
				return m;
			}
		}
		throw new Fail("练习记录不存在");
	}

	// ------------------------------------------------------------------------------------------
	// Leaderboard (api.md §8.8)

	Map<String, Object> chart(String userId, String userLevel, String dateType, String pageNumber) {
		LocalDate today = LocalDate.now();
		LocalDate from;
		String type = dateType == null ? "1" : dateType;
		switch (type) {
		case "1":
			from = today;
			break;
		case "2":
			from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			break;
		case "3":
			from = today.withDayOfMonth(1);
			break;
		case "4":
			from = today.withDayOfYear(1);
			break;
		default:
			throw new Fail("排行时间类型不正确");
		}
		final Map<String, Long> seconds = new LinkedHashMap<String, Long>();
		for (Record r : between(records, from, LocalDate.MAX)) {
			Member m = store.member(r.userId);
			if (m == null || userLevel != null && !userLevel.equals(m.userLevel)) {
				continue;
			}
			Long sum = seconds.get(r.userId);
			seconds.put(r.userId, (sum == null ? 0 : sum) + r.seconds());
		}
		List<String> ranked = new ArrayList<String>(seconds.keySet());
		Collections.sort(ranked, (a, b) -> Long.compare(seconds.get(b), seconds.get(a)));
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (String id : Catalog.page(ranked, pageNumber)) {
			Map<String, Object> u = store.userJson(store.member(id));
			u.put("timeTotal", hours(seconds.get(id)));
			users.add(u);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		int position = userId == null ? -1 : ranked.indexOf(userId);
		data.put("ranking", position < 0 ? "" : String.valueOf(position + 1));
		data.put("userList", users);
		return data;
	}
}

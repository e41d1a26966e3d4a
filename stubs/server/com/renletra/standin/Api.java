package com.renletra.standin;

import static com.renletra.standin.Store.put;
import static com.renletra.standin.Store.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stand-in's routes, found by path alone (without regard to case), and the helpers they
 * share: the old app's {"root":{...}} envelope and its paging, the record views, the sessions,
 * the uploads and the files served back. The old app's JSON API is in {@link OldApi}, its SOAP
 * service in {@link Soap}, the new app's API in {@link NewApi}.
 */
class Api {
	interface H {
		Object go(Req r) throws Exception;
	}

	final Store store;
	private final Map<String, H> routes = new HashMap<>();

	Api(Store store) {
		this.store = store;
		OldApi.register(this);
		Soap.register(this);
		NewApi.register(this);
	}

	void on(String path, H h) {
		routes.put(path.toLowerCase(), h);
	}

	/** A path of the old API, under /api/. */
	void api(String path, H h) {
		on("/api/" + path, h);
	}

	MockResponse dispatch(RecordedRequest rq) {
		Req r = new Req(rq);
		synchronized (store) {
			try {
				H h = routes.get(r.path.toLowerCase());
				if (h != null) {
					Object out = h.go(r);
					return out instanceof MockResponse ? (MockResponse) out
							: new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(String.valueOf(out));
				}
				byte[] f = file(r.path);
				if (f != null) {
					String p = r.path.toLowerCase();
					return new MockResponse().setHeader("Content-Type", p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg")
							.setBody(new Buffer().write(f));
				}
				JSONObject page = store.find("page", "path", r.path);
				if (page != null) {
					return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
							.setBody("<html><head><title>" + s(page, "title") + "</title></head><body>" + s(page, "body") + "</body></html>");
				}
				return new MockResponse().setResponseCode(404).setBody("no such path on the stand-in: " + r.path);
			} catch (Exception e) {
				e.printStackTrace();
				return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
			}
		}
	}

	// ---- files -------------------------------------------------------------------------------

	/** Keeps an uploaded file and returns the relative name the app later asks the image host for. */
	String keep(Req r, String folder) {
		String name = r.fileName == null ? "file.jpg" : r.fileName;
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String path = "upload/" + folder + "/" + (store.files.size() + 1) + ext;
		store.files.put(path, r.file == null ? new byte[0] : r.file);
		return path;
	}

	/** A kept file by its path, also under the name_auto_W_H.ext variants that thumbnails use. */
	byte[] file(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		byte[] f = store.files.get(p);
		return f != null ? f : store.files.get(p.replaceAll("_auto_\\d+_\\d+(\\.\\w+)$", "$1"));
	}

	// ---- who is asking ---------------------------------------------------------------------

	/**
	 * The caller: the session of the token it sends (header or parameter Token/token, or the
	 * apptoken inside the new app's login cookie), else the last login, as on the one device.
	 */
	JSONObject me(Req r) {
		String uid = store.uidOf(first(r.header("Token"), r.p("token")));
		String cookie = r.cookies.get("_uf%2Bs");
		if (uid == null && cookie != null) {
			try {
				uid = store.uidOf(s(new JSONObject(java.net.URLDecoder.decode(cookie, "UTF-8")), "apptoken"));
			} catch (Exception ignored) {
				// not the login JSON
			}
		}
		if (uid == null) {
			uid = store.lastUid;
		}
		return uid == null ? null : store.find("user", "uid", uid);
	}

	static String first(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return "";
	}

	// ---- the old envelope ------------------------------------------------------------------

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject root(int ret, String msg, String errorcode, JSONObject data) {
		JSONObject root = o("errorcode", errorcode, "msg", msg, "ret", String.valueOf(ret));
		if (data != null) {
			put(root, "data", data);
		}
		return o("root", root);
	}

	static JSONObject ok(String msg) {
		return root(0, msg, "", o("hasnext", "0", "total", "0"));
	}

	static JSONObject err(int ret, String msg) {
		return root(ret, msg, "", null);
	}

	/** One record, under "item" or "Item" as the caller reads it. */
	static JSONObject one(String key, JSONObject item) {
		return root(0, "", "", o("hasnext", "0", "total", "1", key, item));
	}

	/**
	 * A page of rows: startindex is a 1-based row offset, the size is pageSite (or pageSize,
	 * PageSize, j). A page of one row gives item as an object, no rows give ret 5.
	 */
	static JSONObject page(Req r, List<JSONObject> rows, String spec) {
		int start = Math.max(1, r.i("startindex", r.i("i", 1)));
		boolean paged = r.params.containsKey("startindex") || r.params.containsKey("i");
		long size = r.i("pageSite", r.i("pageSize", r.i("j", paged ? 10 : Integer.MAX_VALUE)));
		int total = rows.size();
		if (total == 0) {
			return root(5, "没有记录", "", o("hasnext", "0", "total", "0", "item", new JSONArray()));
		}
		JSONArray items = new JSONArray();
		for (int k = start - 1; k < Math.min(total, start - 1 + size); k++) {
			items.put(put(pick(rows.get(k), spec), "rownumber", String.valueOf(k + 1)));
		}
		return root(0, "", "", o("hasnext", start - 1 + size < total ? "1" : "0", "total", String.valueOf(total),
				"item", items.length() == 1 ? items.opt(0) : items));
	}

	/** All rows, item always an array (for the callers that read it so). */
	static JSONObject all(List<JSONObject> rows, String spec) {
		JSONArray items = new JSONArray();
		for (JSONObject row : rows) {
			items.put(pick(row, spec));
		}
		return root(rows.isEmpty() ? 5 : 0, "", "", o("hasnext", "0", "total", String.valueOf(rows.size()), "item", items));
	}

	/** A list as the legacy XML made it: one element gives the object itself. */
	static Object oneOrMany(List<JSONObject> rows) {
		return rows.size() == 1 ? rows.get(0) : new JSONArray(rows);
	}

	/**
	 * The named fields of a record, found without regard to case; "out=src" takes out from the
	 * src field; absent fields give "". A name ending in # is a number (0 when absent), one
	 * ending in ? a boolean ("1" or "true" for true), for the new app's typed models.
	 */
	static JSONObject pick(JSONObject rec, String spec) {
		JSONObject out = new JSONObject();
		for (String f : spec.split(",")) {
			f = f.trim();
			int eq = f.indexOf('=');
			String name = eq < 0 ? f : f.substring(0, eq);
			char type = name.endsWith("#") || name.endsWith("?") ? name.charAt(name.length() - 1) : ' ';
			name = type == ' ' ? name : name.substring(0, name.length() - 1);
			String k = Store.key(rec, eq < 0 ? name : f.substring(eq + 1));
			Object v = k == null || rec.isNull(k) ? "" : rec.opt(k);
			if (type == '#') {
				double d = num(String.valueOf(v));
				v = d == Math.rint(d) ? (Object) (long) d : (Object) d;
			} else if (type == '?') {
				v = String.valueOf(v).equals("1") || String.valueOf(v).equalsIgnoreCase("true");
			}
			put(out, name, v);
		}
		return out;
	}

	static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A filter value: "" or "0" lets all pass; "a-b" (or a_b, a,b, a~b) is a range, 0 or nothing at either end meaning open; else equality. */
	static boolean match(String filter, String value) {
		if (filter.isEmpty() || filter.equals("0") || filter.equals("不限")) {
			return true;
		}
		String[] ab = filter.split("[-_,~]", -1);
		if (ab.length == 2) {
			double v = num(value), lo = num(ab[0]), hi = num(ab[1]);
			return v >= lo && (hi == 0 || v <= hi);
		}
		return filter.equals(value);
	}

	/** Distance in km between two points. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
		return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	/** Rows ordered by a field, as numbers when the field holds numbers (a version such as 2.1.0 is text). */
	static List<JSONObject> sorted(List<JSONObject> rows, String key, boolean desc) {
		List<JSONObject> l = new ArrayList<>(rows);
		Comparator<JSONObject> c = (a, b) -> s(a, key).matches("-?\\d*\\.?\\d+") && s(b, key).matches("-?\\d*\\.?\\d+")
				? Double.compare(num(s(a, key)), num(s(b, key))) : s(a, key).compareTo(s(b, key));
		Collections.sort(l, desc ? c.reversed() : c);
		return l;
	}

	static List<String> ids(String commaList) {
		List<String> l = new ArrayList<>();
		for (String s : commaList.split(",")) {
			if (!s.trim().isEmpty()) {
				l.add(s.trim());
			}
		}
		return l;
	}

	static boolean in(JSONObject rec, String key, String commaList) {
		return ids(commaList).contains(s(rec, key));
	}

	// ---- views: a record with the fields the app reads about it ----------------------------

	String areaName(String areaid) {
		JSONObject a = store.find("area", "areaid", areaid);
		return a == null ? "" : s(a, "areaname");
	}

	String district(String areaid) {
		JSONObject a = store.find("area", "areaid", areaid);
		if (a == null) {
			return "";
		}
		return s(a, "areadepth").equals("1") ? s(a, "areaname") : areaName(s(a, "parentid"));
	}

	String option(String kind, String id) {
		for (JSONObject o : store.where("option", x -> s(x, "kind").equals(kind) && s(x, "id").equals(id))) {
			return s(o, "name");
		}
		return "";
	}

	String cityName(String siteid) {
		JSONObject c = store.find("city", "siteid", siteid);
		return c == null ? "" : s(c, "sitename");
	}

	/** The favourite id the caller holds for a record of a kind, or "0". */
	String fid(JSONObject me, String kind, String id) {
		if (me == null) {
			return "0";
		}
		for (JSONObject f : store.where("fav", x -> s(x, "uid").equals(s(me, "uid")) && s(x, "kind").equals(kind) && s(x, "houseid").equals(id))) {
			return s(f, "fid");
		}
		return "0";
	}

	/** A second-hand or rental listing ("sale" / "rent") with its estate, areas, pictures, owner and the caller's favourite. */
	JSONObject listing(JSONObject rec, String kind, JSONObject me) {
		JSONObject v = copy(rec);
		JSONObject est = store.find("estate", "NewHouse01", s(rec, "communityid"));
		if (est != null) {
			putIfEmpty(v, "communityname", s(est, "NewHouse02"));
			putIfEmpty(v, "communityaddress", s(est, "NewHouse04"));
			putIfEmpty(v, "latitude", s(est, "lat"));
			putIfEmpty(v, "longitude", s(est, "lng"));
		}
		String areaid = s(rec, "areaid");
		JSONObject area = store.find("area", "areaid", areaid);
		put(v, "areaname", areaName(areaid));
		put(v, "dropqy", district(areaid));
		JSONArray areaids = new JSONArray();
		if (area != null && !s(area, "areadepth").equals("1")) {
			areaids.put(o("areadepth", "1", "areaid", s(area, "parentid"), "areaname", district(areaid)));
		}
		if (area != null) {
			areaids.put(o("areadepth", s(area, "areadepth"), "areaid", areaid, "areaname", s(area, "areaname")));
		}
		put(v, "areaids", o("area", areaids.length() == 1 ? areaids.opt(0) : areaids));
		// the new app's release screen finds the district and street it shows by their names
		StringBuilder nameList = new StringBuilder();
		for (int i = 0; i < areaids.length(); i++) {
			nameList.append(i > 0 ? "," : "").append(s(areaids.optJSONObject(i), "areaname"));
		}
		put(v, "areanamelist", nameList.toString());
		put(v, "housetype", option("housetype", s(rec, "house_type_id")));
		put(v, "c_name", option("housetype", s(rec, "house_type_id")));
		put(v, "websitename", cityName(s(rec, "websiteid")));
		JSONArray imgs = rec.optJSONArray("imgs") == null ? new JSONArray() : rec.optJSONArray("imgs");
		put(v, "imgurl", imgs.length() > 0 ? s(imgs.optJSONObject(0), "imgpath") : "");
		put(v, "piccount", String.valueOf(imgs.length()));
		put(v, "imgurls", o("img", imgs.length() == 1 ? imgs.opt(0) : imgs));
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < imgs.length(); i++) {
			paths.append(i > 0 ? "," : "").append(s(imgs.optJSONObject(i), "imgpath"));
		}
		put(v, "imgpathlist", paths.toString());
		put(v, "huxing", s(rec, "room") + "室" + s(rec, "parlor") + "厅" + s(rec, "toilet") + "卫");
		put(v, "louceng", s(rec, "floor") + "/" + s(rec, "floorcount"));
		JSONObject owner = store.find("user", "uid", s(rec, "uid"));
		if (owner != null) {
			putIfEmpty(v, "mobilephone", first(s(owner, "mobilephone"), s(owner, "Telephone")));
			putIfEmpty(v, "username", first(s(owner, "storename"), s(owner, "Name"), s(owner, "NetName")));
			put(v, "avatar", s(owner, "avatar"));
			put(v, "store", s(owner, "storename"));
			put(v, "usertypeid", s(owner, "UserTypeID"));
			JSONObject co = store.find("company", "IntermediaryID", s(owner, "intermediaryid"));
			put(v, "company", co == null ? "" : s(co, "Name"));
		}
		put(v, "fid", fid(me, kind, s(rec, "saleid")));
		if (kind.equals("rent")) {
			put(v, "renttypename", option("rentway", s(rec, "renttype")));
			put(v, "RentType", s(rec, "renttype"));
		}
		for (String date : new String[] { "refreshtime", "updatedate", "quashtime", "accomplishtime" }) {
			putIfEmpty(v, date, s(rec, "createdate"));
		}
		put(v, "txtXq", s(v, "communityname"));
		put(v, "txtSj", s(rec, "price"));
		put(v, "ID", s(rec, "saleid"));
		return v;
	}

	/** An estate (new-house project, also the second-hand listings' community) with its counts and names. */
	JSONObject estate(JSONObject rec) {
		JSONObject v = copy(rec);
		String id = s(rec, "NewHouse01");
		putIfEmpty(v, "NewHouse31", district(s(rec, "areaid")));
		put(v, "communityid", id);
		put(v, "areaname", areaName(s(rec, "areaid")));
		put(v, "parentareaname", district(s(rec, "areaid")));
		put(v, "hscount", String.valueOf(store.where("source", x -> s(x, "NewHouse01").equals(id)).size()));
		put(v, "esfNum", String.valueOf(store.where("sale", x -> s(x, "communityid").equals(id)).size()));
		put(v, "RentNum", String.valueOf(store.where("rent", x -> s(x, "communityid").equals(id)).size()));
		put(v, "PersonalCount", String.valueOf(store.where("user", x -> x.optJSONArray("houses") != null && x.optJSONArray("houses").toString().contains("\"" + id + "\"")).size()));
		JSONArray models = rec.optJSONArray("models") == null ? new JSONArray() : rec.optJSONArray("models");
		put(v, "huCount", String.valueOf(models.length()));
		JSONArray real = rec.optJSONArray("photos") == null ? new JSONArray() : rec.optJSONArray("photos");
		put(v, "sjCount", String.valueOf(real.length()));
		return v;
	}

	/** A new-house source (a consultant's listing) with its estate, consultant and pictures. */
	JSONObject source(JSONObject rec) {
		JSONObject v = copy(rec);
		JSONObject est = store.find("estate", "NewHouse01", s(rec, "NewHouse01"));
		JSONObject e = est == null ? new JSONObject() : estate(est);
		for (String k : new String[] { "NewHouse02", "NewHouse04", "NewHouse31", "areaname" }) {
			putIfEmpty(v, k, s(e, k));
		}
		put(v, "WebsiteID", s(e, "websiteid"));
		put(v, "newhousename", s(e, "NewHouse02"));
		put(v, "newhouseid", s(e, "NewHouse01"));
		put(v, "address", s(e, "NewHouse04"));
		put(v, "map04", s(e, "lat"));
		put(v, "map03", s(e, "lng"));
		put(v, "housemodel", s(rec, "SourceRoom") + "室" + s(rec, "SourceHall") + "厅" + s(rec, "SourceToilet") + "卫");
		JSONObject p = store.find("user", "uid", s(rec, "personalid"));
		if (p != null) {
			put(v, "PersonalName", s(p, "personalname"));
			for (String k : new String[] { "personalname", "personallogo", "personalmobile", "personalworkyear" }) {
				put(v, k, s(p, k));
			}
			put(v, "tel", s(p, "personalmobile"));
		}
		put(v, "sourcecount", String.valueOf(store.where("source", x -> s(x, "personalid").equals(s(rec, "personalid"))).size()));
		JSONArray pics = new JSONArray();
		String model = "";
		for (String picid : ids(s(rec, "pics"))) {
			JSONObject pic = store.find("pic", "picid", picid);
			if (pic != null) {
				pics.put(pick(pic, "picid,pic_url,pic_type,pic_name,pic_info"));
				model = model.isEmpty() || s(pic, "pic_type").equals("1") ? s(pic, "pic_url") : model;
			}
		}
		put(v, "sourceimgs", o("pic", pics.length() == 1 ? pics.opt(0) : pics));
		putIfEmpty(v, "SourceModelImg", model);
		put(v, "totalprice", String.valueOf(Math.round(num(s(rec, "sourcearea")) * num(s(rec, "SourceMarketPrice")) / 10000)));
		put(v, "housesourcename", s(rec, "sourcename"));
		// a source may be refreshed once a day
		put(v, "refresh", s(rec, "RefreshTime").startsWith(now().substring(0, 10)) ? "0" : "1");
		return v;
	}

	static void putIfEmpty(JSONObject v, String key, String value) {
		if (s(v, key).isEmpty()) {
			put(v, key, value);
		}
	}

	List<JSONObject> views(List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> view) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows) {
			out.add(view.apply(r));
		}
		return out;
	}

	/** Copies the request's parameters into a record, each under the record's own spelling; some are renamed on the way (from=to). */
	static void fill(JSONObject rec, Req r, String... renames) {
		Map<String, String> to = new HashMap<>();
		for (String rn : renames) {
			to.put(rn.substring(0, rn.indexOf('=')).toLowerCase(), rn.substring(rn.indexOf('=') + 1));
		}
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			String k = to.getOrDefault(e.getKey().toLowerCase(), e.getKey());
			if (!k.isEmpty()) {
				put(rec, k, e.getValue());
			}
		}
	}

	List<JSONObject> mine(String table, String key, JSONObject me, Predicate<JSONObject> more) {
		if (me == null) {
			return new ArrayList<>();
		}
		return store.where(table, x -> s(x, key).equals(s(me, "uid")) && more.test(x));
	}

	static List<String> list(String... s) {
		return java.util.Arrays.asList(s);
	}

	/** A value the app URL-encoded itself before sending, decoded once more. */
	static String dec(String s) {
		try {
			return java.net.URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}

/*
 * The EPGS part of the platform stand-in: the column tree, categories, media lists and details,
 * schedules, recommendation pages, local channels, config_me.xml and pictures. Every /epgs/{epg}/
 * call carries a token; one the stand-in did not hand out gets "invalid token".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Epgs {
	private Epgs() {
	}

	static Response route(Store store, Request req) throws Exception {
		String p = req.path;
		if (p.equals("/public/apk/config_me.xml")) {
			return Response.bytes("text/xml; charset=utf-8", store.configMe.replace("{HTTP}", store.httpAddress).getBytes(StandardCharsets.UTF_8));
		}
		if (p.startsWith("/img/") || p.startsWith("/public/columns/")) {
			return Response.bytes("image/png", Routes.png(p, 64, 36));
		}
		if (p.equals("/epgs/image/get")) {
			return Response.bytes("image/png", Routes.png(req.q("cid") + "@" + req.q("time"), 64, 36));
		}
		String[] parts = p.split("/", 4);
		if (parts.length < 4) {
			return Response.text(404, null);
		}
		if (store.userOfEpgsToken(req.q("token")) == null) {
			return Response.text(200, "invalid token");
		}
		switch ("/" + parts[3]) {
		case "/column/list":
			return Routes.json(Routes.absolute(store, Routes.GSON.toJsonTree(store.columns)));
		case "/column/sync":
			return columnSync(store);
		case "/category/list":
			return categoryList(store, req);
		case "/media/list":
			return mediaList(store, req);
		case "/media/detail":
			return mediaDetail(store, req);
		case "/media/guesslike":
			return guessLike(store, req);
		case "/epg/list":
			return epgList(store, req);
		case "/rcmb/get":
			return req.qi("id", -1) == 0 ? Routes.json(Routes.absolute(store, store.catalogue.get("home"))) : Response.text(200, "[]");
		case "/rcmb/model/get":
			return rcmbModel(store, req);
		case "/rcmb/v3/get":
			return rcmbV3(store, req);
		case "/play/url":
			return playUrl(store, req);
		case "/search/hotkeys":
			return Routes.json(store.catalogue.get("hotkeys"));
		case "/ad/list":
			return Response.text(200, "[]");
		case "/channel/location/list":
			return localChannels(store, req.q("cityCode"));
		default:
			return Response.text(404, null);
		}
	}

	private static Response columnSync(Store store) {
		JsonArray out = new JsonArray();
		synchronized (store) {
			store.syncs.forEach((id, sync) -> {
				JsonObject o = new JsonObject();
				o.addProperty("columnId", id);
				o.addProperty("sync", sync);
				out.add(o);
			});
		}
		return Routes.json(out);
	}

	private static boolean inCategory(JsonObject media, int categoryId) {
		for (JsonElement e : Store.array(media, "categoryIds")) {
			if (e.getAsInt() == categoryId) {
				return true;
			}
		}
		return false;
	}

	private static Response categoryList(Store store, Request req) {
		int columnId = req.qi("columnid", 0);
		if (store.column(columnId) == null) {
			return Response.text(200, "invalid columnid");
		}
		String type = req.q("type");
		String keyword = req.q("keyword");
		// Without pid the column's top categories, with it the sub-categories of that one.
		String pid = req.q("pid") == null ? "" : req.q("pid");
		JsonArray out = new JsonArray();
		for (JsonObject c : store.categories) {
			if (Store.num(c, "columnId") != columnId || (type != null && !type.equals(Store.str(c, "type")))
					|| (keyword != null && !Store.str(c, "title").contains(keyword)) || !pid.equals(Store.str(c, "pid"))) {
				continue;
			}
			JsonObject o = c.deepCopy();
			int total = 0;
			for (JsonObject m : store.media) {
				if (inCategory(m, Store.num(c, "id"))) {
					total++;
				}
			}
			o.addProperty("total", total);
			out.add(o);
		}
		return Routes.json(Routes.absolute(store, out));
	}

	/** The fields of a list entry; detail() adds the urls. */
	private static JsonObject summary(JsonObject m) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "columnId", "meta", "type", "title", "description", "provider", "copyright", "tag",
				"score", "totalSerial", "curSerial", "playCount", "likeCount", "timeLen", "price" }) {
			if (m.has(k)) {
				o.add(k, m.get(k));
			}
		}
		String id = Store.str(m, "id");
		o.addProperty("image", "/img/m" + id + ".png");
		o.addProperty("poster", "/img/p" + id + ".png");
		o.addProperty("thumbnail", "/img/t" + id + ".png");
		String link = m.has("newsUrl") ? Store.str(m, "newsUrl") : m.has("eventUrl") ? Store.str(m, "eventUrl") : null;
		if (link != null) {
			o.addProperty("rcmUrl", link);
		}
		return o;
	}

	private static boolean matches(JsonObject m, Request req) {
		int columnId = req.qi("columnid", 0);
		if (columnId != 0 && Store.num(m, "columnId") != columnId) {
			return false;
		}
		String meta = req.q("meta");
		if (meta != null && !meta.isEmpty() && !("|" + meta + "|").contains("|" + Store.num(m, "meta") + "|")) {
			return false;
		}
		String category = req.q("categoryid");
		if (category != null && !category.isEmpty() && !"0".equals(category)) {
			try {
				if (!inCategory(m, Integer.parseInt(category))) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		String[][] contains = { { "title", "title" }, { "actor", "actor" }, { "director", "director" }, { "area", "area" } };
		for (String[] c : contains) {
			String v = req.q(c[0]);
			if (v != null && !v.isEmpty() && !Store.str(m, c[1]).contains(v)) {
				return false;
			}
		}
		String year = req.q("year");
		if (year != null && !year.isEmpty() && !year.equals(Store.str(m, "year"))) {
			return false;
		}
		for (String key : new String[] { "tag", "keyword" }) {
			String v = req.q(key);
			if (v != null && !v.isEmpty() && !(Store.str(m, "title") + " " + Store.str(m, "actor") + " " + Store.str(m, "description")
					+ " " + Store.str(m, "tag")).contains(v)) {
				return false;
			}
		}
		return true;
	}

	static Comparator<JsonObject> order(String sort) {
		if ("chnlnum".equals(sort)) {
			return Comparator.comparingInt(m -> Store.num(m, "chnlnum"));
		}
		if ("popular".equals(sort)) {
			return Comparator.comparingInt((JsonObject m) -> Store.num(m, "playCount")).reversed();
		}
		if ("time".equals(sort)) {
			return Comparator.comparingInt((JsonObject m) -> Store.num(m, "year")).reversed();
		}
		if ("score".equals(sort)) {
			return Comparator.comparingInt((JsonObject m) -> Store.num(m, "score")).reversed();
		}
		return (a, b) -> 0;
	}

	/** pageindex counts from 0; a pagesize of 0 returns everything. */
	static JsonObject page(List<JsonElement> all, int pageIndex, int pageSize) {
		int size = pageSize <= 0 ? Math.max(1, all.size()) : pageSize;
		JsonObject o = new JsonObject();
		o.addProperty("pageindex", pageIndex);
		o.addProperty("pagesize", size);
		o.addProperty("totalcount", all.size());
		o.addProperty("pagecount", (all.size() + size - 1) / size);
		JsonArray list = new JsonArray();
		for (int i = pageIndex * size; i < Math.min(all.size(), (pageIndex + 1) * size); i++) {
			list.add(all.get(i));
		}
		o.add("list", list);
		return o;
	}

	private static Response mediaList(Store store, Request req) {
		int columnId = req.qi("columnid", 0);
		if (columnId != 0 && store.column(columnId) == null) {
			return Response.text(200, "invalid columnid");
		}
		// A ranking column (type K) and the series-tracking column (type I) hold no titles of their
		// own: the first ranks every on-demand title by plays, the second lists the series still airing.
		String type = columnId == 0 ? "" : Store.str(store.column(columnId), "type");
		boolean ranking = "K".equals(type);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : store.media) {
			if (ranking ? Store.num(m, "meta") != 0 && Store.num(m, "meta") != 20
					: "I".equals(type) ? Store.num(m, "curSerial") < Store.num(m, "totalSerial") : matches(m, req)) {
				found.add(m);
			}
		}
		found.sort(order(ranking ? "popular" : req.q("sort")));
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject m : found) {
			list.add(summary(m));
		}
		return Routes.json(Routes.absolute(store, page(list, req.qi("pageindex", 0), req.qi("pagesize", 0))));
	}

	/** The media with its urls: one per episode and quality, mop://{id}/{serial}?quality={q}. */
	static JsonObject detail(JsonObject m, int pageIndex, int pageSize, String serial) {
		JsonObject o = summary(m);
		int episodes = Math.max(1, Store.num(m, "curSerial"));
		int[] qualities = Store.num(m, "meta") == 0 || Store.num(m, "meta") == 5 || Store.num(m, "meta") == 7 ? new int[] { 2 } : new int[] { 1, 2, 3 };
		String id = Store.str(m, "id");
		List<JsonElement> urls = new ArrayList<>();
		for (int s = 1; s <= episodes; s++) {
			if (serial != null && !serial.isEmpty() && !serial.equals(String.valueOf(s))) {
				continue;
			}
			for (int q : qualities) {
				JsonObject u = new JsonObject();
				u.addProperty("serial", s);
				u.addProperty("title", episodes > 1 ? Store.str(m, "title") + " 第" + s + "集" : Store.str(m, "title"));
				u.addProperty("url", Store.num(m, "meta") == 20 ? Store.str(o, "rcmUrl") : "mop://" + id + "/" + s + "?quality=" + q);
				u.addProperty("quality", q);
				u.addProperty("programId", id + "-" + s);
				u.addProperty("thumbnail", "/img/t" + id + "-" + s + ".png");
				u.addProperty("hdId", id + "-" + s + "-hd");
				u.addProperty("sdId", id + "-" + s + "-sd");
				urls.add(u);
			}
		}
		JsonObject paged = page(urls, pageIndex, pageSize);
		o.add("urls", paged.get("list"));
		o.addProperty("pagecount", pageSize <= 0 ? 0 : paged.get("pagecount").getAsInt());
		return o;
	}

	/**
	 * The stream of a mop:// play address: paid titles (price > 0) are refused, as nobody has paid;
	 * a live channel's time-shift (playseek) starts that many seconds back.
	 */
	private static Response playUrl(Store store, Request req) {
		String mop = req.q("mop");
		String[] path = mop == null || !mop.startsWith("mop://") ? new String[0] : mop.substring(6).split("[/?]");
		JsonObject m = path.length < 2 ? null : store.media(path[0]);
		if (m == null) {
			return Response.text(200, "invalid mop");
		}
		if (Store.num(m, "price") > 0) {
			return Response.text(200, "invalid unpaid");
		}
		String quality = mop.contains("quality=") ? mop.substring(mop.indexOf("quality=") + 8) : "2";
		JsonObject o = new JsonObject();
		o.addProperty("url", "http://" + store.httpAddress + "/stream/" + path[0] + "/" + path[1] + "_" + quality + ".ts"
				+ (req.q("playseek") != null ? "?playseek=" + req.q("playseek") : ""));
		return Routes.json(o);
	}

	private static Response mediaDetail(Store store, Request req) {
		JsonObject m = store.media(req.q("mediaid"));
		if (m == null) {
			return Response.text(200, "invalid mediaid");
		}
		return Routes.json(Routes.absolute(store, detail(m, req.qi("pageindex", 0), req.qi("pagesize", 0), req.q("serial"))));
	}

	/** The most played VOD titles, for anyone. */
	private static Response guessLike(Store store, Request req) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : store.media) {
			int meta = Store.num(m, "meta");
			if (meta >= 1 && meta <= 4) {
				found.add(m);
			}
		}
		found.sort(order("popular"));
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject m : found) {
			list.add(summary(m));
		}
		return Routes.json(Routes.absolute(store, page(list, req.qi("pageindex", 0), req.qi("pagesize", 0))));
	}

	/** The channel's schedule template repeated from local midnight of the asked day, for days days. */
	private static Response epgList(Store store, Request req) {
		JsonObject m = store.media(req.q("mediaid"));
		if (m == null || !m.has("schedule")) {
			return Response.text(200, "invalid mediaid");
		}
		long utc = Long.parseLong(req.q("utc") == null ? String.valueOf(System.currentTimeMillis()) : req.q("utc"));
		int days = Math.max(1, req.qi("days", 1));
		ZoneId zone = ZoneId.systemDefault();
		long start = LocalDate.ofInstant(java.time.Instant.ofEpochMilli(utc), zone).atStartOfDay(zone).toInstant().toEpochMilli();
		long end = start + days * 24L * 3600 * 1000;
		JsonArray template = store.catalogue.getAsJsonObject("schedules").getAsJsonArray(Store.str(m, "schedule"));
		JsonArray out = new JsonArray();
		long t = start;
		for (int i = 0; t < end; i++) {
			JsonArray slot = template.get(i % template.size()).getAsJsonArray();
			long next = Math.min(end, t + slot.get(1).getAsLong() * 60000);
			JsonObject e = new JsonObject();
			e.addProperty("title", slot.get(0).getAsString());
			e.addProperty("utcMs", t);
			e.addProperty("endUtcMs", next);
			out.add(e);
			t = next;
		}
		return Routes.json(out);
	}

	private static Response rcmbModel(Store store, Request req) {
		int columnId = req.qi("columnid", 0);
		if (store.column(columnId) == null) {
			return Response.text(200, "invalid columnid");
		}
		JsonElement page = store.catalogue.getAsJsonObject("recommend").get(columnId + "/" + req.qi("code", 0));
		if (page == null) {
			return Response.text(200, "[]");
		}
		JsonArray out = new JsonArray();
		out.add(Routes.absolute(store, page));
		return Routes.json(out);
	}

	private static Response rcmbV3(Store store, Request req) {
		JsonElement ids = store.catalogue.getAsJsonObject("rcmbv3").get(req.q("rcmbId"));
		if (ids == null) {
			return Response.text(200, "invalid rcmbId");
		}
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement id : ids.getAsJsonArray()) {
			JsonObject m = store.media(id.getAsString());
			JsonObject item = new JsonObject();
			item.addProperty("title", Store.str(m, "title"));
			item.addProperty("thumbnailUrl", "/img/t" + id.getAsString() + ".png");
			item.addProperty("imageUrl", "/img/m" + id.getAsString() + ".png");
			item.addProperty("posterUrl", "/img/p" + id.getAsString() + ".png");
			item.addProperty("type", 3);
			JsonObject values = new JsonObject();
			values.addProperty("columnId", Store.num(m, "columnId"));
			values.addProperty("meta", Store.num(m, "meta"));
			values.addProperty("mediaId", id.getAsString());
			values.addProperty("price", Store.num(m, "price"));
			values.addProperty("score", Store.num(m, "score"));
			values.addProperty("copyright", Store.str(m, "copyright"));
			item.add("values", values);
			items.add(item);
		}
		JsonObject page = page(items, req.qi("pageindex", 0), req.qi("pagesize", 0));
		page.remove("pageindex");
		page.remove("pagesize");
		JsonArray out = new JsonArray();
		out.add(Routes.absolute(store, page));
		return Routes.json(out);
	}

	private static Response localChannels(Store store, String cityCode) {
		JsonArray out = new JsonArray();
		for (JsonObject m : store.media) {
			if (cityCode != null && !cityCode.isEmpty() && cityCode.equals(Store.str(m, "areaCode"))) {
				JsonObject o = new JsonObject();
				o.addProperty("mediaId", Store.str(m, "id"));
				out.add(o);
			}
		}
		return Routes.json(out);
	}
}

/*
 * The event part of the platform stand-in (the EPX's activity paths, which need no access token):
 * template events and their look, entries and their pictures, sign-ups, likes (one per user and
 * entry), votes (one per user and entry, none once an event's voting is over), comments (refused
 * when they hold a banned word) and the voter details saved for a user.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Activities {
	private Activities() {
	}

	static Response route(Store store, Request req) throws Exception {
		JsonObject body = Routes.body(req);
		synchronized (store) {
			switch (req.path) {
			case "/epgx/activity/mould/list":
				return Routes.coded(100, Routes.absolute(store, store.catalogue.get("events")));
			case "/epgx/activity/mould/info": {
				JsonObject event = event(store, req.qi("mouldId", 0), req.qi("columnID", 0));
				if (event == null) {
					return Routes.coded(404, null);
				}
				JsonObject data = new JsonObject();
				data.add("temp", event);
				data.add("ui", event.get("ui"));
				return Routes.coded(100, Routes.absolute(store, data));
			}
			case "/epgx/activity/entered/list": {
				JsonObject event = event(store, req.qi("mouldId", 0), req.qi("columnID", 0));
				int entered = req.qi("userEnteredId", 0);
				JsonArray list = new JsonArray();
				for (JsonObject entry : store.entries) {
					if (event != null && Store.num(entry, "mouldId") == Store.num(event, "mouldId")
							&& (entered <= 0 || Store.num(entry, "id") == entered)) {
						if (entered > 0 && "true".equals(req.q("visit"))) {
							entry.addProperty("visits", Store.num(entry, "visits") + 1);
						}
						list.add(entry);
					}
				}
				return Routes.coded(100, Routes.absolute(store, list));
			}
			case "/epgx/activity/entered/imagelist": {
				JsonArray pictures = new JsonArray();
				JsonObject entry = store.entry(req.qi("userEnteredId", 0));
				for (JsonElement image : entry == null ? new JsonArray() : Store.array(entry, "images")) {
					JsonObject picture = new JsonObject();
					picture.add("imageUrl", image);
					pictures.add(picture);
				}
				return Routes.json(Routes.absolute(store, pictures));
			}
			case "/epgx/activity/entered/signUp": {
				String user = text(body, "userId");
				JsonObject event = event(store, 0, body.has("columnID") ? body.get("columnID").getAsInt() : 0);
				if (event == null || Store.num(event, "votedsState") == 0) {
					return message(404, "活动不在报名期");
				}
				if (user.isEmpty() || "vendor".equals(user) || text(body, "name").isEmpty()) {
					return message(400, "报名信息不完整");
				}
				JsonObject entry = new JsonObject();
				int number = 1, id = 1;
				for (JsonObject e : store.entries) {
					id = Math.max(id, Store.num(e, "id") + 1);
					if (Store.num(e, "mouldId") == Store.num(event, "mouldId")) {
						number++;
					}
				}
				entry.addProperty("id", id);
				entry.add("mouldId", event.get("mouldId"));
				entry.add("columnId", event.get("columnId"));
				entry.addProperty("userId", user);
				entry.addProperty("mediaId", "");
				entry.addProperty("number", number);
				for (String key : new String[] { "name", "birthday", "parentName", "tell", "idCard", "explanation", "title" }) {
					entry.addProperty(key, text(body, key));
				}
				store.entries.add(entry);
				return message(100, "报名成功");
			}
			case "/epgx/activity/likes/isLike":
				return Routes.coded(100, new JsonPrimitive(
						store.likes.contains(text(body, "userId") + "|" + text(body, "userEnteredId")) ? 1 : 0));
			case "/epgx/activity/likes/like": {
				JsonObject entry = store.entry(body.has("userEnteredId") ? body.get("userEnteredId").getAsInt() : 0);
				if (entry == null) {
					return message(404, "选手不存在");
				}
				if (!store.likes.add(text(body, "userId") + "|" + Store.num(entry, "id"))) {
					return message(101, "您已经点过赞了");
				}
				entry.addProperty("likes", Store.num(entry, "likes") + 1);
				return message(100, "点赞成功");
			}
			case "/epgx/activity/voteds/voteds": {
				JsonObject entry = store.entry(body.has("userEnteredId") ? body.get("userEnteredId").getAsInt() : 0);
				if (entry == null) {
					return message(404, "选手不存在");
				}
				if (Store.num(event(store, Store.num(entry, "mouldId"), 0), "votedsState") == 0) {
					return message(111, "投票已结束");
				}
				if (!store.votes.add(text(body, "userId") + "|" + Store.num(entry, "id"))) {
					return message(112, "您已经投过票了");
				}
				entry.addProperty("voteds", Store.num(entry, "voteds") + 1);
				return message(100, "投票成功");
			}
			case "/epgx/activity/voteinfo/list": {
				JsonElement list = store.catalogue.getAsJsonObject("voters").get(req.q("userId"));
				return Routes.coded(100, list == null ? new JsonArray() : list);
			}
			case "/epgx/media/comments/listActivity": {
				List<JsonObject> all = store.comments(req.qi("userEnteredId", 0));
				int size = Math.max(1, req.qi("pagesize", 30));
				int page = Math.max(1, req.qi("pageindex", 1));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
					list.add(all.get(i));
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("totalPageCount", (all.size() + size - 1) / size);
				reply.addProperty("totalRecord", all.size());
				reply.add("list", list);
				return Routes.json(reply);
			}
			case "/epgx/media/comments/addActivity": {
				String content = URLDecoder.decode(text(body, "content"), "UTF-8");
				for (JsonElement word : store.catalogue.getAsJsonArray("bannedWords")) {
					if (content.contains(word.getAsString())) {
						return message(-9, "评论包含违规内容");
					}
				}
				if (content.trim().isEmpty() || store.entry(body.has("userEnteredId") ? body.get("userEnteredId").getAsInt() : 0) == null) {
					return message(400, "评论无效");
				}
				JsonObject comment = new JsonObject();
				comment.addProperty("user", text(body, "user"));
				comment.addProperty("nickName", text(body, "nickName"));
				comment.addProperty("content", URLEncoder.encode(content, "UTF-8"));
				comment.addProperty("createUtc", System.currentTimeMillis());
				store.comments(body.get("userEnteredId").getAsInt()).add(0, comment);
				return message(100, "评论成功");
			}
			default:
				return Routes.coded(404, null);
			}
		}
	}

	/** The event with that mouldId, or (mouldId 0) the one of that column. */
	private static JsonObject event(Store store, int mouldId, int columnId) {
		for (JsonElement e : store.catalogue.getAsJsonArray("events")) {
			JsonObject event = e.getAsJsonObject();
			if (mouldId > 0 ? Store.num(event, "mouldId") == mouldId : Store.num(event, "columnId") == columnId) {
				return event;
			}
		}
		return null;
	}

	private static String text(JsonObject body, String key) {
		return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
	}

	private static Response message(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return Routes.json(o);
	}
}

/*
 * The EPX part of the platform stand-in (interaction server): access tokens, user profiles, area
 * codes, push ids, group messages and cameras. Calls other than token/get need an ACCESS_TOKEN
 * it handed out; others get code 401.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Epx {
	private Epx() {
	}

	static Response route(Store store, Request req) throws Exception {
		if (req.path.equals("/epgx/token/get")) {
			String user = store.userOfEpgsToken(req.q("token"));
			// The vendor's token (the app's default one, or a guest's) gets a known user's: the app asks so
			// for a saved account at start, before that account's login.
			if ("vendor".equals(user) && store.user(req.q("user")) != null) {
				user = req.q("user");
			}
			if (user == null || !user.equals(req.q("user"))) {
				return Routes.coded(401, null);
			}
			String token = store.newToken("epx");
			synchronized (store) {
				store.epxTokens.put(token, user);
			}
			JsonObject data = new JsonObject();
			data.addProperty("access_token", token);
			data.addProperty("expires_in", 3600);
			return Routes.coded(100, data);
		}
		String tokenUser;
		synchronized (store) {
			tokenUser = store.epxTokens.get(req.q("ACCESS_TOKEN"));
		}
		if (tokenUser == null) {
			return Routes.coded(401, null);
		}
		JsonObject body = Routes.body(req);
		switch (req.path) {
		case "/epgx/users/getInfo": {
			JsonObject user = store.user(req.q("userId"));
			if (user == null) {
				return Routes.coded(404, null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("nickName", Store.str(user, "nickName"));
			data.addProperty("photo", Store.str(user, "photo"));
			return Routes.coded(100, Routes.absolute(store, data));
		}
		case "/epgx/users/setInfo": {
			JsonObject user = store.user(req.q("userId"));
			if (user == null || req.q("nickName") == null || req.q("nickName").isEmpty()) {
				return Routes.coded(404, null);
			}
			user.addProperty("nickName", req.q("nickName"));
			return Routes.coded(100, null);
		}
		case "/epgx/users/getAreaCode": {
			JsonObject user = store.user(body.has("mobile") ? body.get("mobile").getAsString() : null);
			if (user == null || Store.str(user, "areaCode").isEmpty()) {
				return Routes.coded(404, null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("areaCode", Store.str(user, "areaCode"));
			return Routes.coded(100, data);
		}
		case "/epgx/users/pushId":
			synchronized (store) {
				JsonObject user = store.user(tokenUser);
				if (user != null && body.has("regId")) {
					user.addProperty("pushId", body.get("regId").getAsString());
				}
			}
			return Routes.coded(100, null);
		case "/epgx/message/list": {
			JsonElement list = store.catalogue.getAsJsonObject("messages").get(req.q("groupId"));
			return Routes.coded(100, list == null ? new JsonArray() : list);
		}
		case "/epgx/camera/list": {
			JsonElement list = store.catalogue.getAsJsonObject("cameras").get(req.q("userId"));
			return Routes.coded(100, list == null ? new JsonArray() : list);
		}
		case "/epgx/camera/current": {
			JsonElement list = store.catalogue.getAsJsonObject("cameras").get(req.q("userId"));
			if (list == null || list.getAsJsonArray().size() == 0) {
				return Routes.coded(404, null);
			}
			return Routes.coded(100, list.getAsJsonArray().get(0));
		}
		default:
			return Routes.coded(404, null);
		}
	}
}

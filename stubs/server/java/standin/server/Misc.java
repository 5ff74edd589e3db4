/*
 * The platform stand-in's smaller servers: SMPL (account checks), the file server (uploads), the
 * multiscreen server (set-top boxes) and the log servers, which keep what they receive.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Misc {
	/** The key the app and the Wi-Fi portal share. */
	private static final byte[] PORTAL_KEY = "ENCRYPT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
	/** The key and IV the app's free-pack claims are encrypted with. */
	private static final byte[] FLOW_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
	private static final byte[] FLOW_IV = "YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8);
	/** The operator's number that one-pass registration messages go to. */
	static final String SMS_GATEWAY = "10690000";

	private Misc() {
	}

	static Response route(Store store, Request req) throws Exception {
		String p = req.path;
		if (p.startsWith("/logs/") || p.startsWith("/clent/info/") || p.startsWith("/epgx/playlogupload/")) {
			store.logs.add(new String[] { p, req.body.length > 0 ? req.text() : req.query.toString() });
			return Response.text(200, "ok");
		}
		if (p.startsWith("/stream/")) {
			// An empty MPEG transport stream: null packets only.
			byte[] ts = new byte[188 * 4];
			for (int i = 0; i < ts.length; i += 188) {
				ts[i] = 0x47;
				ts[i + 1] = 0x1F;
				ts[i + 2] = (byte) 0xFF;
				ts[i + 3] = 0x10;
			}
			return Response.bytes("video/mp2t", ts);
		}
		if (p.equals("/upgrades/uhd/android-phone/config.ini")) {
			// The latest release, as key=value lines.
			StringBuilder ini = new StringBuilder("[upgrade]\n");
			for (Map.Entry<String, JsonElement> e : store.catalogue.getAsJsonObject("upgrade").entrySet()) {
				String v = e.getValue().getAsString();
				ini.append(e.getKey()).append('=').append(v.startsWith("/") ? "http://" + store.httpAddress + v : v).append('\n');
			}
			return Response.bytes("text/plain; charset=utf-8", ini.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (p.startsWith("/news/") || p.startsWith("/event/")) {
			// A news item's or an event's web page: its title and text.
			JsonObject m = store.media(p.substring(p.indexOf('/', 1) + 1).replace(".html", ""));
			if (m == null) {
				return Response.text(404, "not found");
			}
			String html = "<html><body><h1>" + Store.str(m, "title") + "</h1><p>" + Store.str(m, "description") + "</p></body></html>";
			return Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
		if (p.startsWith("/multiscreen/")) {
			return multiscreen(store, req);
		}
		switch (p) {
		case "/uis/index.php/Sinkiang/Flow/getFlowPackageSevenDay": {
			// The free 7-day pack, once for each local telecom user.
			JsonObject user = store.userByMobile(flowPhone(req.q("phone")));
			JsonObject o = new JsonObject();
			o.addProperty("status", 0);
			if (user == null || !"1".equals(Store.str(user, "isLocal"))) {
				o.addProperty("message", "no-telecom-user");
			} else if (!store.freeFlows.add(Store.str(user, "mobile"))) {
				o.addProperty("message", "not-repeat-get");
			} else {
				o.addProperty("status", 1);
			}
			return Routes.json(o);
		}
		case "/uis/index.php/Sinkiang/Flow/bugDirectionalFlowForeUHD": {
			// Nobody pays here: the pack is ordered and refused unpaid.
			store.orders.add(new String[] { req.q("phone"), "flow" + req.q("type") });
			JsonObject o = new JsonObject();
			o.addProperty("status", 0);
			o.addProperty("message", "unpaid");
			return Routes.json(o);
		}
		case "/smpapi/euhd/validate": {
			JsonObject body = Routes.body(req);
			if (!body.has("MainSn") || body.get("MainSn").getAsString().isEmpty()) {
				return Routes.coded(400, null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("RETURNCODE", "0");
			data.addProperty("MESSAGE", "宽带账号校验通过：" + body.get("MainSn").getAsString());
			JsonObject o = new JsonObject();
			o.addProperty("code", 100);
			o.addProperty("data", data.toString());
			return Routes.json(o);
		}
		case "/smpapi/token": {
			if (req.q("clientid") == null || req.q("secret") == null) {
				return Routes.coded(401, null);
			}
			JsonObject token = new JsonObject();
			token.addProperty("access_token", store.newToken("smpl"));
			store.smplTokens.add(token.get("access_token").getAsString());
			return Routes.coded(100, token);
		}
		case "/smpapi/users/resetPassword": {
			// A new password for a mobile's account, proven by the code last texted to it.
			JsonObject body = Routes.body(req);
			synchronized (store) {
				JsonObject user = store.userByMobile(body.has("mobile") ? body.get("mobile").getAsString() : null);
				if (user == null) {
					return Routes.coded(104, null);
				}
				String code = store.phoneCodes.get(user.get("mobile").getAsString());
				if (code == null || !body.has("code") || !code.equals(body.get("code").getAsString()) || !body.has("password")) {
					return Routes.coded(101, null);
				}
				user.addProperty("password", body.get("password").getAsString());
			}
			return Routes.coded(100, null);
		}
		case "/smpapi/sms/token": {
			// A one-pass registration: the token to text to the gateway's number.
			JsonObject data = new JsonObject();
			data.addProperty("token", store.newToken("reg"));
			data.addProperty("number", SMS_GATEWAY);
			synchronized (store) {
				store.smsTokens.put(data.get("token").getAsString(), "");
			}
			return Routes.coded(100, data);
		}
		case "/smpapi/sms/result": {
			// 100 with the account once the token's message came, 101 while it has not, 104 for no such token.
			synchronized (store) {
				String account = store.smsTokens.get(req.q("token"));
				if (account == null || account.isEmpty()) {
					return Routes.coded(account == null ? 104 : 101, null);
				}
				JsonObject data = new JsonObject();
				data.addProperty("userId", account);
				data.addProperty("password", store.user(account).get("password").getAsString());
				return Routes.coded(100, data);
			}
		}
		case "/sms/receive": {
			// The operator's gateway hands on a text message (from, to, text): "REG <token>" to the
			// registration number makes the sender's mobile an account, or finds the one it has.
			String[] words = req.q("text") == null ? new String[0] : req.q("text").trim().split("\\s+");
			synchronized (store) {
				if (!SMS_GATEWAY.equals(req.q("to")) || words.length != 2 || !"REG".equals(words[0]) || !"".equals(store.smsTokens.get(words[1]))
						|| req.q("from") == null || !req.q("from").matches("1\\d{10}")) {
					return Response.text(400, null);
				}
				JsonObject user = store.userByMobile(req.q("from"));
				if (user == null) {
					user = new JsonObject();
					user.addProperty("user", req.q("from"));
					user.addProperty("password", store.newCode());
					user.addProperty("mobile", req.q("from"));
					user.addProperty("nickName", "");
					user.addProperty("isLocal", "0");
					store.users.put(req.q("from"), user);
				}
				store.smsTokens.put(words[1], user.get("user").getAsString());
			}
			return Response.text(200, null);
		}
		case "/smpapi/users/v2/ctwap/register":
			return ctwapRegister(store, req);
		case "/smpapi/users/v2/ctwap/checkAccount": {
			JsonObject body = Routes.body(req);
			JsonObject user = store.userByMobile(body.has("userId") ? body.get("userId").getAsString() : null);
			boolean ok = user != null && body.has("password") && user.get("password").getAsString().equals(body.get("password").getAsString());
			JsonObject o = new JsonObject();
			o.addProperty("code", ok ? 100 : 101);
			return Routes.json(o);
		}
		case "/auth/applogin.do": {
			// The Wi-Fi portal: account and password come AES-encrypted (as the app's SignatureUtil does).
			Map<String, String> form = new HashMap<>();
			for (String pair : req.text().split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			JsonObject user = store.userByMobile(portalField(form.get("account")));
			boolean ok = form.get("uuid") != null && !form.get("uuid").isEmpty() && user != null
					&& user.get("password").getAsString().equals(portalField(form.get("password")));
			JsonObject o = new JsonObject();
			o.addProperty("message", ok ? "认证成功，已连接Wi-Fi" : "账号或密码错误");
			return Routes.json(o);
		}
		case "/files/server": {
			if (store.user(req.q("user")) == null) {
				return Routes.coded(404, null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("url", "http://" + store.httpAddress + "/files/upload");
			data.addProperty("token", store.newToken("up"));
			return Routes.coded(100, data);
		}
		case "/files/upload":
			if (store.user(req.q("user")) == null || req.body.length == 0) {
				return Response.text(400, null);
			}
			store.uploads.add(new Object[] { req.q("user"), req.q("kind"), req.q("name"), req.q("title"), req.body });
			return Routes.coded(100, null);
		default:
			return null;
		}
	}

	/** Boxes are the catalogue's stbs; their control address is the stand-in itself. */
	private static Response multiscreen(Store store, Request req) {
		JsonObject body = Routes.body(req);
		String user = req.q("user") != null ? req.q("user") : body.has("user") ? body.get("user").getAsString() : null;
		String stb = req.q("stbid") != null ? req.q("stbid") : body.has("stbid") ? body.get("stbid").getAsString() : null;
		synchronized (store.bindings) {
			switch (req.path) {
			case "/multiscreen/stbid": {
				JsonObject o = new JsonObject();
				o.addProperty("stbid", store.bindings.getOrDefault(user, ""));
				return Routes.json(o);
			}
			case "/multiscreen/server": {
				String bound = store.bindings.get(user);
				if (bound == null) {
					return Response.text(402, "{}");
				}
				JsonObject o = new JsonObject();
				o.addProperty("StbUseId", bound);
				o.addProperty("ip", "127.0.0.1");
				o.addProperty("port", Integer.parseInt(store.httpAddress.substring(store.httpAddress.indexOf(':') + 1)));
				return Routes.json(o);
			}
			case "/multiscreen/bind":
				if (user == null || store.user(user) == null && store.userByMobile(user) == null || !knownStb(store, stb)) {
					return Response.text(402, "{}");
				}
				if (stb.equals(store.bindings.get(user))) {
					return Response.text(401, "{}");
				}
				store.bindings.put(user, stb);
				return Response.text(200, "{}");
			case "/multiscreen/box/play":
			case "/multiscreen/box/key": {
				if (stb == null || !stb.equals(store.bindings.get(user))) {
					return Response.text(401, "{}");
				}
				JsonObject box = store.boxes.computeIfAbsent(stb, k -> new JsonObject());
				if (req.path.endsWith("/play")) {
					for (String k : new String[] { "hd", "sd", "seek" }) {
						box.add(k, body.get(k));
					}
					box.addProperty("state", "playing");
				} else {
					String key = body.get("key").getAsString();
					box.addProperty("last_key", key);
					if (key.equals("play") || key.equals("pause") || key.equals("stop")) {
						box.addProperty("state", key.equals("play") ? "playing" : key.equals("pause") ? "paused" : "stopped");
					} else if (key.equals("seek")) {
						box.add("seek", body.get("value"));
					}
				}
				return Response.text(200, "{}");
			}
			case "/multiscreen/unbind":
				if (stb == null || !stb.equals(store.bindings.get(user))) {
					return Response.text(401, "{}");
				}
				store.bindings.remove(user);
				return Response.text(200, "{}");
			default:
				return Response.text(404, "{}");
			}
		}
	}

	/**
	 * An eSurfing sign-in: the access token that the sign-in service handed out stands for one
	 * phone account; its first sign-in here makes the app's account (flag "reg"), later ones find it.
	 */
	private static Response ctwapRegister(Store store, Request req) {
		JsonObject reply = new JsonObject();
		String smplToken = null;
		for (Map.Entry<String, java.util.List<String>> h : req.headers.entrySet()) {
			if (h.getKey().equalsIgnoreCase("ACCESS_TOKEN")) {
				smplToken = h.getValue().get(0);
			}
		}
		JsonObject body = Routes.body(req);
		String accessToken = body.has("accessToken") ? body.get("accessToken").getAsString() : "";
		if (smplToken == null || !store.smplTokens.contains(smplToken) || !accessToken.startsWith("ct")) {
			reply.addProperty("success", false);
			reply.addProperty("message", "天翼账号认证失败");
			return Routes.json(reply);
		}
		String flag = "login";
		JsonObject user = null;
		synchronized (store) {
			for (JsonObject u : store.users.values()) {
				if (accessToken.equals(Store.str(u, "thirdpartId"))) {
					user = u;
				}
			}
			if (user == null) {
				flag = "reg";
				// The phone's eSurfing account: -Dstandin.esurfing=mobile:password, or one made for the token.
				String[] named = System.getProperty("standin.esurfing", "").split(":", 2);
				String mobile = named.length == 2 ? named[0] : String.format("189%08d", Math.abs(accessToken.hashCode()) % 100000000);
				user = new JsonObject();
				user.addProperty("user", "ctwap" + mobile);
				user.addProperty("password", named.length == 2 ? named[1] : store.newToken("pw").substring(0, 10));
				user.addProperty("mobile", mobile);
				user.addProperty("nickName", "天翼用户");
				user.addProperty("thirdpartId", accessToken);
				store.users.put("ctwap" + mobile, user);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("userId", Store.str(user, "user"));
		data.addProperty("password", Store.str(user, "password"));
		data.addProperty("mobile", Store.str(user, "mobile"));
		data.addProperty("thirdpartId", accessToken);
		data.addProperty("thirdpartChannel", "ctwap");
		data.addProperty("thirdpartFlag", flag);
		reply.addProperty("success", true);
		reply.add("data", data);
		return Routes.json(reply);
	}

	/** The phone of a free-pack claim: AES-CBC with the key and IV the app's Decrypt shares, zero-padded, in Base64. */
	private static String flowPhone(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FLOW_KEY, "AES"), new IvParameterSpec(FLOW_IV));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8).replace("\0", "");
		} catch (Exception e) {
			return null;
		}
	}

	private static String portalField(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(PORTAL_KEY), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean knownStb(Store store, String stb) {
		for (JsonElement e : store.catalogue.getAsJsonArray("stbs")) {
			if (e.getAsJsonObject().get("stbid").getAsString().equals(stb)) {
				return true;
			}
		}
		return false;
	}

	static String text(byte[] body) {
		return new String(body, StandardCharsets.UTF_8);
	}
}

/*
 * The platform stand-in's data: the catalogue (read-only, from catalogue.json) and the state that
 * requests build up (accounts, tokens, codes, bindings, comments, uploads, logs ...).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
	public String httpAddress;
	public String httpsAddress;
	public final String configMe;
	public final JsonObject catalogue;
	public final List<JsonObject> columns = new ArrayList<>();
	public final List<JsonObject> categories = new ArrayList<>();
	public final List<JsonObject> media = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();

	/** Accounts by user name: password, mobile, nickName, photo, areaCode, isLocal, groupId, ompPassword. */
	public final Map<String, JsonObject> users = new LinkedHashMap<>();
	/** EPGS token to user. */
	public final Map<String, String> epgsTokens = new HashMap<>();
	/** OIS token to user. */
	public final Map<String, String> oisTokens = new HashMap<>();
	/** EPX access token to user. */
	public final Map<String, String> epxTokens = new HashMap<>();
	/** The addresses (host:port) that logins were sent to, in order. */
	public final List<String> loginHosts = Collections.synchronizedList(new ArrayList<>());
	/** Access tokens that the SMPL handed out. */
	public final Set<String> smplTokens = Collections.synchronizedSet(new HashSet<>());
	/** Verification code sent to each mobile. */
	public final Map<String, String> phoneCodes = new HashMap<>();
	/** One-pass registration tokens: the account that the token's text message made, "" until it comes. */
	public final Map<String, String> smsTokens = new HashMap<>();
	/** Wrong passwords in a row per user. */
	public final Map<String, Integer> loginFailures = new HashMap<>();
	/** Management commands waiting for each terminal (XML elements for a login reply's Body). */
	public final Map<String, List<String>> commands = new HashMap<>();
	/** Product orders asked for: user, product; none is ever paid. */
	public final List<String[]> orders = Collections.synchronizedList(new ArrayList<>());
	/** Mobiles that claimed the free data pack. */
	public final Set<String> freeFlows = Collections.synchronizedSet(new HashSet<>());
	/** Every record that a log endpoint received: kind and body. */
	public final List<String[]> logs = Collections.synchronizedList(new ArrayList<>());
	/** Uploaded files: user, kind, name, title and bytes. */
	public final List<Object[]> uploads = Collections.synchronizedList(new ArrayList<>());
	/** Set-top box bound to each user. */
	public final Map<String, String> bindings = new HashMap<>();
	/** What each box does after the phone's commands: hd, sd, seek, state and the keys it got. */
	public final Map<String, JsonObject> boxes = new HashMap<>();
	/** Paths (or parts of them) that answer 503, to try the app's error paths. */
	public final Set<String> unavailable = Collections.synchronizedSet(new HashSet<>());
	/** Event entries (contestants) as they stand: the catalogue's and those signed up since. */
	public final List<JsonObject> entries = new ArrayList<>();
	/** Comments per entry id, newest first. */
	public final Map<Integer, List<JsonObject>> comments = new HashMap<>();
	/** Likes and votes given: "user|entry id". */
	public final Set<String> likes = new HashSet<>();
	public final Set<String> votes = new HashSet<>();
	/** Column sync numbers. */
	public final Map<Integer, Integer> syncs = new HashMap<>();

	public Store(File catalogueFile, File configFile) throws Exception {
		catalogue = JsonParser.parseString(Files.readString(catalogueFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
		configMe = configFile.exists() ? Files.readString(configFile.toPath(), StandardCharsets.UTF_8) : "";
		for (JsonElement e : catalogue.getAsJsonArray("columns")) {
			columns.add(e.getAsJsonObject());
			syncs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("sync").getAsInt());
		}
		for (JsonElement e : catalogue.getAsJsonArray("categories")) {
			categories.add(e.getAsJsonObject());
		}
		for (JsonElement e : catalogue.getAsJsonArray("media")) {
			media.add(e.getAsJsonObject());
		}
		for (JsonElement e : catalogue.getAsJsonArray("entries")) {
			entries.add(e.getAsJsonObject().deepCopy());
		}
		for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("comments").entrySet()) {
			for (JsonElement c : e.getValue().getAsJsonArray()) {
				comments(Integer.parseInt(e.getKey())).add(c.getAsJsonObject().deepCopy());
			}
		}
		for (JsonElement e : catalogue.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			users.put(u.get("user").getAsString(), u);
		}
	}

	public synchronized String newToken(String prefix) {
		return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	public synchronized String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	public JsonObject column(int id) {
		for (JsonObject c : columns) {
			if (c.get("id").getAsInt() == id) {
				return c;
			}
		}
		return null;
	}

	public JsonObject media(String id) {
		for (JsonObject m : media) {
			if (m.get("id").getAsString().equals(id)) {
				return m;
			}
		}
		return null;
	}

	public synchronized JsonObject entry(int id) {
		for (JsonObject e : entries) {
			if (e.get("id").getAsInt() == id) {
				return e;
			}
		}
		return null;
	}

	public synchronized List<JsonObject> comments(int entryId) {
		return comments.computeIfAbsent(entryId, k -> new ArrayList<>());
	}

	public synchronized JsonObject user(String name) {
		return name == null ? null : users.get(name);
	}

	/** The user with that mobile (a "ctwap" account name counts as its mobile). */
	public synchronized JsonObject userByMobile(String mobile) {
		if (mobile == null) {
			return null;
		}
		String m = mobile.startsWith("ctwap") ? mobile.substring(5) : mobile;
		for (JsonObject u : users.values()) {
			if (m.equals(u.get("mobile").getAsString())) {
				return u;
			}
		}
		return null;
	}

	/** The user an EPGS token belongs to; the app's built-in guest tokens count as the guest. */
	public synchronized String userOfEpgsToken(String token) {
		if ("DEFAULT_TOKEN".equals(token) || "TOKEN_PLACEHOLDER".equals(token) || "API_TOKEN".equals(token)) {
			return "vendor";
		}
		return epgsTokens.get(token);
	}

	public synchronized void queueCommand(String terminalId, String commandXml) {
		commands.computeIfAbsent(terminalId, k -> new ArrayList<>()).add(commandXml);
	}

	/** Changes a column's sync number, as an edit of its content would. */
	public synchronized void touchColumn(int columnId) {
		syncs.merge(columnId, 1, Integer::sum);
	}

	/** The verification code last sent to the mobile, as the phone would show it. */
	public synchronized String lastCode(String mobile) {
		return phoneCodes.get(mobile);
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	public static JsonArray array(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
	}
}

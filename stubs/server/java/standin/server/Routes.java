/* The platform stand-in's paths: each request goes to the part of the platform that answers it. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Routes {
	private Routes() {
	}

	static Response route(Store store, Request req) throws Exception {
		String p = req.path;
		for (String down : store.unavailable) {
			if (p.contains(down)) {
				return Response.text(503, "unavailable");
			}
		}
		if (p.startsWith("/ois/")) {
			return Ois.route(store, req);
		}
		if (p.startsWith("/epgs/") || p.startsWith("/public/") || p.startsWith("/img/")) {
			return Epgs.route(store, req);
		}
		if (p.startsWith("/epgx/activity/") || p.startsWith("/epgx/media/comments/")) {
			return Activities.route(store, req);
		}
		if (p.startsWith("/epgx/") && !p.startsWith("/epgx/playlogupload/")) {
			return Epx.route(store, req);
		}
		Response r = Misc.route(store, req);
		return r != null ? r : Response.text(404, "not found");
	}

	static Response json(JsonElement e) {
		return Response.text(200, e.toString());
	}

	/** {code, data} as the EPX and SMPL answer. */
	static Response coded(int code, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (data != null) {
			o.add("data", data);
		}
		return json(o);
	}

	static JsonObject body(Request req) {
		try {
			return JsonParser.parseString(req.text()).getAsJsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}

	/** A deep copy in which every link that starts with "/" (also after "url=") points at the stand-in. */
	static JsonElement absolute(Store store, JsonElement e) {
		String base = "http://" + store.httpAddress;
		if (e.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				out.add(en.getKey(), absolute(store, en.getValue()));
			}
			return out;
		}
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				out.add(absolute(store, x));
			}
			return out;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			if (s.startsWith("/")) {
				return new JsonPrimitive(base + s);
			}
			if (s.contains("url=/")) {
				return new JsonPrimitive(s.replace("url=/", "url=" + base + "/"));
			}
		}
		return e;
	}

	static final Gson GSON = new Gson();

	/** A small one-colour PNG whose colour follows the name, so that different pictures differ. */
	static byte[] png(String name, int w, int h) throws Exception {
		int hash = name.hashCode();
		int r = 64 + (hash & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + ((hash >> 16) & 0x7f);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int o = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				raw[o + 1 + x * 3] = (byte) r;
				raw[o + 2 + x * 3] = (byte) g;
				raw[o + 3 + x * 3] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}

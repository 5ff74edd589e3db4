/*
 * The OIS part of the platform stand-in (HTTPS): login and logout of terminals, phone codes,
 * registration, product orders (never paid) and the 想家 (ompuser) accounts. Requests are the
 * XML envelopes of the app's SoapBase.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import standin.server.PlatformServer.Request;
import standin.server.PlatformServer.Response;

final class Ois {
	/** Wrong passwords in a row after which a login also needs an SMS code (answer 421). */
	static final int FAILURES_BEFORE_CODE = 3;

	private Ois() {
	}

	static Response route(Store store, Request req) throws Exception {
		Map<String, String> f = fields(req.body);
		switch (req.path) {
		case "/ois/user/login":
			store.loginHosts.add(req.host);
			return login(store, f);
		case "/ois/user/logout":
			return Response.text(store.user(f.get("user")) == null ? 402 : 200, null);
		case "/ois/user/getcode":
			return getCode(store, f.get("mobile"));
		case "/ois/user/register":
			return register(store, f);
		case "/ois/user/orders": {
			// Nobody pays here: every order the user asked for is listed unpaid.
			JsonArray orders = new JsonArray();
			synchronized (store.orders) {
				for (String[] order : store.orders) {
					if (order[0] != null && order[0].equals(req.q("user"))) {
						JsonObject o = new JsonObject();
						o.addProperty("product", order[1]);
						o.addProperty("paid", false);
						orders.add(o);
					}
				}
			}
			return Routes.json(orders);
		}
		case "/ois/user/subscribe":
			store.orders.add(new String[] { f.get("user"), f.get("product_id") });
			return Response.text(402, "unpaid");
		case "/ois/terminal/enable":
			return Response.text(200, null);
		case "/ois/ompuser/register":
		case "/ois/ompuser/search":
		case "/ois/ompuser/setpassword":
			return ompUser(store, req.path.substring("/ois/ompuser/".length()), f.get("user"));
		default:
			return Response.text(404, null);
		}
	}

	/** The argument elements of the envelope's one call. */
	static Map<String, String> fields(byte[] xml) {
		Map<String, String> map = new HashMap<>();
		if (xml.length == 0) {
			return map;
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
			Element body = (Element) root.getElementsByTagName("Body").item(0);
			Node call = body.getFirstChild();
			while (call != null && call.getNodeType() != Node.ELEMENT_NODE) {
				call = call.getNextSibling();
			}
			NodeList args = call.getChildNodes();
			for (int i = 0; i < args.getLength(); i++) {
				if (args.item(i).getNodeType() == Node.ELEMENT_NODE) {
					map.put(args.item(i).getNodeName(), args.item(i).getTextContent());
				}
			}
		} catch (Exception e) {
			map.clear();
		}
		return map;
	}

	private static Response login(Store store, Map<String, String> f) {
		String name = f.get("user");
		synchronized (store) {
			JsonObject user = store.user(name);
			if (name == null || f.get("password") == null) {
				return Response.text(400, null);
			}
			if (user == null) {
				return Response.text(402, null);
			}
			int failures = store.loginFailures.getOrDefault(name, 0);
			String code = f.get("verify_code");
			boolean passwordOk = Store.str(user, "password").equals(f.get("password"));
			if (failures >= FAILURES_BEFORE_CODE) {
				if (code == null || code.isEmpty()) {
					return Response.text(421, null);
				}
				if (!code.equals(store.phoneCodes.get(Store.str(user, "mobile")))) {
					return Response.text(409, null);
				}
			}
			if (!passwordOk) {
				store.loginFailures.put(name, failures + 1);
				return Response.text(failures + 1 >= FAILURES_BEFORE_CODE ? 421 : 404, null);
			}
			store.loginFailures.remove(name);
			String oisToken = store.newToken("ois");
			String epgsToken = store.newToken("epgs");
			store.oisTokens.put(oisToken, name);
			store.epgsTokens.put(epgsToken, name);
			StringBuilder body = new StringBuilder();
			List<String> pending = store.commands.remove(f.get("terminal_id"));
			if (pending != null) {
				body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope><Body><user>").append(name).append("</user>");
				for (String c : pending) {
					body.append(c);
				}
				body.append("</Body></Envelope>");
			}
			return Response.text(200, body.length() == 0 ? null : body.toString())
					.header("Token", oisToken)
					.header("EPGS-Token", epgsToken)
					.header("OIS", store.httpsAddress)
					.header("EPGS", store.httpAddress)
					.header("EPGX", store.httpAddress)
					.header("FILES", store.httpAddress)
					.header("MPS_HTTP", store.httpAddress)
					.header("SMPAPI_HTTPS", store.httpsAddress)
					.header("LOGS", store.httpAddress)
					.header("UTC", String.valueOf(System.currentTimeMillis() / 1000))
					.header("Epg_Id", f.get("epg") == null || f.get("epg").isEmpty() ? "UHD" : f.get("epg"))
					.header("Is_Local", Store.str(user, "isLocal"))
					.header("group_id", Store.str(user, "groupId"))
					.header("mobile", Store.str(user, "mobile"))
					.header("OMPPWD", Store.str(user, "ompPassword"));
		}
	}

	private static Response getCode(Store store, String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return Response.text(400, null);
		}
		synchronized (store) {
			store.phoneCodes.put(mobile, store.newCode());
		}
		return Response.text(200, null);
	}

	private static Response register(Store store, Map<String, String> f) {
		String name = f.get("user");
		String mobile = f.get("mobile");
		synchronized (store) {
			if (name == null || name.isEmpty() || f.get("password") == null || f.get("password").isEmpty()) {
				return Response.text(400, null);
			}
			String code = store.phoneCodes.get(mobile);
			if (code == null || !code.equals(f.get("verify_code"))) {
				return Response.text(409, null);
			}
			if (store.user(name) != null) {
				return Response.text(401, null);
			}
			JsonObject user = new JsonObject();
			user.addProperty("user", name);
			user.addProperty("password", f.get("password"));
			user.addProperty("mobile", mobile);
			user.addProperty("nickName", "");
			user.addProperty("isLocal", "0");
			store.users.put(name, user);
			return Response.text(200, null);
		}
	}

	/** register: 200 new, 402 had one already; search: 200 with the password, 404 none; setpassword: a new one. */
	private static Response ompUser(Store store, String call, String name) {
		synchronized (store) {
			JsonObject user = store.user(name);
			if (user == null || "vendor".equals(name)) {
				return Response.text(400, null);
			}
			boolean has = !Store.str(user, "ompPassword").isEmpty();
			switch (call) {
			case "register":
				if (has) {
					return Response.text(402, null);
				}
				user.addProperty("ompPassword", store.newToken("omp"));
				return Response.text(200, null);
			case "search":
				return has ? Response.text(200, null).header("OMPPWD", Store.str(user, "ompPassword")) : Response.text(404, null);
			default:
				if (!has) {
					return Response.text(404, null);
				}
				user.addProperty("ompPassword", store.newToken("omp"));
				return Response.text(200, null).header("OMPPWD", Store.str(user, "ompPassword"));
			}
		}
	}
}

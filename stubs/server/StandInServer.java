// Stand-in for the app's server (api.example/MobiSoft/, the upload folders and the download hosts), for tests and the start run.
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer implements HttpHandler {
	private static final String APK = "application/vnd.android.package-archive";
	private final HttpServer server;
	private JsonObject data;
	/**
	 * Each list holds the same JsonObject instances as data's arrays, so editing an element also
	 * changes data, while adding or removing only changes the list.
	 */
	private List<JsonObject> channels, users, comments, collections, shares, cart, orders, addresses;
	/**
	 * Maps a channel id to its items, in the key order of the file's items object; that order
	 * decides which item wins in item() and the order of search results.
	 */
	private Map<String, List<JsonObject>> items;
	/**
	 * Counter behind every new id; reset sets it to 10000, so the first record created after a
	 * reset gets 10001.
	 */
	private int next;

	private StandInServer(int port) throws IOException {
		// Loads the data before the server starts, so the first request already finds it.
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}

	public void stop() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/** Everything back to the data file's state. */
	public synchronized void reset() {
		try (InputStream in = StandInServer.class.getResourceAsStream("/data.json")) {
			data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		channels = list(data, "channels");
		users = list(data, "users");
		comments = list(data, "comments");
		collections = list(data, "collections");
		shares = list(data, "shares");
		cart = list(data, "cart");
		orders = list(data, "orders");
		addresses = list(data, "addresses");
		items = new LinkedHashMap<>();
		// The items object must be present; each of its keys is a channel id.
		for (String chid : data.getAsJsonObject("items").keySet())
			items.put(chid, list(data.getAsJsonObject("items"), chid));
		next = 10000;
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (o.has(key))
			for (JsonElement e : o.getAsJsonArray(key))
				l.add(e.getAsJsonObject());
		return l;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// The last path segment picks the handler, e.g. /MobiSoft/News_List gives News_List.
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String kv : raw.split("&")) {
				// Key and value are decoded separately, so an encoded & or = inside a value
				// survives. A pair without = gets the value "", and for a repeated key the last
				// one wins.
				int i = kv.indexOf('=');
				q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		try {
			if (path.contains("/upload/")) {
				send(ex, 200, "image/png", png(name), null);
			} else if (name.equals("Down")) {
				// Any path whose last segment is Down serves the same download.
				send(ex, 200, APK, zip("zhihuiguiyang"), "attachment; filename=zhihuiguiyang.apk");
			} else if (path.startsWith("/lbsapp/map/")) {
				send(ex, 200, APK, zip(name), null);
			} else if (!path.startsWith("/MobiSoft/")) {
				send(ex, 404, "text/plain", new byte[0], null);
			} else if (name.endsWith("_Content") || name.equals("Alipay_Send")) {
				JsonObject o = item(q.getOrDefault("id", ""));
				String body = name.equals("Alipay_Send") ? "<h3>订单 " + q.getOrDefault("str", "") + "</h3><p>未支付</p>"
						: o == null ? "<p>内容不存在</p>" : "<h3>" + s(o, "title") + "</h3><p>" + s(o, "content") + "</p>";
				send(ex, o == null && !name.equals("Alipay_Send") ? 404 : 200, "text/html; charset=utf-8",
						("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF_8), null);
			} else {
				String a = call(name, q);
				// call returns null for an unknown command, which becomes a 404 with no body.
				send(ex, a == null ? 404 : 200, "text/plain; charset=utf-8", a == null ? new byte[0] : a.getBytes(UTF_8), null);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8), null);
		}
	}

	private String call(String c, Map<String, String> q) {
		String uid = q.getOrDefault("uid", ""), id = q.getOrDefault("id", ""), key = q.getOrDefault("key", "");
		JsonObject u = find(users, "id", uid), o;
		switch (c) {
		case "User_Log":
			o = find(users, "username", q.getOrDefault("username", ""));
			// Answers "0" for an unknown username, the user's id for the right password, and "-1"
			// otherwise, including when no password is given.
			return o == null ? "0" : s(o, "password").equals(q.get("password")) ? s(o, "id") : "-1";
		case "User_Reg":
			if (q.getOrDefault("obj.username", "").isEmpty() || q.getOrDefault("obj.password", "").isEmpty())
				return "0";
			if (find(users, "username", q.get("obj.username")) != null)
				return "-1";
			// obj turns missing fields such as tel into "".
			o = obj("id", String.valueOf(++next), "username", q.get("obj.username"), "password", q.get("obj.password"),
					"tel", q.get("obj.tel"), "email", q.get("obj.email"), "type", q.get("obj.type"));
			users.add(o);
			return s(o, "id");
		case "Channel_List": {
			JsonArray a = new JsonArray();
			for (JsonObject ch : channels)
				if (s(ch, "parent").equals(q.get("chid")))
					a.add(out(ch, "parent"));
			return a.toString();
		}
		case "Ad_List":
			o = data.getAsJsonObject("ads");
			// Ads are keyed by channel id; an unknown channel gives [].
			return o.has(q.getOrDefault("chid", "")) ? o.get(q.get("chid")).toString() : "[]";
		case "Company_Info":
			return data.get("company").toString();
		case "Push_Msg":
			return data.has("push") ? data.get("push").toString() : "[]";
		case "BlogRe_Local":
			if (u == null || q.getOrDefault("content", "").isEmpty())
				return "0";
			// New comments go to the front, so lists show the newest first.
			comments.add(0, obj("id", String.valueOf(++next), "iid", id, "type", q.get("type"), "title", q.get("title"),
					"uid", uid, "username", s(u, "username"), "content", q.get("content"), "regtime", now()));
			return "1";
		case "Comment_Count": {
			int n = 0;
			for (JsonObject cm : comments)
				if (s(cm, "iid").equals(id))
					n++;
			return String.valueOf(n);
		}
		case "Comment_Del":
			// Deletes only when the comment's uid matches the caller; otherwise the answer is "0".
			return remove(comments, "id", q.get("cmid"), uid);
		case "Collection_Add":
			if (u == null)
				return "0";
			for (JsonObject cl : collections)
				if (s(cl, "uid").equals(uid) && s(cl, "id").equals(id))
					return "-1";
			o = item(id);
			collections.add(0, obj("uid", uid, "id", id, "type", q.get("type"), "title", o == null ? "" : s(o, "title"),
					"logo", o == null ? "" : s(o, "logo"), "regtime", now()));
			return "1";
		case "Share_Add":
			if (u == null)
				return "0";
			o = item(id);
			shares.add(0, obj("uid", uid, "id", id, "type", q.get("type"), "title", q.getOrDefault("title", ""),
					"logo", o == null ? "" : s(o, "logo"), "regtime", now()));
			return "1";
		case "Shopping_Add":
			o = item(id);
			// Only items that have a price2 can go in the cart.
			if (u == null || o == null || !o.has("price2"))
				return "0";
			for (JsonObject row : cart)
				if (s(row, "uid").equals(uid) && s(row, "id").equals(id)) {
					// Adding an item already in the user's cart raises its num by one instead of
					// adding a second row; isgroup is not compared.
					row.addProperty("num", String.valueOf(Integer.parseInt(s(row, "num")) + 1));
					return "1";
				}
			cart.add(obj("sid", String.valueOf(++next), "uid", uid, "id", id, "title", s(o, "title"), "logo", s(o, "logo"),
					"type", "1".equals(q.get("isgroup")) ? "group" : "product", "price", num(o.get("price2").getAsDouble()),
					"num", "1", "isGroup", "1".equals(q.get("isgroup")) ? "1" : "0"));
			return "1";
		case "Shopping_Num":
			o = find(cart, "sid", q.getOrDefault("sid", ""));
			// A missing or non-numeric num throws, which handle turns into a 500; zero or below
			// gives "0".
			if (o == null || !s(o, "uid").equals(uid) || Integer.parseInt(q.get("num")) <= 0)
				return "0";
			o.addProperty("num", q.get("num"));
			return "1";
		case "Shopping_Del":
			return remove(cart, "sid", q.get("sid"), uid);
		// Moves every cart row of the user into one new order and drops each row's uid. For
		// example, rows priced 12.5 with num 2 and 3 with num 1 give price "28" and num "3".
		case "Order_Add": {
			List<JsonObject> rows = new ArrayList<>();
			double price = 0;
			int n = 0;
			for (Iterator<JsonObject> it = cart.iterator(); it.hasNext();) {
				JsonObject row = it.next();
				if (s(row, "uid").equals(uid)) {
					it.remove();
					row.remove("uid");
					rows.add(row);
					price += Double.parseDouble(s(row, "price")) * Integer.parseInt(s(row, "num"));
					n += Integer.parseInt(s(row, "num"));
				}
			}
			if (rows.isEmpty())
				return "[]";
			// The order number is the timestamp followed by the new counter value, and the order's
			// id is that same value.
			String ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++next);
			o = obj("id", String.valueOf(next), "uid", uid, "ordernum", ordernum,
					"title", s(rows.get(0), "title") + (rows.size() > 1 ? " 等" + rows.size() + "种商品" : ""),
					"price", num(price), "num", String.valueOf(n), "regtime", now(), "payStatus", "0", "sendStatus", "0",
					"payInfo", "", "payTime", "", "addr", q.getOrDefault("addr", ""));
			JsonArray a = new JsonArray();
			rows.forEach(a::add);
			o.add("items", a);
			orders.add(0, o);
			return ordernum;
		}
		case "Order_Status":
			o = find(orders, "id", id);
			// Only an order whose sendStatus is "1" moves to "2"; any other state gives "0".
			if (o == null || !s(o, "sendStatus").equals("1"))
				return "0";
			o.addProperty("sendStatus", "2");
			return "1";
		case "Order_Cancel":
			o = find(orders, "id", id);
			// Only an order that is both unpaid and unsent can be cancelled, and cancelling
			// deletes it outright.
			if (o == null || !s(o, "payStatus").equals("0") || !s(o, "sendStatus").equals("0"))
				return "0";
			orders.remove(o);
			return "1";
		case "Address_Add":
			if (u == null)
				return "0";
			addresses.add(0, obj("id", String.valueOf(++next), "uid", uid, "realname", q.get("realname"), "tel", q.get("tel"),
					"postcode", q.get("postcode"), "address", q.get("address")));
			return "1";
		case "Address_Json":
			o = find(addresses, "id", id);
			// Answers with a single object without its uid, not an array, though a miss gives
			// "[]".
			return o == null ? "[]" : out(o, "uid").toString();
		case "Blog_Add":
		case "Needs_Add":
			if (u == null)
				return "0";
			o = obj("id", String.valueOf(++next), "title", q.get("title"), "logo", "", "content", q.get("content"),
					"username", s(u, "username"), "regtime", now());
			if (c.equals("Needs_Add")) {
				o.addProperty("type", q.get("type"));
				o.addProperty("tel", q.get("tel"));
			}
			// Adds the post to the front of its channel's list, creating the list if the channel
			// is unknown; with no chid it goes under the key "".
			items.computeIfAbsent(q.getOrDefault("chid", ""), k -> new ArrayList<>()).add(0, o);
			return "1";
		}
		// Reached only by commands that no case above handles: any X_Json returns the item with
		// that id, carrying its type.
		if (c.endsWith("_Json")) {
			o = item(id);
			return o == null ? "[]" : o.toString();
		}
		if (c.endsWith("_List")) {
			// An empty or missing page means 1.
			int page = q.getOrDefault("page", "").isEmpty() ? 1 : Integer.parseInt(q.get("page"));
			// Strips "_List", so News_List asks lists for "News".
			return page(lists(c.substring(0, c.length() - 5), q.getOrDefault("chid", ""), q.getOrDefault("typeid", ""), key, uid), page);
		}
		return null;
	}

	private List<JsonObject> lists(String t, String chid, String typeid, String key, String uid) {
		List<JsonObject> l = new ArrayList<>();
		switch (t) {
		case "Search": {
			// The key is "words||type". For example, "park hotel||scenic" gives the words park and
			// hotel, searched only in channels of type scenic. Splitting "||" alone yields no
			// parts, so the guard falls back to one empty word, and an empty word matches every
			// title.
			String[] k = key.split("[|][|]");
			String[] words = k.length > 0 ? k[0].trim().split("\\s+") : new String[] { "" };
			for (String ch : items.keySet())
				if (k.length < 2 || k[1].isEmpty() || k[1].equals(type(ch)))
					skip: for (JsonObject o : items.get(ch)) {
						for (String w : words)
							if (!s(o, "title").contains(w))
								continue skip;
						l.add(bean(o, ch));
					}
			return l;
		}
		case "Comment":
			for (JsonObject cm : comments)
				if ("0".equals(typeid) ? s(cm, "uid").equals(uid) : s(cm, "iid").equals(key))
					l.add(obj("id", s(cm, "0".equals(typeid) ? "iid" : "id"), "type", s(cm, "type"), "title", s(cm, "title"),
							"logo", "0".equals(typeid) ? s(cm, "id") : "", "content", s(cm, "content"),
							"regtime", s(cm, "regtime"), "username", s(cm, "username")));
			return l;
		case "Orderdetail": {
			// Here chid carries the order number; the answer is that order's item rows.
			JsonObject o = find(orders, "ordernum", chid);
			return o == null ? l : list(o, "items");
		}
		case "Share":
		case "Collection":
		case "Shopping":
		case "Order":
		case "Address":
			List<JsonObject> src = t.equals("Share") ? shares : t.equals("Collection") ? collections
					: t.equals("Shopping") ? cart : t.equals("Order") ? orders : addresses;
			for (JsonObject o : src)
				if (s(o, "uid").equals(uid))
					l.add(o);
			return l;
		}
		// Lowercases the first letter, so "News" becomes "news". Without chid, every channel of
		// that type is listed; with chid, only that channel.
		String type = Character.toLowerCase(t.charAt(0)) + t.substring(1);
		for (String ch : items.keySet())
			if (chid.isEmpty() ? type.equals(type(ch)) : ch.equals(chid))
				for (JsonObject o : items.get(ch))
					// a needs list's key is the needs category
					if (key.isEmpty() || !"needs".equals(type(ch)) || key.equals(s(o, "type")))
						l.add(bean(o, ch));
		return l;
	}

	/** Page {@code page} (1-based, 10 a page) of l, or [] past the end. */
	private static String page(List<JsonObject> l, int page) {
		JsonArray a = new JsonArray();
		// Page 2 covers indices 10 to 19. Page 0 or below starts at a negative index, which fails
		// the test, so the loop adds nothing. Each entry is copied without uid and items.
		for (int i = (page - 1) * 10; i >= 0 && i < l.size() && i < page * 10; i++)
			a.add(out(l.get(i), "uid", "items"));
		return a.size() == 0 ? "[]" : a.toString();
	}

	private String type(String chid) {
		JsonObject ch = find(channels, "id", chid);
		// An unknown channel has type "".
		return ch == null ? "" : s(ch, "type");
	}

	/** The item with that id (ids are unique over all channels), typed by its channel. */
	private JsonObject item(String id) {
		// The first match in channel order wins, and the result is a copy.
		for (Map.Entry<String, List<JsonObject>> e : items.entrySet())
			for (JsonObject o : e.getValue())
				if (s(o, "id").equals(id))
					return bean(o, e.getKey());
		return null;
	}

	// needs items keep their own type (the category)
	private JsonObject bean(JsonObject o, String chid) {
		// Works on a copy, so adding the type does not change the stored item. Items that already
		// have a type keep it.
		JsonObject b = o.deepCopy();
		if (!b.has("type"))
			b.addProperty("type", type(chid));
		return b;
	}

	private static JsonObject out(JsonObject o, String... drop) {
		JsonObject b = o.deepCopy();
		for (String k : drop)
			b.remove(k);
		return b;
	}

	private static String remove(List<JsonObject> l, String field, String value, String uid) {
		JsonObject o = find(l, field, value == null ? "" : value);
		// Answers "1" only when a match is found, owned by uid and removed. A null value is looked
		// up as "".
		return o != null && s(o, "uid").equals(uid) && l.remove(o) ? "1" : "0";
	}

	private static JsonObject find(List<JsonObject> l, String field, String value) {
		for (JsonObject o : l)
			if (s(o, field).equals(value))
				return o;
		return null;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		// Arguments are key, value pairs; a null value is stored as "", and every value is stored
		// as a string.
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	private static String s(JsonObject o, String k) {
		// A missing field or JSON null gives "". Numbers come back in their string form.
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static String num(double d) {
		// BigDecimal(double) takes the exact binary value, so 2.675 rounds to 2.67. Then 28.0
		// becomes "28", and 100.0 becomes "100" rather than 1E+2, thanks to toPlainString.
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String dec(String s) {
		// Turns + into a space and decodes %XX sequences as UTF-8.
		return URLDecoder.decode(s, UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b, String disposition) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (disposition != null)
			ex.getResponseHeaders().set("Content-Disposition", disposition);
		// A length of -1 tells HttpExchange there is no body; close then ends the exchange.
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** A small zip standing in for an APK. */
	private static byte[] zip(String name) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("stand-in.txt"));
			z.write(("stand-in package " + name).getBytes(UTF_8));
		}
		return b.toByteArray();
	}

	/** A 64x64 PNG in one colour taken from the name's hash. */
	private static byte[] png(String name) throws IOException {
		// Each row is 1 filter byte plus 64 RGB triples, 193 bytes. Filter 0 leaves the bytes as
		// they are, and the three channels take bits 16, 8 and 0 of the hash.
		int c = name.hashCode(), w = 64, row = 1 + w * 3;
		byte[] raw = new byte[w * row];
		for (int i = 0; i < raw.length; i++)
			raw[i] = i % row == 0 ? 0 : (byte) (c >> (16 - 8 * ((i % row - 1) % 3)));
		ByteArrayOutputStream z = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
		// DeflaterOutputStream writes the zlib format that IDAT data requires.
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		b.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// Width, height, bit depth 8 and colour type 2 (RGB). The compression, filter and
		// interlace bytes stay 0 from allocate.
		chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(b, "IDAT", z.toByteArray());
		chunk(b, "IEND", new byte[0]);
		return b.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream b, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(b);
		CRC32 crc = new CRC32();
		// The PNG checksum covers the chunk type and body but not the length. DataOutputStream
		// writes the length and the CRC big-endian.
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(body);
		d.writeInt(body.length);
		d.writeBytes(type);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}
}

/*
 * Builds relative endpoint paths with query strings, and Protocol.getJsonData adds the server base
 * to them. Each string parameter goes through Uri.encode, while int page numbers are added as they
 * are. cid() and uid() insert the configured app id and the current shared user id. The '%'
 * escapes produced here pass through Protocol's own encoding unchanged, because that encoding
 * leaves '%' alone.
 */
package tsou.lib.util;

import android.net.Uri;

import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;

/** 接口地址(相对于 NetworkConstant.sPortServe())，参数按 UTF-8 编码 */
public class ServersPort {
	private static ServersPort sInstance;

	/**
	 * Stateless apart from the lazily created shared instance.
	 */
	public static synchronized ServersPort getInstance() {
		if (sInstance == null) {
			sInstance = new ServersPort();
		}
		return sInstance;
	}

	/**
	 * Encodes everything except unreserved characters. For example "a b&c" becomes "a%20b%26c", so
	 * an '&' or '=' inside a value cannot split the query.
	 */
	private static String e(String s) {
		return Uri.encode(s);
	}

	private static String cid() {
		return "cid=" + e(TsouConfig.APP_CID);
	}

	/**
	 * Reads AppShareData.userId each time a path is built, so paths built after a login change
	 * carry the new id.
	 */
	private static String uid() {
		return "uid=" + e(AppShareData.userId);
	}

	public String Channel_List(String chid) {
		return "Channel_List?" + cid() + "&chid=" + e(chid);
	}

	public String Ad_List(String chid) {
		return "Ad_List?" + cid() + "&chid=" + e(chid);
	}

	/** {Type}_List，如 news -> News_List，search -> Search_List */
	public String List(String chid, String type, String typeid, String key, int page) {
		// The endpoint name comes from the type. For example List("3", "news", "1", "", 2) yields
		// "News_List?cid=...&chid=3&typeid=1&key=&page=2&uid=...".
		return HelpClass.firstLetterToUpper(type) + "_List?" + cid() + "&chid=" + e(chid) + "&typeid=" + e(typeid)
				+ "&key=" + e(key) + "&page=" + page + "&" + uid();
	}

	public String Detail(String type, String id) {
		// For example Detail("news", "5") yields "News_Json?id=5".
		return HelpClass.firstLetterToUpper(type) + "_Json?id=" + e(id);
	}

	public String Comment_Count(String type, String id) {
		// Unlike List and Detail, the type here stays a lowercase query value.
		return "Comment_Count?type=" + e(type) + "&id=" + e(id);
	}

	public String Comment_Del(String cmid, String id) {
		return "Comment_Del?cmid=" + e(cmid) + "&id=" + e(id) + "&" + uid();
	}

	public String Collection_Add(String type, String id) {
		return "Collection_Add?" + uid() + "&type=" + e(type) + "&id=" + e(id);
	}

	public String Collection_List(int page) {
		// The page is an int, so it needs no encoding.
		return "Collection_List?" + uid() + "&page=" + page;
	}

	public String Share_Add(String type, String id, String title) {
		return "Share_Add?" + uid() + "&type=" + e(type) + "&id=" + e(id) + "&title=" + e(title);
	}

	public String Shopping_Add(String isgroup, String id) {
		return "Shopping_Add?" + uid() + "&isgroup=" + e(isgroup) + "&id=" + e(id);
	}

	public String Shopping_Num(String sid, String num) {
		return "Shopping_Num?" + uid() + "&sid=" + e(sid) + "&num=" + e(num);
	}

	public String Shopping_Del(String sid) {
		return "Shopping_Del?" + uid() + "&sid=" + e(sid);
	}

	public String Order_Add(String addr) {
		return "Order_Add?" + uid() + "&addr=" + e(addr);
	}

	public String Order_Status(String id) {
		return "Order_Status?id=" + e(id);
	}

	public String Order_Cancel(String id) {
		return "Order_Cancel?id=" + e(id);
	}

	public String Address_Add(String realname, String tel, String postcode, String address) {
		return "Address_Add?" + uid() + "&realname=" + e(realname) + "&tel=" + e(tel) + "&postcode=" + e(postcode)
				+ "&address=" + e(address);
	}

	public String Blog_Add(String chid, String title, String content) {
		return "Blog_Add?" + uid() + "&chid=" + e(chid) + "&title=" + e(title) + "&content=" + e(content);
	}

	public String Needs_Add(String chid, String type, String title, String content, String tel) {
		return "Needs_Add?" + uid() + "&chid=" + e(chid) + "&type=" + e(type) + "&title=" + e(title) + "&content="
				+ e(content) + "&tel=" + e(tel);
	}

	public String Company_Info() {
		return "Company_Info?" + cid();
	}

	public String Push_Msg() {
		return "Push_Msg?" + cid();
	}

	/**
	 * Only the app id is sent, with no user id.
	 */
	public String Down() {
		return "Down?" + cid();
	}
}

/*
 * Maps a column type string to the Gson Type of the ArrayList that its list data is parsed into.
 * The string constants name the column types that getListType compares against, and the ID_*
 * constants hold fixed id strings. A search column's real type is carried in urlid after "||", and
 * getListType resolves it with one recursive call.
 */
package tsou.lib.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.util.HelpClass;

/**
 * The fields are static but not final. Reassigning one, such as NEWS, changes what getListType
 * matches for every caller.
 */
public class TypeConstant {
	public static String MENU = "menu"; // 列表
	public static String IMAGE = "image"; // 图片
	public static String NEWS = "news"; // 新闻
	public static String BLOG = "blog"; // 主页博客
	public static String PRODUCT = "product"; // 产品
	public static String TXT = "txt"; // 本地圈
	public static String GROUP = "group"; // 本地圈
	public static String NEEDS = "needs"; // 需求
	public static String SHOW = "show"; // 博客
	public static String SEARCH = "search"; // 搜索
	
	public static String COMPANY = "company"; // 分类列表

	public static String COMMENT = "comment"; // 我的评论
	public static String SHARE = "share"; // 我的转发

	public static String SHOPPING = "shopping"; // 商品列表
	public static String ORDER = "order"; // 订单
	public static String ADDRESS = "address"; // 地址
	public static String ORDERDETIAL = "orderdetail"; // 订单详情

	public static String ID_0 = "0";
	public static String ID_1 = "1";
	public static String ID_2 = "2";
	public static String ID_3 = "3";

	public static String ID_5 = "5";
	public static String ID_10 = "10";
	public static String ID_11 = "11";
	public static String ID_20 = "20";
	public static String ID_30 = "30";
	public static String ID_400 = "400";
	public static String ID_1000 = "1000";
	public static String ID_1001 = "1001";
	public static String ID_1100 = "1100";

	/**
	 * These reuse "1", "2" and "3", equal to ID_1, ID_2 and ID_3.
	 */
	public static String ID_TOP = "1"; // 置顶
	public static String ID_NWE = "2"; // 最新
	public static String ID_HOT = "3"; // 最热

	/**
	 * 各类数据的数据类型
	 * 
	 * @param ColumnType 栏目类型
	 * @param urlid 搜索时以"||"分隔，第二段为实际类型
	 */
	public static Type getListType(String ColumnType, String urlid) {
		// Stays null for any column type that none of the branches accepts, and the method then
		// returns null.
		Type listType = null;
		// Every equals call puts the constant first, so a null ColumnType passes each test without
		// throwing and ends at the HelpClass.isEmpty check.
		if (SEARCH.equals(ColumnType)) { // 搜索
			// The regex [|][|] matches a literal "||". For example, "abc||news" splits into
			// ["abc", "news"], so the result is a NewsListBean list. A null urlid throws
			// NullPointerException here.
			String[] url = urlid.split("[|][|]");
			if (url.length > 1) {
				// The empty urlid passed down splits to a single element. A nested "search"
				// therefore ends in the NewsListBean default instead of recursing again. Segments
				// after the second, as in "a||b||c", are ignored.
				listType = TypeConstant.getListType(url[1], "");
			} else {
				// Reached when urlid has no "||", or nothing after it. For example, "abc||" splits
				// to just ["abc"] because trailing empty strings are dropped.
				listType = new TypeToken<ArrayList<NewsListBean>>() {
				}.getType();
			}
		} else {
			if (NEWS.equals(ColumnType)) {

				// The anonymous TypeToken subclass keeps ArrayList<NewsListBean> available at
				// runtime despite erasure. Each call builds a fresh instance.
				listType = new TypeToken<ArrayList<NewsListBean>>() {
				}.getType();

			} else if (SHOW.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<ShowBean>>() {
				}.getType();

			} else if (BLOG.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<BlogBean>>() {
				}.getType();

			} else if (COMPANY.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
			} else if (IMAGE.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();

			} else if (GROUP.equals(ColumnType)
					|| PRODUCT.equals(ColumnType)
					|| TXT.equals(ColumnType)) {
				// GROUP, PRODUCT and TXT share the ImageListBean result of the COMPANY and IMAGE
				// branches above.
				listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
			} else if (COMMENT.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<MyCommentsBean>>() {
				}.getType();
			} else if (SHARE.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<ShareBean>>() {
				}.getType();
			} else if (NEEDS.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<NeedsBean>>() {
				}.getType();
			} else if (SHOPPING.equals(ColumnType)
					|| ORDERDETIAL.equals(ColumnType)) {
				// Both "shopping" and "orderdetail" parse to ShoppingBean lists.
				listType = new TypeToken<ArrayList<ShoppingBean>>() {
				}.getType();
			} else if (ORDER.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<OrderBean>>() {
				}.getType();
			} else if (ADDRESS.equals(ColumnType)) {
				listType = new TypeToken<ArrayList<AddressBean>>() {
				}.getType();
			} else if (HelpClass.isEmpty(ColumnType)) {
				// Checked last, so any named type above matches first. A column type that
				// HelpClass.isEmpty accepts maps to ChannelBean lists.
				listType = new TypeToken<ArrayList<ChannelBean>>() {
				}.getType();
			}

		}
		return listType;
	}
}

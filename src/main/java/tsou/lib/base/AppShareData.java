/*
 * Static state shared by every screen: login identity, home channels and search flags, held for
 * the life of the process.
 */
package tsou.lib.base;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;

/** 全局共享数据 */
public class AppShareData {
	/** 空字符串表示未登录 */
	public static String userId = "";
	public static String userName;
	public static String passWord;
	/** 首页频道 */
	public static List<ChannelBean> channelList = new ArrayList<ChannelBean>();
	/**
	 * Starts empty, not null.
	 */
	public static String contentSign = "";
	public static boolean isMainSearch;
	public static String currentType;
}

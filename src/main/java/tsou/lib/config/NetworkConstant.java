/*
 * Collects the server base address, user-centre request path fragments and fixed service URLs. The
 * base address is private and reached only through sPortServe. The fragments end in '?' and
 * several URLs end in '=', so a query string or a single value is appended directly after them.
 */
package tsou.lib.config;

public class NetworkConstant {
	// 个人中心
	public static final String NewsDis_Add = "BlogRe_Local?";
	/**
	 * Like NewsDis_Add, this ends in '?', so only query parameters follow it once it is joined to
	 * the base address.
	 */
	public static final String PasswordSettings = "User_Pass?";

	// ****************************************网络连接
	private static final String debug_port_serve = "http://192.168.18.200:100/MobiSoft/";
	private static final String port_serve = "http://api.example/MobiSoft/";

	/**
	 * Returns port_serve, the one base address exposed outside this class.
	 */
	public static final String sPortServe() {
		return port_serve;
	}

	/**
	 * The weather id, or the name in urlWeather_str, is appended straight after '='. Nothing here
	 * encodes it.
	 */
	public static final String urlWeather_id = "http://api.example/Weather/?id="; // 天气获取连接地址
	public static final String urlWeather_str = "http://api.example/Weather/?str="; // 天气获取连接地址

	public static final String weibo = "http://www.vendor.example"; // 官方网址

	public static final String url_image = "http://api.example/MobiSoftManage/upload/"; // 图片上传连接地址
	public static final String url_image2 = "http://api.example/MobiSoft/upload/"; // 图片上传连接地址
	public static final String TELURL = "http://api.example/IMEI/saveImei?imei="; // 上传地址

	public static final String shuaima_grabble = "http://shop.example/goods_goodsListUI?searchWord=";

	// *************************************地图安装包下载
	public static final String DownloadGoogle_ZH_URL = "http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";
}

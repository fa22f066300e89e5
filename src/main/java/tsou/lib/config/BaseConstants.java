/*
 * Holds two compile-time constants: a network-check switch and an APK file name.
 */
package tsou.lib.config;

public class BaseConstants {

	public static final boolean NETWORK_LINKS = false;// 联网检测
	// -------百度更新
	public static final String GOOGLE_ZH_APK_NAME = "百度地图.apk";

}

// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.common;

public class SocializeConstants {
	public static String APPKEY;
}

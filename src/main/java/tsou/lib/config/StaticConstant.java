/*
 * Process-wide screen size and location, with 480x800 as the starting screen size.
 */
package tsou.lib.config;

/** 运行时的屏幕尺寸和当前位置 */
public class StaticConstant {
	public static int sWidth = 480;
	public static int sHeight = 800;
	public static double latitude;
	public static double longitude;
}

/*
 * Drawable resource ids kept in static fields that the library reads, so each app can assign its
 * own ids first.
 */
package tsou.lib.config;

import tsou.lib.R;

/** 可由各应用(AppResource)替换的资源id */
public class TsouRescourse {
	public static class drawable {
		/**
		 * Int ids that are never assigned stay 0, and the arrays stay null until set.
		 */
		public static int LIST_VIEW_HEAD_BG;
		public static int LIST_VIEW_ODD_BG;
		public static int LIST_VIEW_EVEN_BG;
		/** -1 表示没有 */
		public static int MENU_BG = -1;
		public static int NEEDS_RADIO_BUTTON_BG;
		public static int[] ICON_ARRAY;
		public static int[] SEARCH_SHOW_BG_ARRAY;
		/** 引导页图片 */
		public static int[] GUARD_ARRAY = { R.drawable.splash_0, R.drawable.splash_1, R.drawable.splash_2 };
	}
}

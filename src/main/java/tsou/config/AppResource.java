/*
 * Fills the shared TsouRescourse.drawable slots with this app's drawable ids. initResource is the
 * entry point and only forwards to initDrawable.
 */
package tsou.config;

import tsou.lib.config.TsouRescourse;
import tsou.zhihuiguiyang.activity.R;

/**
 * 这里给自定义的资源id赋值,通用配置放在TsouRescourse中
 *
 */
public class AppResource {

	public static void initResource() {
		initDrawable();
	}
	
	
	private static void initDrawable() {
		TsouRescourse.drawable.LIST_VIEW_HEAD_BG = R.drawable.list_view_head_bg;
		// Odd and even list rows get the same background, so lists show no alternating stripes.
		TsouRescourse.drawable.LIST_VIEW_ODD_BG = R.drawable.list_view_bg;
		TsouRescourse.drawable.LIST_VIEW_EVEN_BG = R.drawable.list_view_bg;
		TsouRescourse.drawable.ICON_ARRAY = new int[]{
			R.drawable.news_icon_0,	
			R.drawable.news_icon_1,
			R.drawable.news_icon_2,
			R.drawable.news_icon_3,
			R.drawable.news_icon_4,
			R.drawable.news_icon_5,
			R.drawable.news_icon_5,
			R.drawable.blog_icon_0,
			R.drawable.blog_icon_1,
			R.drawable.needs_icon_0
		};
		TsouRescourse.drawable.MENU_BG = -1;
	
		TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;
		
		// This second assignment replaces the ten-entry ICON_ARRAY set above. After the call, only
		// these three ids are in effect.
		TsouRescourse.drawable.ICON_ARRAY = new int[]{
			R.drawable.needs_icon_0,
			R.drawable.blog_icon_0,
			R.drawable.blog_icon_1
		};
		
		// These are nine backgrounds for the search page grid, one per cell in order.
		TsouRescourse.drawable.SEARCH_SHOW_BG_ARRAY = new int[]{
			R.drawable.search_grid_0,
			R.drawable.search_grid_1,
			R.drawable.search_grid_2,
			R.drawable.search_grid_3,
			R.drawable.search_grid_4,
			R.drawable.search_grid_5,
			R.drawable.search_grid_6,
			R.drawable.search_grid_7,
			R.drawable.search_grid_8,
		};
	}
	
	
}

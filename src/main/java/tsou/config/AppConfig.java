/*
 * Sets this app's values on the static fields inherited from TsouConfig. These include a normal
 * app category with a back-home option, no splash screen, search everywhere, a home page built
 * from ad, grid and metro parts, and a five-tab bottom bar. initConstants has to run before code
 * that reads these fields, such as AppStart, which checks BOOT_NEED_SPLASH.
 */
package tsou.config;

import android.view.Gravity;

import tsou.adapter.ProductAdapter;
import tsou.lib.config.TsouConfig;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

/**
 * 这里只改自定义的选项
 * 通用配置放在TsouConfig
 *
 */
public class AppConfig extends TsouConfig{
	
	public static void initConstants() {
		
		APP_CATEGORY = Category.NORMAL;
		HAS_BACK_HOME = true;
		
		BOOT_NEED_SPLASH = false;
		IS_ALL_NEED_SEARCH = true;
		HOME_DEFINED_TYPE=new HomePart[]{HomePart.AD, HomePart.GRID, HomePart.METRO};
		TAB_BOTTOM_TYPE = new BottomType[]{BottomType.HOME, BottomType.SEARCH, BottomType.PERSEONAL, BottomType.MAP, BottomType.MORE };
		
		APP_CID = "1242";
		
		APP_SHARE_URL_INDENT = "22Yd2A";
		
		/**
		 * 首页天气设置
		 */
		HOME_IS_WEATHER_FIXED = false;//天气固定
		HOME_HAS_WEATHER = true;
		
		/**
		 * 首页广告设置
		 */
		AD_SIZE = 10;
		AD_HAS_TITLE = true;
		AD_HAS_POINTS = true;
		AD_AUTO_SCROLL = true;
		AD_POINTS_POSITION = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		/**
		 * 首页metro设置
		 */
		METRO_DATA_START = 8;
		METRO_DATA_END = -1;
		
		/**
		 * 首页grid设置
		 */
		GRID_HAS_TITLE = false;
		GRID_COLUMN = 4;
		GRID_WIDTH = 160;
		GRID_HEIGHT = 154;
		// The grid uses the data range 0 to 8 and the metro section starts at 8, so the two
		// sections split one list at index 8.
		GRID_DATA_START = 0;
		GRID_DATA_END = 8;
		
		/**
		 * 添加view adapter对象,必要时替换
		 */
		VIEW_MAIN_TITLE = MainHomeTitleView.class;//导航外+界面的title view
		VIEW_OTHER = OtherView.class;//列表 内容 收藏 删除界面，公共
		// This registers the tsou.adapter subclass in place of the library's product adapter.
		ADAPTER_PRODUCT = ProductAdapter.class;
	}

}

/*
 * Holds the app-wide settings that choose the category, splash and guide behaviour, the home-page
 * sections, the bottom tab bar, ad, grid, list and search display options, and which adapter and
 * view classes render each kind of content. Every field is public and static, and none is final,
 * so any code can reassign one at runtime, and the new value is seen by every later reader. The
 * adapter and view fields hold Class objects rather than instances, so the code that reads them
 * decides when to create the objects. Some fields are derived from others only once, when the
 * class is initialised. For example, DOWNLOAD_ACCESS_TAG copies APP_SHARE_URL_INDENT, and a later
 * change to APP_SHARE_URL_INDENT does not reach it.
 */
package tsou.lib.config;

import android.app.ActivityGroup;
import android.view.Gravity;

import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.BlogAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.CompanyAdapter;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ImageAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.MyShareListAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.NewsListAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.adapter.ShowAdapter;
import tsou.lib.adapter.TxtHotAdapter;
import tsou.lib.adapter.TxtTopAdapter;
import tsou.lib.base.TsouAdapter;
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
import tsou.lib.view.BaseView;
import tsou.lib.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.lib.view.MultiRecommendView;
import tsou.view.OtherView;
import tsou.lib.view.SingleRecommendView;
import tsou.widget.ADLayout;

/**
 * <p>
 * 该类相当于MVC的Controller，(也可以说其扮演中介者的角色，但不相当于中介者模式)起到
 * 配置界面、网络数据的作用
 * </p>
 */
public class TsouConfig {

	// ***************************TabBar样式切换的配置属性***************************//

	/**
	 * 首页、底部Tab的不同布局定制
	 * 
	 */
	public static Category APP_CATEGORY = Category.NORMAL;

	/** 是否检测更新 */
	public static boolean IS_UPDATE = true;
	/** 是否Back回到Home界面 */
	public static boolean HAS_BACK_HOME = false;
	/** 是否每个TtemPage都需要搜索框 */
	public static boolean IS_ALL_NEED_SEARCH = false;
	/** 是否注册需要渠道号 */
	public static boolean IS_REGIST_QUFEN = false;


	/** 绑定CID[]中选择 */
	public static String APP_CID = "1226";

	/** 注册的微信ID */
	public static String APP_WX_ID = "111";

	/** 分享地址的标识 */
	public static String APP_SHARE_URL_INDENT = "jkfqEe";

	/** other界面判断的位置 (对应于TS_OTHER，若长度为1，直接跳转到该频道去) */
	public static int[] APP_OTHER_POS = null;

	/** 是否具有侧拉 */
	public static boolean IS_ARC_MENU = true;

	/** 首页如何进入个人中心：微信有漂流瓶 true:微信; false:其他的 */
	public static boolean ISWX = false;

	/** 是否需要推送 */
	public static boolean IS_NEED_TS = false; // 是否需要推送

	/**
	 * 判断是否需要导航页
	 */
	public static boolean BOOT_NEED_GUIDE = false;

	/** 启动页是否需要 */
	public static boolean BOOT_NEED_SPLASH = true;
	/**
	 * When true, BOOT_SPLASH_MULTI_NUM below gives the number of splash pages. It defaults to
	 * false, meaning a single splash page.
	 */
	public static boolean BOOT_HAS_MULTI_SPLASH = false; // 启动页是否有多个
	/**
	 * A plain int with no unit fixed here. Any change must match how the splash code reads it.
	 */
	public static int BOOT_SPLASH_TIME = 4000;
	public static int BOOT_SPLASH_MULTI_NUM = 3; // 启动页的个数

	// 设置首页的样式
	public enum HomePart {
		/**
		 * HOME_DEFINED_TYPE, USER_TYPE_NEED_TO_SCROLL and PAGER_SHOW_TYPE all take their values
		 * from these constants. The default home page uses AD, METRO and GRID.
		 */
		GRID, PAGER, LIST, AD, MULTI_RECOMMEND, SINGLE_RECOMMEND, METRO, HORIZONTAL, LINE, MENU,
		/**
		 * The GALLERY3D sizing is set by GALLERY_3D_HEIGHT and GALLERY_3D_WIDTH further down, both
		 * given in percent by their own comments.
		 */
		GALLERY3D, CIRCLE, OTHER
	}

	/** 首页的组成部分 */
	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.AD, HomePart.METRO, HomePart.GRID };
	/** 底部图标的定制 */
	public enum BottomType {
		/**
		 * TAB_BOTTOM_TYPE and TAB_DEFAULT_CHECKED pick from these constants. The default tab bar
		 * is HOME, SEARCH, MAP, PERSEONAL and SET, with HOME checked. TAB_OTHER_CLASS and
		 * TAB_OTHER_TITLE describe the bottom "other" option.
		 */
		HOME, PERSEONAL, COLLECTION, MAP, SET, MORE, SEARCH, COMMENT, SHARE, SHOPPING, OTHER,
		SPECIAL0, SPECIAL1, SPECIAL2
	}

	/**
	 * 底部Tab的样式定制（详见 BottomType）
	 */
	public static BottomType[] TAB_BOTTOM_TYPE = { BottomType.HOME, BottomType.SEARCH,
		BottomType.MAP, BottomType.PERSEONAL, BottomType.SET };

	/** 需要滚动显示的首页部分 */
	public static HomePart[] USER_TYPE_NEED_TO_SCROLL = { HomePart.LIST, HomePart.MENU, HomePart.PAGER };

	// ****************************************首页整体视图的配置*********************************//

	// ******************************TopBar的参数设置*********************************

	/** 是否显示TitleBar */
	public static boolean HOME_HAS_TITLE_BAR = true;
	/** 天气气泡是否需要固定 */
	public static boolean HOME_IS_WEATHER_FIXED = false;
	/** 是否总体包含搜索框 */
	public static boolean HOME_INCLUDE_SEARCH = false;
	/** 是否具有底部 */
	public static boolean HOME_HAS_BOTTOM_TAB = true;
	/** 是否具有冗余TOP */
	public static boolean HOME_HAS_EXTRA_TOP = false;
	/** 是否具有天气 */
	public static boolean HOME_HAS_WEATHER = false;
	/** 天气是否可点击 */
	public static boolean HOME_WEATHER_CLICKEABLE = false;

	// ****************************TabBar的参数设置*********************************
	/** 底部TAB的默认选择 */
	public static BottomType TAB_DEFAULT_CHECKED = BottomType.HOME;
	/** 底部选项卡是否具有多余样式 */
	public static boolean TAB_HAS_SHOW_EXTRA_ITEM = false;
	/** 底部样式是否具有顶部栏 */
	public static boolean TAB_HAS_TOP = false;

	/** 底部选项卡的宽度 */
	public static int TAB_WIDTH = 160;

	/**
	 * 底部选项卡的高度 
	 */
	public static int TAB_HEIGHT = 114;

	/** 底部其他选项 */
	public static Class<? extends ActivityGroup> TAB_OTHER_CLASS = TypeOtherActivity.class;
	/** 底部其他选项的title */
	public static String TAB_OTHER_TITLE = "推荐";

	// ****************************Ad的参数配置******************************
	/** 广告图片的描述 */
	@Deprecated
	public static boolean AD_HAS_TITLE = true;
	/** 广告图片是否需要显示点 */
	@Deprecated
	public static boolean AD_HAS_POINTS = true;
	/** 广告图片是否需要自动滚动 */
	@Deprecated
	public static boolean AD_AUTO_SCROLL = true;
	/** 广告是否可以导航 */
	@Deprecated
	public static boolean AD_NAV_ABLE = false;

	public static int AD_SIZE = 10;

	/** 广告图片的样式 */
	@Deprecated
	public static int AD_POINTS_POSITION = Gravity.CENTER_HORIZONTAL
			| Gravity.BOTTOM;
	/** 广告兼容模式 */
	public static boolean AD_COMPATIBLE = true;

	// ****************************详情页的配置参数****************************
	/**
	 * 是否需要右菜单
	 */
	public static boolean DETAIL_SHOW_RIGHT = true;
	/** 是否显示评论数目 */
	public static boolean DETAIL_SHOW_COUNT = false;
	/** 右菜单是否有文字样式 */
	public static boolean DETAIL_RIGHT_TXT = true;
	/** 分享样式 */
	public static int DETAIL_SHARE_TYPE = 1;

	// *****************************Adapter的定制*********************************
	//@formatter:off 
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_NEWS = NewsListAdapter.class;
	/**
	 * Search results use the same adapter class as news by default. This matches
	 * TypeConstant.getListType, which falls back to a NewsListBean list for a search column whose
	 * urlid has no second "||" segment.
	 */
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_SEARCH = NewsListAdapter.class;
	/**
	 * Each field's generic bound fixes the bean type its adapter must handle. A replacement class
	 * must extend TsouAdapter of that same bean, or the assignment will not compile.
	 */
	public static Class<? extends TsouAdapter<ShowBean>> ADAPTER_SHOW = ShowAdapter.class;
	public static Class<? extends TsouAdapter<BlogBean>> ADAPTER_BLOG = BlogAdapter.class;
	/**
	 * COMPANY, IMAGE, GROUP and PRODUCT all bind ImageListBean. This matches the ImageListBean
	 * list type that getListType returns for those column types.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_COMPANY = CompanyAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_IMAGE = ImageAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_GROUP = GroupAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_PRODUCT = ProductAdapter.class;
	public static Class<? extends TsouAdapter<MyCommentsBean>> ADAPTER_COMMENT = CommentsAdapter.class;
	public static Class<? extends TsouAdapter<ShareBean>> ADAPTER_SHARE = MyShareListAdapter.class;
	public static Class<? extends TsouAdapter<NeedsBean>> ADAPTER_NEEDS = NeedsAdapter.class;
	public static Class<? extends TsouAdapter<ShoppingBean>> ADAPTER_SHOPPING = ShoppingAdapter.class;
	/**
	 * Order detail reuses ShoppingAdapter. getListType also maps both "shopping" and "orderdetail"
	 * to ShoppingBean lists, so the adapter and the parsed type stay in step.
	 */
	public static Class<? extends TsouAdapter<ShoppingBean>> ADAPTER_ORDERDETIAL = ShoppingAdapter.class;
	public static Class<? extends TsouAdapter<OrderBean>> ADAPTER_ORDER = OrderAdapter.class;
	/**
	 * Address rows bind AddressBean, the type getListType gives for the "address" column.
	 */
	public static Class<? extends TsouAdapter<AddressBean>> ADAPTER_ADDRESS = AddressAdapter.class;
	// 二级列表
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_VERTICAL = HomeListAdapter.class;
	// 栏目列表
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_LISTCOLUMN = ListColumnAdapter.class;
	/**
	 * ADAPTER_VERTICAL and ADAPTER_LISTCOLUMN above bind ChannelBean, which getListType returns
	 * when the column type is empty.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_HOT = TxtHotAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_TOP = TxtTopAdapter.class;
	/**
	 * TXT_NEW reuses TxtHotAdapter, so only TXT_TOP has its own class. All three bind
	 * ImageListBean, the type getListType gives for "txt".
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_NEW = TxtHotAdapter.class;

	//@formatter:on

	// ************************HomeAdapter的参数设置**********************************
	/** pager样式 */
	public static boolean PAGER_IS_SHOW_POINT = false; // 是否显示小点
	/**
	 * Six items by default. PAGER_SHOW_TYPE below sets their style to GRID, and
	 * PAGER_IS_SHOW_POINT leaves the page dots off.
	 */
	public static int PAGER_COUNT = 6; // 共有多少个
	/*************************************************************/

	public static HomePart PAGER_SHOW_TYPE = HomePart.GRID; // 包含的样式和个数
	/**
	 * Four items by default in the horizontal section.
	 */
	public static int HORIZONTAL_NUM = 4; // 水平滑动时的个数
	/**
	 * The margin is a plain int. Its unit is set by the code that reads it.
	 */
	public static int HORIZONTAL_MARGIN = 5; // 水平滑动的边距
	/** 列表样式 */
	public static int VERTICAL_SHOW_TYPE = 2;
	/** 是否具有文字展示 */
	public static boolean METRO_HAS_TEXT_SHOW = false;
	// 快捷列表的数据范围
	public static int METRO_DATA_START = 0;
	/**
	 * The defaults use 2 both as METRO_DATA_END and as GRID_DATA_START. MULTI_GRID_START {0, 2}
	 * and MULTI_GRID_END {2, -1} split the two grids at the same value.
	 */
	public static int METRO_DATA_END = 2;
	/** 是否具有标题栏 */
	public static boolean GRID_HAS_TITLE = false;
	/** GRID显示列 */
	public static int GRID_COLUMN = 4;
	/** 单个GRID_item的宽度 */
	public static int GRID_WIDTH = 160;
	/** 单个GRID_item的高度 */
	public static int GRID_HEIGHT = 198;
	/** GRID显示的开始 */
	public static int GRID_DATA_START = 2;
	/** GRID显示的结束位置 */
	public static int GRID_DATA_END = -1;
	/** GRID_item是否具有背景 */
	public static boolean GRID_HAS_LINE_BG = false;
	/** GRID占据的屏幕比例 */
	public static float GRID_TOTAL_SCALE = -1;

	/** 双列表时，是否增加标题 */
	public static boolean GRID_HAS_HEADER_TITLE = false;
	/**
	 * Null by default, in line with GRID_HAS_HEADER_TITLE being false. When the header is turned
	 * on, set both together.
	 */
	public static String GRID_HEADER_TITLE = null;

	/** 多个GRID的标题配置 */
	public static boolean[] MULTI_GRID_HAS_HEADER_TITLE;
	/**
	 * This field, MULTI_GRID_HAS_HEADER_TITLE and MULTI_GRID_HEADER_TITLE start as null. Indexing
	 * any of them before assignment throws NullPointerException. The MULTI_GRID_* int arrays below
	 * hold two entries each, one per default grid.
	 */
	public static boolean[] MULTI_GRID_HAS_TITLE_ARRAY;
	/**
	 * When assigned, keep the length in step with the two-entry MULTI_GRID_COLUMN and the arrays
	 * after it, so that index 0 and index 1 describe the same grid throughout.
	 */
	public static String[] MULTI_GRID_HEADER_TITLE;

	/** 是否具有多个GRID */
	public static boolean MULTI_GRID = false;
	/** 显示的列数 */
	public static int[] MULTI_GRID_COLUMN = { 2, 4 };
	/** 单个GRID_item的宽度 */
	public static int[] MULTI_GRID_WIDTH = { 300, 160 };
	/** 单个GRID_item的高度 */
	public static int[] MULTI_GRID_HEIGHT = { 145, 198 };
	/** 开始显示的位置 */
	public static int[] MULTI_GRID_START = { 0, 2 };
	/** 结束显示的位置 */
	public static int[] MULTI_GRID_END = { 2, -1 };
	/** 每个grid_item占据的屏幕比例 -1: 单个表示按照比例显示, 双个按照自定义宽高显示 */
	public static float[] MULTI_GRID_TOTAL_SCALE = { -1, -1 };

	/** 水平间距拆分标记 */
	public static int GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
	/**
	 * Both spacing fields start at Integer.MIN_VALUE, and the comment above calls the horizontal
	 * one a split marker. The per-grid spacings for the two default grids come from the arrays
	 * below: {5, 5} horizontal and {0, 5} vertical.
	 */
	public static int GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;

	/** 多个GRID的水平间距 */
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY = { 5, 5 };
	/** 多个GRID的垂直间距 */
	public static int[] MULTI_GRID_VERTICAL_SPACING_ARRAY = { 0, 5 };

	/** 单个推荐显示的位置 */
	public static int[] SINGLE_RECOMMEND_POS = new int[1];

	/** 推荐显示的方式(多个) */
	@Deprecated
	public static int MULTI_RECOMMEND_POS = -1;
	/** 推荐显示的方式(多个) */
	public static int[] MULTI_RECOMMEND_POS_ARRAY = null;
	/** 推荐显示item的个数 */
	public static int MULTI_RECOMMEND_NUM = 3;
	/** 推荐显示item的层数 */
	@Deprecated
	public static int MULTI_RECOMMEND_LAYER = 1;
	/** 推荐下的GRID显示列数 */
	public static int MULTI_RECOMMEND_GRID_NUM = 4;

	/** 配置View */
	public static Class<? extends BaseView> VIEW_SINGLE_RECOMMEND = SingleRecommendView.class;
	/**
	 * Each view field holds a Class, not an instance. A replacement must be a subclass of the
	 * stated bound.
	 */
	public static Class<? extends BaseView> VIEW_MULTI_RECOMMEND = MultiRecommendView.class;
	public static Class<? extends BaseView> VIEW_MAIN_TITLE = MainHomeTitleView.class;
	/**
	 * VIEW_LINE is bounded by LineView rather than BaseView, so only LineView or a subclass of it
	 * can be assigned.
	 */
	public static Class<? extends LineView> VIEW_LINE = LineView.class;
	/**
	 * MainHomeTitleView and OtherView come from the tsou.view package, not tsou.lib.view. They
	 * still have to extend BaseView to fit these fields.
	 */
	public static Class<? extends BaseView> VIEW_OTHER = OtherView.class;
	/** 系统首页的广告View */
	public static Class<? extends ADLayout> VIEW_AD_LAYOUT = ADLayout.class;

	/** 列表推荐的位置 */
	public static int[] LIST_RECOMMENT_POS = null;

	/** 是否具有标题栏 */
	public static boolean LIST_HAS_COLUMN_TITLE = true;

	/** 是否包含分割线(-1是所有都有，1,3是值) */
	public static String[] LIST_HAS_DIVIDER_TYPE_ARRAY = {};
	/** 是否包含分割线(-1是所有都有(typeid=1:3;typeid=3:3)，1,3是值) */
	public static String[][] LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY = null;

	/** Gallery高度:单位是百分比 */
	public static int GALLERY_3D_HEIGHT = 1;

	/** Gallery宽度:单位是百分比 */
	public static int GALLERY_3D_WIDTH = 1;

	/** Line属性[开始位置，结束位置] */
	public static int LINE_DATA_START = 0;
	/**
	 * -1 is the same default end value that GRID_DATA_END and the second MULTI_GRID_END entry use.
	 */
	public static int LINE_DATA_END = -1;
	/** 特殊样式的位置 */
	public static int[] SPECIAL_POS_ARRAY = { 0, 1, 2 };
	/** 特殊样式是否在内部 */
	public static boolean SPECIAL_INSIDE = false;
	/** 值:类型接口配置 */
	public static String[] SEARCH_TYPE_ARRAY = null;
	/** 值:用于搜索的类id */
	public static String[][] SEARCH_TYPEID_ARRAY = null;
	/** 是否显示Body的背景颜色 */
	public static boolean SEARCH_IN_BODY_BG = false;
	/** 搜索显示的类型:是否是网格: 1:0 */
	public static int SEARCH_SHOW_TYPE = 0;
	/** 如果是网格，显示多少列 */
	public static int SEARCH_GRID_SHOW_COLUMN = 3;
	/** 是否具有item间隔背景 */
	public static boolean SEARCH_HAS_ITEM_DIFFERENT_BG = false;

	/** ListView列表是否具有头部:1,2,3//0表示全部是 */
	public static String[] LISTVIEW_HAS_HEADER_TYPE_ARRAY = null;
	/** ListView是否需要分割线 */
	public static boolean LISTVIEW_HAS_DIVIDER = true;
	/** 图标是否具有背景 */
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	/** 是否具有间隔背景 */
	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	/** 具有间隔背景作用的列表0表示全部有 */
	public static String[] LISTVIEW_HAS_DIFFERENT_BG_TYPE_ARRAY = null;
	/** 具有间隔图标作用的列表 */
	public static String[] LISTVIEW_HAS_ICON_TYPE_ARRAY = null;

	/**
	 * Defaults to 0, the first position.
	 */
	public static int AREA_POS_IN_CHANNEL_LIST = 0;
	/**
	 * Also 0 by default. It is kept separate from AREA_POS_IN_CHANNEL_LIST, so the two can differ.
	 */
	public static int AREA_POS_DEFAULT_SELECTED = 0;
	/** 推荐item的channelid的配置 */
	public static String[] PRO_LISTSON_TJ_CHID_ARRAY = new String[] {};
	/** 是否需要边民与个人中心在SlidingMenu中 */
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = false;
	/** 个人中心，边民互市的显示页面：sethuman_more:0 */
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = false;
	/** 分享是走系统还是集成 */
	public static boolean SETTING_SHARE_IN_SYSTEM = true;
	
	/**
	 * A float scale of 1 by default. BIAN_MIN_POS below places that item at position 0.
	 */
	public static float BIAN_MIN_SCALE = 1;
	/** 边民互市放在第几个Item */
	public static int BIAN_MIN_POS = 0;

	/** 推荐等级 */
	public static int TJ_LEVEL = 1;
	
	/** 需求和邻里互动是否分开*/
	public static boolean NEEDS_SEPARATE = false;
	
	/** 是否全里搜索*/
	public static boolean SEARCH_ALL = false;

	/** 下载时的验证,默认是分享的 */
	public static String DOWNLOAD_ACCESS_TAG = APP_SHARE_URL_INDENT;
	
	/** 活动选择的 */
	public static boolean IS_PRODUCT_BY_SELECT = false;

	/**
	 * APP_CATEGORY selects one of these values and defaults to NORMAL. The enum is declared last,
	 * but as a nested type its position has no effect on that field initialiser.
	 */
	public enum Category {
		NORMAL, SPECIAL, SHOPPING, AREA, SLIDINGMENU
	}
}

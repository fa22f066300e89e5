/*
 * Builds the bottom tabs in the order of TsouConfig.TAB_BOTTOM_TYPE. For each type, getTabTitle
 * gives the label and getTabIntent gives the content intent. A type with no intent gets no tab.
 * Each tab intent also carries its label as ExtraTitle, and the tab matching TAB_DEFAULT_CHECKED
 * is selected at the end.
 */
package tsou.lib.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

/**
 * 底部Tab主界面，按TsouConfig.TAB_BOTTOM_TYPE生成各个Tab
 */
public class MainTabhostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		TabHost tabHost = getTabHost();
		// The shared TabManager is given this TabHost before any addTab call.
		TabManager tm = TabManager.instance();
		tm.setTabHost(tabHost);
		// index counts only the tabs actually added, so checked is a real tab position. Example:
		// for [HOME, a type with no intent, MAP] with MAP as the default, MAP becomes tab 1 and
		// checked is 1.
		int checked = 0, index = 0;
		for (BottomType type : TsouConfig.TAB_BOTTOM_TYPE) {
			String title = getTabTitle(type);
			Intent intent = getTabIntent(tabHost, type, title);
			if (intent == null) {
				continue;
			}
			if (type == TsouConfig.TAB_DEFAULT_CHECKED) {
				checked = index;
			}
			tm.addTab(tm.new TabSpac("tab" + index++, intent.putExtra("ExtraTitle", title)), getIndicator(title));
		}
		// If the default type produced no tab, checked stays 0 and the first tab is selected.
		tabHost.setCurrentTab(checked);
	}

	private String getTabTitle(BottomType type) {
		switch (type) {
		case HOME: return getString(R.string.tab_home);
		case SEARCH: return getString(R.string.tab_search);
		case PERSEONAL: return getString(R.string.tab_personal);
		case MAP: return getString(R.string.tab_map);
		case MORE: return getString(R.string.tab_more);
		case SET: return getString(R.string.tab_set);
		case COLLECTION: return getString(R.string.tab_collection);
		case OTHER: return TsouConfig.TAB_OTHER_TITLE;
		case COMMENT: return getString(R.string.my_comment);
		case SHARE: return getString(R.string.my_share);
		case SHOPPING: return getString(R.string.shopping_cart);
		default: return "";
		}
	}

	private Intent getTabIntent(TabHost tabHost, BottomType type, String title) {
		// An empty userId means logged out. The choice between the real screen and LoadOrRegister
		// is made once, when the tabs are built.
		boolean login = !AppShareData.userId.equals("");
		switch (type) {
		case HOME:
			// 首页有自己的标题栏(VIEW_MAIN_TITLE)
			return new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble", false);
		case SEARCH:
			return new Intent(this, MainSearchActivity.class);
		case PERSEONAL:
			if (login) {
				return new Intent(this, PersonalCenterActivity.class);
			}
			// LoadOrRegister receives the task code and the class to open after login (DATA).
			return new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
					.putExtra("DATA", PersonalCenterActivity.class);
		case MAP:
			return new Intent(this, MainMapActivity.class);
		case MORE:
		// MORE and SET both open the same screen.
		case SET:
			return new Intent(this, MainMoreActivity.class);
		case COLLECTION:
			return new Intent(this, MainCollectionActivity.class);
		case OTHER:
			return new Intent(this, TsouConfig.TAB_OTHER_CLASS);
		case COMMENT:
		case SHARE:
		case SHOPPING:
			// COMMENT, SHARE and SHOPPING map to their list types and share the login check below.
			String listType = type == BottomType.COMMENT ? TypeConstant.COMMENT
					: type == BottomType.SHARE ? TypeConstant.SHARE : TypeConstant.SHOPPING;
			if (login) {
				return new Skip(tabHost).getListIntent(listType, TypeConstant.ID_0, "", title);
			}
			return new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE)
					.putExtra("ExtraType", listType);
		default:
			return null;
		}
	}

	private View getIndicator(String title) {
		// Inflated without a parent; the TabHost attaches it as the indicator.
		View view = getLayoutInflater().inflate(R.layout.tab_indicator, null);
		((TextView) view.findViewById(R.id.tab_indicator_label)).setText(title);
		return view;
	}
}

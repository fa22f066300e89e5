/*
 * Process-wide holder of one TabHost, plus index-aligned lists of recorded tab specs and indicator
 * views, so that all tabs can be rebuilt. setTabHost must come first. addTab records a tab and
 * adds it, setTabSpac replaces a record without touching the host, and startTabActivity clears the
 * host and re-adds every record.
 */
package tsou.lib.util;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class TabManager {
	private static TabManager sInstance;
	private TabHost mTabHost;
	private List<TabSpac> mSpacs = new ArrayList<TabSpac>();
	private List<View> mIndicators = new ArrayList<View>();

	public static TabManager instance() {
		if (sInstance == null) {
			sInstance = new TabManager();
		}
		return sInstance;
	}

	public void setTabHost(TabHost tabHost) {
		mTabHost = tabHost;
		// Forgets the previous host's records, so they are not rebuilt into the new host.
		mSpacs.clear();
		mIndicators.clear();
	}

	public TabHost getTabHost() {
		return mTabHost;
	}

	/** 记录并添加一个标签页 */
	public void addTab(TabSpac spac, View indicator) {
		// Both lists grow together, so the i-th spec always pairs with the i-th indicator.
		mSpacs.add(spac);
		mIndicators.add(indicator);
		mTabHost.addTab(newSpec(spac, indicator));
	}

	private TabHost.TabSpec newSpec(TabSpac spac, View indicator) {
		return mTabHost.newTabSpec(spac.tag).setIndicator(indicator).setContent(spac.intent);
	}

	public void setTabSpac(int pos, TabSpac spac) {
		// The host shows the change only after the next startTabActivity. pos must be an existing
		// index.
		mSpacs.set(pos, spac);
	}

	public int getCurPosition() {
		return mTabHost.getCurrentTab();
	}

	/** 按记录的标签重建所有标签页，显示 pos */
	public void startTabActivity(int pos) {
		// Clears first, so each rebuild starts from an empty host and uses the current records.
		mTabHost.clearAllTabs();
		for (int i = 0; i < mSpacs.size(); i++) {
			mTabHost.addTab(newSpec(mSpacs.get(i), mIndicators.get(i)));
		}
		mTabHost.setCurrentTab(pos);
	}

	/**
	 * An inner class, so it is created through an instance, as in TabManager.instance().new
	 * TabSpac(tag, intent).
	 */
	public class TabSpac {
		public String tag;
		public Intent intent;

		public TabSpac(String tag, Intent intent) {
			this.tag = tag;
			this.intent = intent;
		}
	}
}

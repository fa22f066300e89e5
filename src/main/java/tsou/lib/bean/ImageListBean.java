/*
 * List item with a group price and, for companies, map coordinates.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text; GroupAdapter compares it with "0.0".
	 */
	private String price2;
	/** 企业列表带坐标，详情页的定位用 */
	private String maplat, maplng;

	public String getPrice2() { return price2; }
	public void setPrice2(String price2) { this.price2 = price2; }
	/**
	 * Getters only; nothing in this class sets the coordinates.
	 */
	public String getMaplat() { return maplat; }
	public String getMaplng() { return maplng; }
}

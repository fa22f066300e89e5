/*
 * Holds one shared company record whose map coordinates are kept as strings.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class CompanyInfo extends TsouBean {
	private static final long serialVersionUID = 1L;
	private static final CompanyInfo sInfo = new CompanyInfo();
	private String maplat, maplng;

	public String getMaplat() { return maplat; }
	public void setMaplat(String maplat) { this.maplat = maplat; }
	public String getMaplng() { return maplng; }
	public void setMaplng(String maplng) { this.maplng = maplng; }

	/** 全局唯一的公司信息，由加载者通过 setCompanyInfo 填入服务器的值 */
	public static CompanyInfo getCompanyInfo() {
		return sInfo;
	}

	/**
	 * Copies field by field into the single instance, so references obtained earlier from
	 * getCompanyInfo see the new values.
	 */
	public static void setCompanyInfo(CompanyInfo info) {
		sInfo.setId(info.getId());
		sInfo.setTitle(info.getTitle());
		sInfo.setLogo(info.getLogo());
		sInfo.setType(info.getType());
		sInfo.maplat = info.maplat;
		sInfo.maplng = info.maplng;
	}
}

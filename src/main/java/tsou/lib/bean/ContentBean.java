/*
 * Details of one content item: times, status, text, contact, coordinates, a score and two prices.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ContentBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Times, status and coordinates are kept as the server's strings; nothing here parses them.
	 */
	private String regtime, starttime, endtime, status, content, address, tel, maplat, maplng;
	/** 价格为 0 表示暂无报价 */
	private double score, price1, price2;

	public String getRegtime() { return regtime; }
	public void setRegtime(String regtime) { this.regtime = regtime; }
	public String getStarttime() { return starttime; }
	public void setStarttime(String starttime) { this.starttime = starttime; }
	public String getEndtime() { return endtime; }
	public void setEndtime(String endtime) { this.endtime = endtime; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getMaplat() { return maplat; }
	public void setMaplat(String maplat) { this.maplat = maplat; }
	public String getMaplng() { return maplng; }
	public void setMaplng(String maplng) { this.maplng = maplng; }
	public double getScore() { return score; }
	public void setScore(double score) { this.score = score; }
	/**
	 * Narrows the double for callers that take a float, so a score such as 4.5 passes unchanged
	 * and very fine decimals are rounded.
	 */
	public float getScoreFloat() { return (float) score; }
	public double getPrice1() { return price1; }
	public void setPrice1(double price1) { this.price1 = price1; }
	public double getPrice2() { return price2; }
	public void setPrice2(double price2) { this.price2 = price2; }
}

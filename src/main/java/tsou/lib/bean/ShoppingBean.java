/*
 * Cart row; ShoppingAdapter sends sid to delete a row or change its count.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShoppingBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * num is text and ShoppingAdapter parses it with Integer.parseInt before adding or subtracting
	 * one.
	 */
	private String sid, price, num, isGroup;

	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getIsGroup() { return isGroup; }
	public void setIsGroup(String isGroup) { this.isGroup = isGroup; }
}

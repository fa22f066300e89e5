/*
 * One order with number, price, count, times, address and status codes, plus labels derived from
 * the codes.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class OrderBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String ordernum, price, num, regtime, payStatus, sendStatus, payInfo, payTime, addr;

	public String getOrdernum() { return ordernum; }
	public void setOrdernum(String ordernum) { this.ordernum = ordernum; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getRegtime() { return regtime; }
	public void setRegtime(String regtime) { this.regtime = regtime; }
	public String getPayStatus() { return payStatus; }
	public void setPayStatus(String payStatus) { this.payStatus = payStatus; }
	public String getSendStatus() { return sendStatus; }
	public void setSendStatus(String sendStatus) { this.sendStatus = sendStatus; }
	public String getPayInfo() { return payInfo; }
	public void setPayInfo(String payInfo) { this.payInfo = payInfo; }
	public String getPayTime() { return payTime; }
	public void setPayTime(String payTime) { this.payTime = payTime; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }

	/** payStatus: 0 未付款, 1 已付款 */
	public String getPayStatusString() {
		// Only "1" reads as paid; "0", null or any other value reads as unpaid.
		return "1".equals(payStatus) ? "已付款" : "未付款";
	}

	/** sendStatus: 0 未发货, 1 已发货, 2 已收货 */
	public String getSendStatusString() {
		// "2" gives 已收货 and "1" gives 已发货; any other value, null included, gives 未发货.
		return "2".equals(sendStatus) ? "已收货" : "1".equals(sendStatus) ? "已发货" : "未发货";
	}

	/** 未发货时付款，已发货时确认收货，已收货后无按钮 */
	public boolean isPayBtnVisible() {
		// Only exact "0" or "1" show the button; null or any other value hides it, even though it
		// reads as 未发货.
		return "0".equals(sendStatus) || "1".equals(sendStatus);
	}

	public String getPayBtnString() {
		// Any value but "0" gives 确认收货, so the label fits only while isPayBtnVisible is true.
		return "0".equals(sendStatus) ? "付款" : "确认收货";
	}
}

/*
 * News list item adding des next to the shared fields.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NewsListBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String des;

	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
}

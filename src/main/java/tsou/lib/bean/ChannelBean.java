/*
 * Channel entry that adds typeid next to the inherited type.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ChannelBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String typeid;

	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
}

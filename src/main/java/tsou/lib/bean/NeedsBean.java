/*
 * Supply or demand post; NeedsAdapter prints tel and content after the category label.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NeedsBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String content, tel;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
}

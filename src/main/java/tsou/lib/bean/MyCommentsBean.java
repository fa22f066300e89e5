/*
 * One comment with its text, time and author name. The inherited title is what CommentsAdapter
 * shows as the commented item in the user's own list.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class MyCommentsBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String content, regtime, username;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getRegtime() { return regtime; }
	public void setRegtime(String regtime) { this.regtime = regtime; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}

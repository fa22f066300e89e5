/*
 * User form data: name, password, its repeated entry, phone and email.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class UserInfor extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * All values are plain strings; nothing here compares pw with pwAgain or checks them.
	 */
	private String name, pw, pwAgain, phone, email;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPw() { return pw; }
	public void setPw(String pw) { this.pw = pw; }
	public String getPwAgain() { return pwAgain; }
	public void setPwAgain(String pwAgain) { this.pwAgain = pwAgain; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}

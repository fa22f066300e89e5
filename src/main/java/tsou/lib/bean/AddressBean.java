/*
 * Delivery contact with real name, phone, postcode and address. The postcode is kept as a string,
 * so leading zeros survive.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class AddressBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String realname, tel, postcode, address;

	public String getRealname() { return realname; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getPostcode() { return postcode; }
	public void setPostcode(String postcode) { this.postcode = postcode; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}

/*
 * Common fields of every list and detail bean: id, title, logo and type. Being Serializable, its
 * subclasses must stay serializable too.
 */
package tsou.lib.base;

import java.io.Serializable;

public class TsouBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, title, logo, type;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}

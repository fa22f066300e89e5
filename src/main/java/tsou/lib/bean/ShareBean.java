/*
 * Shared item that has only the common id, title, logo and type.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShareBean extends TsouBean {
	private static final long serialVersionUID = 1L;
}

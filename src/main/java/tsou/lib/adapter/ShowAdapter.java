/*
 * Lists ShowBean items as plain logo-and-title rows from LogoListAdapter.
 */
package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ShowBean;

/** Shows: logo and title. */
public class ShowAdapter extends LogoListAdapter<ShowBean> {

	public ShowAdapter(Context cxt) {
		super(cxt);
	}
}

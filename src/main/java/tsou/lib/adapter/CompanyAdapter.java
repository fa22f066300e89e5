/*
 * Lists companies as logo-and-title rows, all row layout coming from LogoListAdapter.
 */
package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ImageListBean;

/** Companies: logo and title. */
public class CompanyAdapter extends LogoListAdapter<ImageListBean> {

	public CompanyAdapter(Context cxt) {
		super(cxt);
	}
}

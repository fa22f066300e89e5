package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.R;
import tsou.lib.bean.NeedsBean;

/** Needs: logo, title, and under it the category label of the list, the phone and the text. */
public class NeedsAdapter extends LogoListAdapter<NeedsBean> {
	/**
	 * Defaults to supply, and any value other than "2" also shows the supply label.
	 */
	private String mNeedsType = "1";

	public NeedsAdapter(Context cxt) {
		super(cxt);
	}

	/** The category shown, as list_needs_part's tags: "1" supply, "2" demand. */
	public void setNeedsType(String type) {
		mNeedsType = type;
	}

	@Override
	protected String getText(NeedsBean bean) {
		int label = "2".equals(mNeedsType) ? R.string.needs_type_2 : R.string.needs_type_1;
		return "【" + mContext.getString(label) + "】电话：" + bean.getTel() + "\n" + bean.getContent();
	}
}

package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.R;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;

/** Pictures: a full-width image (half the screen width high) with its title over it. */
public class ImageAdapter extends LogoListAdapter<ImageListBean> {

	public ImageAdapter(Context cxt) {
		super(cxt);
		mLayout = R.layout.list_item_column;
		// The logo is half the screen width high (720 wide gives 360), and this applies only to
		// newly inflated rows.
		mLogoHeight = StaticConstant.sWidth / 2;
	}
}

package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * Rows of a logo, a title and an optional second line (itemLogo, itemTitle, itemText of mLayout).
 */
public abstract class LogoListAdapter<T extends TsouBean> extends TsouAdapter<T> {
	/**
	 * Subclasses may swap the layout in their constructor, but it must contain itemLogo, itemTitle
	 * and itemText.
	 */
	protected int mLayout = R.layout.list_item_logo;
	/** Logo height in px set on new rows; 0 keeps the layout's. */
	protected int mLogoHeight;

	public LogoListAdapter(Context cxt) {
		super(cxt);
	}

	/** The line under the title; null hides it. */
	protected String getText(T bean) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, mLayout, null);
			holder = new Holder();
			holder.logo = (XImageView) convertView.findViewById(R.id.itemLogo);
			holder.title = (TextView) convertView.findViewById(R.id.itemTitle);
			holder.text = (TextView) convertView.findViewById(R.id.itemText);
			// The height is set once at inflation, so recycled rows keep the height they were made
			// with.
			if (mLogoHeight > 0)
				holder.logo.getLayoutParams().height = mLogoHeight;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		T bean = getItem(position);
		setLogo(holder.logo, bean.getLogo());
		holder.title.setText(bean.getTitle());
		String text = getText(bean);
		// Visibility is reset on every bind because a recycled row may have hidden the line.
		holder.text.setVisibility(text == null ? View.GONE : View.VISIBLE);
		holder.text.setText(text);
		return convertView;
	}

	/** "0.gif" (or none) marks an item without a logo: the image is hidden. */
	static void setLogo(XImageView logo, String name) {
		if (HelpClass.isEmpty(name) || "0.gif".equals(name)) {
			logo.setVisibility(View.GONE);
		} else {
			logo.setVisibility(View.VISIBLE);
			logo.setImageURL(name);
		}
	}

	/**
	 * Stored as the row's plain tag, and subclasses read it back through getTag().
	 */
	static class Holder {
		XImageView logo;
		TextView title, text;
	}
}

package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.TypeConstant;

/** Comments: user, time and text; the user's own list (type id "0") also names the commented item. */
public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	public CommentsAdapter(Context cxt) {
		super(cxt);
	}

	/** Only the user's own comments open (their item); an item's comments do not. */
	@Override
	public boolean isNeedOnItemClick() {
		return TypeConstant.ID_0.equals(mTypeID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so every view is looked up again on each bind.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.list_item_comment, null);
		MyCommentsBean bean = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.commentTitle);
		// Both branches set visibility because mTypeID can change through setType while old rows
		// are reused.
		if (TypeConstant.ID_0.equals(mTypeID)) {
			title.setVisibility(View.VISIBLE);
			title.setText("评论：" + bean.getTitle());
		} else {
			title.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.commentUser)).setText(bean.getUsername());
		((TextView) convertView.findViewById(R.id.commentTime)).setText(bean.getRegtime());
		((TextView) convertView.findViewById(R.id.commentContent)).setText(bean.getContent());
		return convertView;
	}
}

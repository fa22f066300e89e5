/*
 * Base list adapter holding a backing list and a page counter. Callers append each fetched page
 * with refresh, which also advances the page to request next, and call clear to start over at page
 * 1. Row taps default to opening the channel held in the tapped view's tag.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/** 列表适配器基类；mPage 为下一次要取的页 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener {
	protected Context mContext;
	protected List<T> mData;
	protected String mType, mTypeID;
	private int mPage = 1;

	public TsouAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public TsouAdapter(Context context, List<T> data) {
		mContext = context;
		// The given list is used directly, so clear and refresh change the caller's list too.
		mData = data;
	}

	public void setType(String type, String typeID) {
		mType = type;
		mTypeID = typeID;
	}

	public void clear() {
		mData.clear();
		mPage = 1;
		notifyDataSetChanged();
	}

	/** 追加一页 */
	public void refresh(List<T> list) {
		mData.addAll(list);
		// E.g. after clear and two refresh calls, getPageIndex returns 3.
		mPage++;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mData;
	}

	public int getPageIndex() {
		return mPage;
	}

	/** 自己处理点击的适配器返回 false */
	public boolean isNeedOnItemClick() {
		return true;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 打开 tag 中频道的列表 */
	@Override
	public void onClick(View v) {
		// The cast requires the tag to be a ChannelBean; ShoppingAdapter, which tags cart beans,
		// overrides onClick.
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}

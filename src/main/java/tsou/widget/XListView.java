/*
 * Adds a footer to a ListView that asks a listener for more rows, either when the footer is tapped
 * or when scrolling stops with the footer in view. A state field (normal, loading or end) drives
 * the footer's spinner and hint text and blocks repeat requests. startLoadMore moves to loading
 * and calls onLoadMore. The caller must then call stopLoadMore to allow the next request, or
 * stopLoadMoreEnd to show the end hint.
 */
package tsou.widget;

import tsou.lib.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** ListView with a load-more footer: tapping it or scrolling to the end asks the listener for more. */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_END = 2;

	private IXListViewListener mListener;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnableLoad;
	private int mState = STATE_NORMAL;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// not selectable, so footer taps never reach the item click listener
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		// Loading starts disabled with the footer content hidden; callers turn it on with
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnableLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Changing the switch also resets the state, so a list marked as ended can be re-armed
		// here.
		setState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		setState(STATE_NORMAL);
	}

	public void stopLoadMoreEnd() {
		setState(STATE_END);
	}

	private void setState(int state) {
		mState = state;
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(state == STATE_LOADING ? R.string.xlistview_footer_loading
				: state == STATE_END ? R.string.xlistview_footer_end : R.string.xlistview_footer_normal);
	}

	private void startLoadMore() {
		// A request goes out only while loading is enabled and the state is normal. A second tap
		// or scroll during a load, or after stopLoadMoreEnd, does nothing.
		if (mEnableLoad && mState == STATE_NORMAL && mListener != null) {
			setState(STATE_LOADING);
			mListener.onLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this holds when the footer row is the last one visible.
		// With 10 items the count is 11 and the check needs position 10.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onLoadMore();
	}
}

/*
 * Ad banner that flips through one image per ad and keeps a dot row and the title matched to the
 * shown ad. setData rebuilds the images and dots. updateCurrent reads the flipper's displayed
 * child. A self-reposting Runnable, started by openAutoScroll, advances the banner every
 * FLIP_DELAY milliseconds.
 */
package tsou.widget;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ADBean;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** Ad banner: flips one picture per ad, with the current ad's title and a row of dots. */
public class ADLayout extends FrameLayout {
	/**
	 * 4000 ms, that is 4 seconds per ad.
	 */
	private static final long FLIP_DELAY = 4000;

	private ViewFlipper mFlipper;
	private TextView mTitleView;
	private LinearLayout mPointLayout;
	private List<ADBean> mData;
	private int mSelected = R.drawable.ad_point_on;
	private int mUnSelected = R.drawable.ad_point_off;
	/**
	 * Bound to the constructing thread's looper, normally the UI thread.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mFlip = new Runnable() {
		public void run() {
			// With zero or one ad nothing flips, but the loop still reposts.
			if (mFlipper.getChildCount() > 1) {
				mFlipper.showNext();
				updateCurrent();
			}
			mHandler.postDelayed(this, FLIP_DELAY);
		}
	};

	public ADLayout(Context context) {
		this(context, 0);
	}

	/** layoutId 0 uses the default ad_layout; another layout must hold the same ids. */
	public ADLayout(Context context, int layoutId) {
		super(context);
		// Attaches the inflated layout under this FrameLayout, so the ids below are found in it.
		inflate(context, layoutId != 0 ? layoutId : R.layout.ad_layout, this);
		mFlipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		mTitleView = (TextView) findViewById(R.id.ad_title);
		mPointLayout = (LinearLayout) findViewById(R.id.ad_points);
	}

	public void setData(List<ADBean> data) {
		mData = data;
		// Clearing both keeps exactly one dot per image.
		mFlipper.removeAllViews();
		mPointLayout.removeAllViews();
		// The margin goes on both sides of every dot.
		int margin = getResources().getDimensionPixelSize(R.dimen.ad_point_margin);
		for (ADBean bean : data) {
			XImageView iv = new XImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageURL(bean.getLogo());
			mFlipper.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			mPointLayout.addView(point, lp);
		}
		// Shows the first title and marks the dots at once, without waiting for a flip.
		updateCurrent();
	}

	public void openAutoScroll() {
		// Removing first keeps repeated calls from running two flip loops.
		mHandler.removeCallbacks(mFlip);
		mHandler.postDelayed(mFlip, FLIP_DELAY);
	}

	public TextView getADTitleView() {
		return mTitleView;
	}

	public View getADPointLayout() {
		return mPointLayout;
	}

	public void setSelectRescource(int selected, int unSelected) {
		mSelected = selected;
		mUnSelected = unSelected;
		updateCurrent();
	}

	private void updateCurrent() {
		int current = mFlipper.getDisplayedChild();
		// Guards against no data yet, or fewer ads than children.
		if (mData != null && current < mData.size()) {
			mTitleView.setText(mData.get(current).getTitle());
		}
		// Dot i is selected only when it matches the displayed child.
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			((ImageView) mPointLayout.getChildAt(i)).setImageResource(i == current ? mSelected : mUnSelected);
		}
	}
}

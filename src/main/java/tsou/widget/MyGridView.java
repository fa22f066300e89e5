/*
 * Measures a GridView at the full height of all its rows so it can sit inside a scrolling parent,
 * and keeps its own copies of the spacing values as they are set.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that shows all its rows (for use inside a ScrollView) and remembers its spacing. */
public class MyGridView extends GridView {
	/**
	 * Copies of the values passed to the two spacing setters, read back through
	 * getMyHorizontalSpacing and getMyVerticalSpacing.
	 */
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		mHorizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		mVerticalSpacing = verticalSpacing;
	}

	public int getMyHorizontalSpacing() {
		return mHorizontalSpacing;
	}

	public int getMyVerticalSpacing() {
		return mVerticalSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can carry lets the grid report the height
		// of every row instead of clipping to its parent. The top two bits of a spec hold the
		// mode, hence the shift by 2.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

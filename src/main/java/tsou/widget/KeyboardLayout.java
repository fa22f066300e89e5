/*
 * RelativeLayout that infers keyboard visibility from its own height changes and reports each
 * change to one listener.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Root layout that reports the soft keyboard opening/closing from its height changes. */
public class KeyboardLayout extends RelativeLayout {
	/**
	 * Negative constants, passed as the state argument.
	 */
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout (oldh 0), width-only changes, and the case with no listener.
		if (mListener == null || oldh == 0 || h == oldh) {
			return;
		}
		// Growing means hidden and shrinking means shown. For example, a height going from 1200 to
		// 700 reports SHOW.
		mListener.onKeyBoardStateChange(h > oldh ? KEYBOARD_STATE_HIDE : KEYBOARD_STATE_SHOW);
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}

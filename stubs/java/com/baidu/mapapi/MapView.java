// Stand-in for the Baidu map SDK: no renderer, a plain view showing its centre and zoom.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final MapController mController = new MapController(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(28);
		GeoPoint c = mController.getCenter();
		canvas.drawText("中心 " + c.getLatitudeE6() / 1E6 + ", " + c.getLongitudeE6() / 1E6, 20, 50, mPaint);
		canvas.drawText("缩放 " + mController.getZoomLevel(), 20, 90, mPaint);
	}
}

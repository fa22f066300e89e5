/*
 * Turns a distance in metres into a Baidu map zoom level and applies it, through a lazily created
 * shared instance.
 */
package tsou.lib.util;

import android.content.Context;

import com.baidu.mapapi.MapController;

public class BaiDuMap_Service {
	private static BaiDuMap_Service sInstance;
	// 比例尺(米)，依次对应缩放级别 18..4，更远为 3
	private static final int[] SCALES = { 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
			100000, 200000, 500000, 1000000 };

	public static BaiDuMap_Service getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BaiDuMap_Service();
		}
		return sInstance;
	}

	public void setMapZoom(MapController mc, double distance) {
		int zoom = 3;
		// The first scale at or above the distance decides. For example, 1500 m first fits 2000 at
		// index 5, which gives zoom 13. Anything above 1,000,000 keeps zoom 3.
		for (int i = 0; i < SCALES.length; i++) {
			if (distance <= SCALES[i]) {
				zoom = 18 - i;
				break;
			}
		}
		mc.setZoom(zoom);
	}
}

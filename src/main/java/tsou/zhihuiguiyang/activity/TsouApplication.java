/*
 * Sets up the app's configuration and resources when the process starts, then seeds the shared
 * latitude and longitude from the last location fix the device already has.
 */
package tsou.zhihuiguiyang.activity;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.config.StaticConstant;

public class TsouApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.initConstants();
		AppResource.initResource();
		initLocation();
	}

	/** 取最近一次定位作为用户位置 */
	private void initLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first and the network provider only if GPS has no fix. The first non-null
		// fix wins; if neither provider has one, the stored coordinates are left as they were.
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			// A missing location permission or an unknown provider moves on to the next provider
			// instead of failing start-up.
			try {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					StaticConstant.latitude = location.getLatitude();
					StaticConstant.longitude = location.getLongitude();
					return;
				}
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
	}
}

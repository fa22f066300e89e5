// Stand-in for the Baidu map SDK: holds the map's centre and zoom.
package com.baidu.mapapi;

public class MapController {
	private final MapView mMapView;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Sets the centre at once and redraws, where the Baidu SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		mCenter = point;
		mMapView.invalidate();
	}

	public int setZoom(int zoom) {
		mZoom = zoom;
		mMapView.invalidate();
		return mZoom;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public GeoPoint getCenter() {
		return mCenter;
	}
}

/*
 * Map helpers, shared through one lazily created instance whose context is swapped for the
 * caller's on each getInstance. startNavigation opens external turn-by-turn directions from the
 * stored current position to a destination and, when no app handles it, offers to download one.
 * midpointHePoints sets the zoom from the distance between two points and animates the map to
 * their midpoint through staticFixing.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;

import tsou.lib.R;
import tsou.lib.config.StaticConstant;

public class HelpMap {
	/**
	 * Shared instance; the public constructor still allows separate instances.
	 */
	private static HelpMap sInstance;
	private Context mContext;
	
	//确保此类实例为单例的
	public static HelpMap getInstance(Context mContext) {
		if (sInstance == null) {
			sInstance = new HelpMap(mContext);
		}
		// 每次换成调用方的页面，不留住先前(可能已关闭)的页面去弹框、跳转
		sInstance.mContext = mContext;
		return sInstance;
	}

	public HelpMap(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The route starts at the position held in StaticConstant and ends at the given coordinates.
	 */
	public void startNavigation(double latitude_one, double longitude_one) {
		/* 谷歌导航 *//* 启动外部Intent 实现google maps 路线导航 */
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr="
							+ StaticConstant.latitude + ","
							+ StaticConstant.longitude + "&"
							+ "daddr=" + latitude_one + ","
							+ longitude_one + "&hl=zh"));
			// Targets one specific maps activity; if it is not installed, startActivity throws and
			// the catch offers a download instead.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			mContext.startActivity(intent);
		} catch (Exception e) {
			/* 如果启动失败,那么弹出此对话框提示 */
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("下载提示").setMessage("是否下载Google纵横");
			// Yes shows a dialog through Utils and starts the map app download through UpdateSoft.
			builder.setPositiveButton(mContext.getString(R.string.yes),
			// 弹出窗口 并下载Google纵横
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Utils.onCreateDialog(mContext);
							new UpdateSoft(mContext, false)
								.downMapApk();
						}
					}).setNeutralButton(mContext.getString(R.string.no),
					/* 关闭弹出窗口 不处理 */
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
		}
	}

	/**
	 * 计算2个geo之间的中点，并以此中点为地图中心
	 * 
	 * @param latitude_one
	 * @param longitude_one
	 * @param latitude_two
	 * @param longitude_two
	 */
	public void midpointHePoints(MapView mMapView,MapController mc,double latitude_one, double longitude_one,
			double latitude_two, double longitude_two) {
		double mid_latitude = 0;
		double mid_longitude = 0;
		double distance = 0;
		try {
			distance = HelpClass.distance(latitude_one, longitude_one,
					latitude_two, longitude_two);
			// Scaled by 1000 before being handed to setMapZoom; if the distance call throws, 0 is
			// passed.
			distance = distance * 1000;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		BaiDuMap_Service.getInstance(mContext).setMapZoom(mc, distance);
		// A plain average of the coordinates, for example latitudes 30 and 32 give 31.
		mid_latitude = (latitude_one + latitude_two) / 2;
		mid_longitude = (longitude_one + longitude_two) / 2;
		// Goes through getInstance, which also resets the shared instance's context to this one's.
		HelpMap.getInstance(mContext).staticFixing(mMapView, mid_latitude, mid_longitude);// 以两点的中心为中心
	}

	/*** 将地图移动到指定位置 */
	public void staticFixing(MapView mMapView,double latitude, double longitude) {
		// GeoPoint takes integer micro-degrees: 31.2304 becomes 31230400, with the cast truncating
		// toward zero.
		GeoPoint TCposition = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		mMapView.getController().animateTo(TCposition);

	}

	public String getAddress() {
		return "";
	}

}

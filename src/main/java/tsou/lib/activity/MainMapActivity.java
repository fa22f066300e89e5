/*
 * Map tab for the company location. A background thread fetches Company_Info, parses it with Gson,
 * stores it in the static CompanyInfo, and posts showCompany to the main thread; on failure it
 * posts a toast instead. The coordinates stay 0,0 until that post runs, and onClick treats 0,0 as
 * having no location. Opening the company detail sets AppShareData.contentSign, and onResume
 * clears it when this screen comes back.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.MapView;
import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ContentBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpMap;
import tsou.lib.util.Skip;

/**
 * 地图：显示公司位置，可导航、查看详情
 */
public class MainMapActivity extends TsouProtocolActivity implements View.OnClickListener {
	private MapView mMapView;
	// 不用 HelpMap.getInstance：单例留着最近一次传入的页面，自己的页面才可靠
	private HelpMap mHelpMap = new HelpMap(this);
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables touch the
	 * map on that thread.
	 */
	private Handler mHandler = new Handler();
	private double mLat, mLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_map);
		mMapView = (MapView) findViewById(R.id.map_view);
		findViewById(R.id.map_nav).setOnClickListener(this);
		findViewById(R.id.map_detail).setOnClickListener(this);
		new Thread() {
			@Override
			public void run() {
				try {
					String json = mProtocol.getJsonData(mServersPort.Company_Info());
					CompanyInfo info = new Gson().fromJson(json, CompanyInfo.class);
					// Coordinates are parsed before setCompanyInfo. Values that cannot be parsed
					// throw, so nothing is stored and the failure toast is shown.
					final double lat = Double.valueOf(info.getMaplat()), lng = Double.valueOf(info.getMaplng());
					CompanyInfo.setCompanyInfo(info);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showCompany(lat, lng);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mToastShow.show(R.string.data_load_failed);
						}
					});
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从公司详情回来：清掉 baidumap 标记，别的详情页仍按自己的坐标导航
		AppShareData.contentSign = "";
	}

	private void showCompany(double lat, double lng) {
		mLat = lat;
		mLng = lng;
		// With no current location (both 0), the map centres on the company at zoom 15. Otherwise
		// it is framed around both the current location and the company.
		if (StaticConstant.latitude == 0 && StaticConstant.longitude == 0) {
			mHelpMap.staticFixing(mMapView, lat, lng);
			mMapView.getController().setZoom(15);
		} else {
			mHelpMap.midpointHePoints(mMapView, mMapView.getController(), StaticConstant.latitude,
					StaticConstant.longitude, lat, lng);
		}
	}

	@Override
	public void onClick(View v) {
		// Also true before the company info has arrived, because the fields start at 0.
		if (mLat == 0 && mLng == 0) {
			mToastShow.show("抱歉，没有坐标不能定位");
		} else if (v.getId() == R.id.map_nav) {
			mHelpMap.startNavigation(mLat, mLng);
		} else if (v.getId() == R.id.map_detail) {
			CompanyInfo company = CompanyInfo.getCompanyInfo();
			ContentBean bean = new ContentBean();
			bean.setId(company.getId());
			bean.setTitle(company.getTitle());
			bean.setMaplat(company.getMaplat());
			bean.setMaplng(company.getMaplng());
			// Set just before the detail screen opens; onResume resets it once the user returns
			// here.
			AppShareData.contentSign = "baidumap";
			new Skip(this).skipToContentActivity(TypeConstant.COMPANY, "", bean);
		}
	}
}

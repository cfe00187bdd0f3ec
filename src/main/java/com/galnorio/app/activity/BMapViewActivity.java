/*
 * Shows one compound on a Baidu map. It reads the XiaoquBean from the intent, writes the
 * compound's name and address under the map, then shifts and converts its coordinates. It drops a
 * marker on that point and zooms to it. The MapView's own resume, pause and destroy are called
 * from the matching lifecycle methods.
 */
package com.galnorio.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.bean.XiaoquBean;

/**
 * The full map of a compound, opened from the house detail's small map with "xiaoquBean": a marker on the
 * compound, placed by the detail screen's rule (the bean's lng holds the latitude), and its address.
 */
public class BMapViewActivity extends BaseActivity {

	private ImageView iv_back;
	private MapView bmapView;
	private TextView tv_bmap_address;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bmapview);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bmapView = (MapView) findViewById(R.id.bmapView);
		tv_bmap_address = (TextView) findViewById(R.id.tv_bmap_address);
		((TextView) findViewById(R.id.tv_tip)).setText("小区位置");
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		XiaoquBean xiaoqu = (XiaoquBean) getIntent().getSerializableExtra("xiaoquBean");
		tv_bmap_address.setText(xiaoqu.getBorough_name() + "  " + xiaoqu.getBorough_address());
		CoordinateConverter converter = new CoordinateConverter();
		// Both strings are trimmed and must parse as decimals, or parseDouble throws; a fixed
		// offset is subtracted from each before conversion.
		converter.coord(new LatLng(Double.parseDouble(xiaoqu.getLng().trim()) - 0.005774687519,
				Double.parseDouble(xiaoqu.getLat().trim()) - 0.00624531687912));
		// Marks the input as COMMON coordinates so that convert() returns a point in the map's own
		// system; the marker and the camera both use that one result.
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng position = converter.convert();
		BaiduMap map = bmapView.getMap();
		map.addOverlay(new MarkerOptions().position(position)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4));
		// Centres the camera on the marker at zoom 17, moving there by animation from wherever the
		// map starts.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, 17));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused and destroyed before the activity, the reverse of the order used in
		// onResume.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bmapView.onDestroy();
		super.onDestroy();
	}
}

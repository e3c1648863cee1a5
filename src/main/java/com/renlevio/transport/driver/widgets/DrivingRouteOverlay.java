/*
 * Draws a planned driving route on a Tencent map as one polyline running from the start point,
 * through the route's polyline points, to the end point, with start, end and through-point
 * markers. addToMap rebuilds the line options, clears whatever this overlay drew before, and then
 * adds the markers and the line; removeFromMap takes them off again, including the through-point
 * markers tracked in a list. The route width, the through-point visibility and the start, end and
 * through points are shared state read at draw time, and getLatLngBounds derives a view box from
 * the same points. Two static helpers give the spherical distance in metres between two
 * coordinates and a point a given distance along a segment.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.renlevio.transport.driver.R;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {

	private DrivingResultObject.Route drivePath;
	private List<LatLng> throughPointList;
	/**
	 * Holds every through-point marker this overlay added, so removeFromMap can remove them and
	 * setThroughPointIconVisibility can toggle them; it starts empty and is never reassigned.
	 */
	private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
	/**
	 * Visibility given to through-point markers when they are created, so markers added by a later
	 * addToMap follow the last setting.
	 */
	private boolean throughPointMarkerVisible = true;
	private List<LatLng> mLatLngsOfPath;
	private boolean isColorfulline = true;
	private PolylineOptions mPolylineOptions;
	/**
	 * Line width read when addToMap builds the polyline options; a value of 0 makes addToMap
	 * return without drawing anything.
	 */
	private float mWidth = 25;
	private BitmapDescriptor defaultRoute = null;
	private BitmapDescriptor unknownTraffic = null;
	private BitmapDescriptor smoothTraffic = null;
	private BitmapDescriptor slowTraffic = null;
	private BitmapDescriptor jamTraffic = null;
	private BitmapDescriptor veryJamTraffic = null;
	private Context mContext;


	/**
	 * Only stores the arguments; nothing is drawn until addToMap is called. getLatLngBounds
	 * dereferences startPoint and endPoint, so they must be non-null there.
	 */
	public DrivingRouteOverlay(Context context, TencentMap amap,
                               DrivingResultObject.Route path,
                               LatLng start,
                               LatLng end, List<LatLng> throughPointList) {
		super(context);
		mContext = context;
		this.mAMap = amap;
		this.drivePath = path;
		this.startPoint = start;
		this.endPoint = end;
		this.throughPointList = throughPointList;
		initBitmapDescriptor();
	}

	/**
	 * 有颜色分段的路线颜色是否显示，true代表显示，false代表只显示路线的划线，不显示颜色分段
	 *
	 * @param isColorfulline
	 */
	public void setIsColorfulline(boolean isColorfulline) {
		this.isColorfulline = isColorfulline;
	}

	/**
	 * 获取路线宽度
	 *
	 * @return
	 */
	@Override
	public float getRouteWidth() {
		return mWidth;
	}

	/**
	 * 设置路线宽度
	 *
	 * @param width
	 */
	public void setRouteWidth(float width) {
		// Takes effect on the next addToMap, since the width is copied into fresh polyline options
		// there.
		mWidth = width;
	}



	/**
	 * 添加驾车路线添加到地图上显示。
	 */
	public void addToMap() {
		// Runs before the guards, so the options are rebuilt with the current colour and width
		// even when the method then returns early.
		initPolylineOptions();
		try {
			if (mAMap == null) {
				return;
			}
			// A zero width or a missing route draws nothing and leaves anything already on the map
			// in place, because the return comes before removeFromMap.
			if (mWidth == 0 || drivePath == null) {
				return;
			}
			mLatLngsOfPath = new ArrayList<LatLng>();
			List<RoutePlanningObject.Step> drivePaths = drivePath.steps;
			// Point order gives the line: the start point, every route polyline point in order,
			// then the end point; for example, a three-point route polyline yields a five-point
			// line.
			mPolylineOptions.add(startPoint);
			mPolylineOptions.addAll(drivePath.polyline);
			mLatLngsOfPath.addAll(drivePath.polyline);

			mPolylineOptions.add(endPoint);

			// Old markers and lines are removed first so that repeated calls do not stack
			// duplicates on the map.
			removeFromMap();
			// Start and end markers are removed and nulled here as well, so addStartAndEndMarker
			// below starts with no markers.
			if (startMarker != null) {
				startMarker.remove();
				startMarker = null;
			}
			if (endMarker != null) {
				endMarker.remove();
				endMarker = null;
			}

			addStartAndEndMarker();
			addThroughPointMarker();
			showPolyline();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Polylineoptions对象，避免重复创建
	 */
	private void initPolylineOptions() {
		mPolylineOptions = null;
		mPolylineOptions = new PolylineOptions();
		mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
	}

	/**
	 * 绘制路线显示在地图上。
	 */
	private void showPolyline() {
		addPolyLine(mPolylineOptions);
	}

	/**
	 * 根据不同的路线状态，获取路线的纹理图标。
	 *
	 */
	private BitmapDescriptor getTrafficBitmapDescriptor(String status) {
		Log.e("ggb", "==> 路况信息 is " + status);
		if (status.equals("畅通")) {
			return smoothTraffic;
		} else if (status.equals("缓行")) {
			return slowTraffic;
		} else if (status.equals("拥堵")) {
			return jamTraffic;
		} else if (status.equals("严重拥堵")) {
			return veryJamTraffic;
		} else {
			return defaultRoute;
		}
	}

	/**
	 * 根据不同的路线状态，获取路线的绘制颜色。
	 *
	 */
	private int getcolor(String status) {
		if (status.equals("畅通")) {
			return Color.GREEN;
		} else if (status.equals("缓行")) {
			return Color.YELLOW;
		} else if (status.equals("拥堵")) {
			return Color.RED;
		} else if (status.equals("严重拥堵")) {
			return Color.parseColor("#990033");
		} else {
			return Color.parseColor("#537edc");
		}
	}

	private void initBitmapDescriptor() {

	}

	private void addDrivingStationMarkers(RoutePlanningObject.Step driveStep,
			LatLng position) {
		addStationMarker(new MarkerOptions()
				.position(position)
				.title("方向:" + driveStep.act_desc
						+ "\n道路:" + driveStep.road_name)
				.snippet(driveStep.instruction).visible(nodeIconVisible)
				.anchor(0.5f, 0.5f)
				.icon(getDriveBitmapDescriptor())

		);

	}
	
	/**
	 * 根据起点、终点和途经点计算显示范围
	 *
	 */

	protected LatLngBounds getLatLngBounds() {
		// The box covers the start, the end and each through point but not the route polyline
		// itself, so a route that bends outside them can extend past the bounds.
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		// A null or empty through-point list leaves a box of just the start and end points.
		if (throughPointList != null && throughPointList.size() > 0) {
			for (int i = 0; i < throughPointList.size(); i++) {
				b.include(new LatLng(throughPointList.get(i).getLatitude(),
						throughPointList.get(i).getLongitude()));
			}
		}
		return b.build();
	}

	/**
	 * 设置途经点图标是否显示
	 *
	 */
	public void setThroughPointIconVisibility(boolean visible) {
		try {
			// The flag is stored before the loop so that markers created later also get this
			// visibility.
			throughPointMarkerVisible = visible;
			if (throughPointMarkerList != null
					&& throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).setVisible(visible);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加途经点
	 *
	 */
	private void addThroughPointMarker() {
		if (throughPointList == null || throughPointList.size() <= 0) {
			return;
		}
		for (int i = 0; i < throughPointList.size(); i++) {
			LatLng driveStep = throughPointList.get(i);
			// Null entries are skipped, so the marker list can be shorter than the through-point
			// list.
			if (driveStep != null) {
				throughPointMarkerList.add(mAMap.addMarker(new MarkerOptions()
						.position(new LatLng(driveStep.getLatitude(), driveStep.getLongitude()))
						.visible(throughPointMarkerVisible)
						.icon(getThroughPointBitDes()).title("途经点")));
			}
		}
	}

	/**
	 * 获取途经点的bitmap描述
	 */
	private BitmapDescriptor getThroughPointBitDes() {
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
		return markerIcon;
	}

	/**
	 * 去掉DriveLinePath上的标记。
	 *
	 */
	public void removeFromMap() {
		try {
			// The base overlay's items are removed first; then each tracked through-point marker
			// is removed and the list emptied, so a later call does not remove them again.
			super.removeFromMap();
			if (throughPointMarkerList != null
					&& throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).remove();
				}
				throughPointMarkerList.clear();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * 计算两点之间的距离
	 *
	 * @param origin
	 * @param dest
	 * @return
	 */
	public static int calculateDistance(LatLng origin, LatLng dest) {
		// Arguments are passed longitude first, matching the order of the four-argument overload.
		return calculateDistance(origin.longitude, origin.latitude, dest.longitude, dest.latitude);
	}

	/**
	 * 计算两点之间的距离
	 *
	 * @param longitude1
	 *            点1的经度
	 * @param latitude1
	 *            点1的纬度
	 * @param longitude2
	 *            点2的经度
	 * @param latitude2
	 *            点2的纬度
	 * @return
	 */
	public static int calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Degrees are turned into radians (times pi/180) for the sine and cosine calls.
		double lon1 = longitude1 * 0.01745329251994329;
		double lat1 = latitude1 * 0.01745329251994329;
		double lon2 = longitude2 * 0.01745329251994329;
		double lat2 = latitude2 * 0.01745329251994329;
		// Each point becomes a vector on the unit sphere. The chord between the two vectors,
		// halved and passed to asin, gives half the central angle, which the constant scales to
		// metres, and the cast truncates to whole metres. Example: latitudes 0 and 1 at the same
		// longitude give a chord of 2·sin(0.5°), asin of half of it is 0.5° ≈ 0.0087266 rad, and
		// that times 1.27420015798544E07 ≈ 111195 m; identical points give 0.
		double sinLon1 = Math.sin(lon1);
		double sinLat1 = Math.sin(lat1);
		double cosLon1 = Math.cos(lon1);
		double cosLat1 = Math.cos(lat1);
		double sinLon2 = Math.sin(lon2);
		double sinLat2 = Math.sin(lat2);
		double cosLon2 = Math.cos(lon2);
		double cosLat2 = Math.cos(lat2);
		// 两点在单位球上的直角坐标之差
		double[] delta = {cosLon1 * cosLat1 - cosLon2 * cosLat2, cosLat1 * sinLon1 - cosLat2 * sinLon2, sinLat1 - sinLat2};
		// 由弦长换算为大圆距离，单位为米
		return (int) (Math.asin(Math.sqrt(delta[0] * delta[0] + delta[1] * delta[1] + delta[2] * delta[2]) / 2.0) * 1.27420015798544E07);
	}

	/**
	 * 获取从某一点为起始点又在这条线上的距离对应点 做移动计算使用
	 *
	 * @param startPoint
	 *            起始点
	 * @param endPoint
	 *            结束点
	 * @param distance
	 *            距离 单位为米
	 * @return 得到距离起始点distance米的点坐标
	 */
	public static LatLng getPointForDis(LatLng startPoint, LatLng endPoint, double distance) {
		LatLng offestPoint;
		// allDistance is the whole-metre distance from calculateDistance, and multiple is the
		// fraction of it to cover; latitude and longitude are then interpolated linearly in
		// degrees. Example: from (0,0) to (0,1) allDistance is 111195, so a distance of 55597.5
		// gives multiple 0.5 and the point (0, 0.5). Distances above allDistance or below 0 give
		// points past the end or behind the start, and coinciding points make allDistance 0 and
		// the coordinates NaN.
		double allDistance = calculateDistance(startPoint, endPoint);
		double tarLatitude = 0;
		double tarLongitude = 0;
		double multiple = distance / allDistance;
		double detLatitude = endPoint.latitude - startPoint.latitude;
		double detLongitude = endPoint.longitude - startPoint.longitude;
		tarLatitude = startPoint.latitude + (detLatitude * multiple);
		tarLongitude = startPoint.longitude + (detLongitude * multiple);
		offestPoint = new LatLng(tarLatitude, tarLongitude);
		return offestPoint;
	}

}

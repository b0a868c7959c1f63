/*
 * Shows a map in an activity and turns the vehicle, resource, hit event, take-a-look event and
 * grid lists into clickable map markers. onCreate wires the map view and its listeners. Once the
 * map reports it has loaded, the view zooms to 15 and location updates start shortly after. To
 * draw the lists, convert each item's coordinates with castLatLngFromWgs84ToGcj02, build its
 * normal and focus icons with setMarkerIconView, then call addMarkers, which clears the map and
 * adds one linked marker per item. refreshFocusMarker swaps icons between the normal and focus
 * bitmaps. Touch callbacks keep a small pinch state machine, and a helper spins a view during
 * loading-style animations.
 */
package com.tordalia.myyAggregation.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.Grid;
import com.tordalia.myyAggregation.bean.HitEvent;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.UserMobileTakealookEvent;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.util.LocationConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for map screens; it listens to location fixes, marker clicks, map load, raw
 * touches and camera moves, and subclasses override the callbacks left empty here.
 */
public class BaseMapActivity extends BaseActivity implements AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener {
	
	/**
	 * Map controller taken from mapView in setupMap; every camera and marker helper below
	 * dereferences it, so none of them may run before onCreate.
	 */
	public AMap aMap;
	public MapView mapView;
	public UiSettings mUiSettings;
	/**
	 * Stays null until the delayed task posted in onMapLoaded creates it, so onDestroy must
	 * null-check it.
	 */
	public AMapLocationClient mlocationClient;
	public AMapLocationClientOption mLocationOption;
	
	//地图多点触控
	public int mPinchMode = PINCH_MODE_FREE;
	/**
	 * Values of mPinchMode: free after the last finger lifts, scroll while one finger is down, and
	 * scale-wait after a two-finger gesture moved far enough; value 2 is not used.
	 */
	public static final int PINCH_MODE_FREE = 0;//自由状态
	public static final int PINCH_MODE_SCROLL = 1;//准备滚动状态
	public static final int PINCH_MODE_SCALE_WAIT_REFRESH = 3;//多点触控状态，等待刷新状态
	/**
	 * Screen position of the first pointer at ACTION_DOWN, or of the remaining pointer after the
	 * first lifts; the scale checks measure movement from here.
	 */
	public PointF mLastMovePoint = new PointF();
	/**
	 * Screen position of the second pointer when it touched down; it is not overwritten while
	 * mPinchMode is scale-wait.
	 */
	public PointF mSecondMovePoint = new PointF();
	/**
	 * Set only in onMapLoaded and never reset here, so it tells subclasses the map finished its
	 * first load.
	 */
	public boolean isMapLoaded = false;
	
	//marker
	public MyMarker focusMyMarker;

	//车辆列表
	public List<Vehicle> vehicleList = new ArrayList<>();
	//视频列表
	public List<Resource> resourceList = new ArrayList<>();
	//碰撞事件列表
	public List<HitEvent> hitEventList = new ArrayList<>();
	//实时视频列表
	public List<UserMobileTakealookEvent> userMobileTakealookEventList = new ArrayList<>();
	//网格列表
	public List<Grid> gridList = new ArrayList<>();
	
	public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1001;
	
	/**
	 * 加载地图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first because findViewById in setupMap needs the content view,
		// which this class never sets itself; without it mapView would be null.
		super.onCreate(savedInstanceState);
		setupMap(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each activity lifecycle event forwarded to it to pause and resume
		// rendering and to keep its own state.
		mapView.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause() {
		// The map is paused before the activity's own pause, the reverse of the resume order.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The location client is stopped before being destroyed so no further fixes reach
		// onLocationChanged after teardown.
		mapView.onDestroy();
		
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		if(null != mlocationClient){
			mlocationClient.onDestroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Ties the map view to this activity, turns off rotation gestures and zoom buttons, and
	 * registers this activity for load, marker-click, touch and camera events.
	 */
	private void setupMap(Bundle savedInstanceState) {
		// A subclass may assign mapView before super.onCreate; only when it has not is the view
		// looked up by id.
		if (mapView == null) {
			mapView = findViewById(R.id.mapView);
		}
		// Passing the saved bundle lets the map restore the state saved in onSaveInstanceState.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		
		mUiSettings = aMap.getUiSettings();//定义一个UiSettings对象
		mUiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
		mUiSettings.setZoomControlsEnabled(false);//禁止缩放控制按钮
		aMap.setOnMapLoadedListener(this);
		aMap.setMyLocationType(1);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapTouchListener(this);
		aMap.setOnCameraChangeListener(this); // 设置amap地图移动回调监听,地图移动时调用回调函数：onCameraChange();地图移动结束调用回调函数：onCameraChangeFinish()
	}
	
	/**
	 * 改变视角大小
	 *
	 * @param zoom
	 */
	protected void changeCameraZoomTo(float zoom) {
		// Zoom levels outside 3 to 19 are silently ignored; for example 2.5 or 20 leaves the
		// camera unchanged and the caller gets no signal.
		if (!(zoom >= 3 && zoom <= 19)){
			return;
		}
		changeCamera(CameraUpdateFactory.zoomTo(zoom), true, null);//动画移动完成后无回调
	}
	
	/**
	 * 改变视角大小
	 *
	 * @param zoom
	 */
	protected void changeCameraZoomToNoAnim(float zoom) {
		// Same 3 to 19 guard as changeCameraZoomTo, but the zoom jumps at once with no animation.
		if (!(zoom >= 3 && zoom <= 19)){
			return;
		}
		changeCamera(CameraUpdateFactory.zoomTo(zoom), false, null);
	}
	
	/**
	 * 移动地图
	 *
	 * @param update
	 * @param isAnimated
	 * @param callback   动画结束后执行 只有isAnimated为true才有效
	 */
	protected void changeCamera(CameraUpdate update, boolean isAnimated, AMap.CancelableCallback callback) {
		// Animated moves take 1000 ms and may report through the callback; the instant moveCamera
		// branch drops the callback, so callers relying on it must pass true.
		if (isAnimated) {
			aMap.animateCamera(update, 1000, callback);//动态移动
		} else {
			aMap.moveCamera(update);
		}
	}
	
	/**
	 * 把地图移动到我的位置
	 */
	protected void changeCameraToMyPosition(boolean isAnimated) {
		// A latitude of exactly 0 is taken to mean no fix yet, so the call does nothing; the
		// current zoom is kept and only the centre moves.
		if (ModuleManager.curlat != 0){
			changeCameraToPoint(new LatLng(ModuleManager.curlat, ModuleManager.curlng), aMap.getCameraPosition().zoom, isAnimated);
		}
		
	}

	/**
	 * 把地图移动到某个坐标位置
	 */
	protected void changeCameraToPoint(LatLng latlng, float zoom, boolean isAnimated) {
		// The new camera position uses tilt 0 and bearing 0, so any tilt or rotation is reset
		// along with the move.
		changeCamera(
				CameraUpdateFactory.newCameraPosition(
						new CameraPosition(latlng, zoom, 0, 0)
						), isAnimated, null);//latlng中心点
	}
	
	/**
	 * 获取图钉配置项
	 */
	public MarkerOptions getMarkerOptions(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.title("").snippet("");
		markerOption.icon(bitmapDescriptor);
		return markerOption;
	}
	
	/**
	 * 在地图上添加标记
	 */
	public void setMarker(MyMarker myMarker, int index) {
		// The index argument is not read, so callers may pass any value. Each branch parses the
		// item's stored coordinate strings, so a null or non-numeric string throws from
		// Double.parseDouble. The item's normal bitmap must already be set by setMarkerIconView.
		LatLng latLng;
		Marker marker;
		if (myMarker instanceof Vehicle) {
			latLng = new LatLng(Double.parseDouble(((Vehicle) myMarker).posLatitude), Double.parseDouble(((Vehicle) myMarker).posLongitude));
			MarkerOptions markerOptions = getMarkerOptions(latLng, myMarker.getBitmapNormal());
			marker = aMap.addMarker(markerOptions);
			// The marker and item are linked both ways, so a clicked Marker can be mapped back to
			// its data and refreshFocusMarker can reach the marker from the data.
			marker.setObject(myMarker);
			myMarker.setMarker(marker);
		}
		if (myMarker instanceof Resource) {
			latLng = new LatLng(Double.parseDouble(((Resource) myMarker).posLatitude), Double.parseDouble(((Resource) myMarker).posLongitude));
			MarkerOptions markerOptions = getMarkerOptions(latLng, myMarker.getBitmapNormal());
			marker = aMap.addMarker(markerOptions);
			marker.setObject(myMarker);
			myMarker.setMarker(marker);
		}
		if (myMarker instanceof HitEvent) {
			latLng = new LatLng(Double.parseDouble(((HitEvent) myMarker).posLatitude), Double.parseDouble(((HitEvent) myMarker).posLongitude));
			MarkerOptions markerOptions = getMarkerOptions(latLng, myMarker.getBitmapNormal());
			marker = aMap.addMarker(markerOptions);
			marker.setObject(myMarker);
			myMarker.setMarker(marker);
		}
		if (myMarker instanceof UserMobileTakealookEvent) {
			latLng = new LatLng(Double.parseDouble(((UserMobileTakealookEvent) myMarker).posLatitude), Double.parseDouble(((UserMobileTakealookEvent) myMarker).posLongitude));
			MarkerOptions markerOptions = getMarkerOptions(latLng, myMarker.getBitmapNormal());
			marker = aMap.addMarker(markerOptions);
			marker.setObject(myMarker);
			myMarker.setMarker(marker);
		}
		if(myMarker instanceof Grid){
			// Grids are placed at their centre point; the corner coordinates are not used for the
			// marker.
			latLng = new LatLng(Double.parseDouble(((Grid) myMarker).centerLatitude), Double.parseDouble(((Grid) myMarker).centerLongitude));
			MarkerOptions markerOptions = getMarkerOptions(latLng, myMarker.getBitmapNormal());
			marker = aMap.addMarker(markerOptions);
			marker.setObject(myMarker);
			myMarker.setMarker(marker);
		}
	}
	
	
	/**
	 * Adds a marker for the stored current position; it is not linked to any MyMarker, so it has
	 * no data object and cannot be focused.
	 */
	private void MyLocation() {
		LatLng latLng = new LatLng(ModuleManager.curlat, ModuleManager.curlng);
		MarkerOptions markerOptions = getMarkerOptions(latLng, BitmapDescriptorFactory.fromResource(R.drawable.my_location));
		aMap.addMarker(markerOptions);
	}
	
	/**
	 * Rebuilds all markers from the five lists, so it must be called again whenever a list
	 * changes.
	 */
	public void addMarkers() {
		// clear removes every marker, including the focused one, so focusMyMarker is reset to keep
		// refreshFocusMarker from touching a removed marker.
		aMap.clear();
		focusMyMarker = null;
		// The own-position marker is added first, using whatever ModuleManager holds at that
		// moment.
		MyLocation();
		for (Vehicle vehicle : vehicleList) {
			setMarker(vehicle, 0);
		}
		for (int i = 0; i < resourceList.size(); i++) {
			Resource resource = resourceList.get(i);
			setMarker(resource, i);
		}
		for (int i = 0; i < hitEventList.size(); i++) {
			HitEvent hitEvent = hitEventList.get(i);
			setMarker(hitEvent, i);
		}
		for (int i = 0; i < userMobileTakealookEventList.size(); i++) {
			UserMobileTakealookEvent userMobileTakealookEvent = userMobileTakealookEventList.get(i);
			setMarker(userMobileTakealookEvent, i);
		}
		for (Grid grid : gridList){
			setMarker(grid, 0);
		}
	}
	
	/**
	 * 把实时地图上的位置坐标转换为gcj02坐标
	 */
	public void castLatLngFromWgs84ToGcj02(MyMarker myMarker) {
		// Rewrites the item's coordinate strings in place, turning WGS-84 values into GCJ-02 ones
		// that the map expects. Each item must be converted exactly once before setMarker reads
		// it; converting twice shifts the point again. Unparseable strings throw.
		if (myMarker instanceof Vehicle) {
			LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Vehicle) myMarker).posLatitude), Double.parseDouble(((Vehicle) myMarker).posLongitude)));
			((Vehicle) myMarker).posLatitude = geoPoint.lat + "";
			((Vehicle) myMarker).posLongitude = geoPoint.lng + "";
		} else if (myMarker instanceof Resource) {
			LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Resource) myMarker).posLatitude), Double.parseDouble(((Resource) myMarker).posLongitude)));
			((Resource) myMarker).posLatitude = geoPoint.lat + "";
			((Resource) myMarker).posLongitude = geoPoint.lng + "";
		} else if (myMarker instanceof HitEvent) {
			LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((HitEvent) myMarker).posLatitude), Double.parseDouble(((HitEvent) myMarker).posLongitude)));
			((HitEvent) myMarker).posLatitude = geoPoint.lat + "";
			((HitEvent) myMarker).posLongitude = geoPoint.lng + "";
		} else if (myMarker instanceof UserMobileTakealookEvent) {
			LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((UserMobileTakealookEvent) myMarker).posLatitude), Double.parseDouble(((UserMobileTakealookEvent) myMarker).posLongitude)));
			((UserMobileTakealookEvent) myMarker).posLatitude = geoPoint.lat + "";
			((UserMobileTakealookEvent) myMarker).posLongitude = geoPoint.lng + "";
		}else if (myMarker instanceof Grid) {
			// Grids convert three points: centre, top-right and bottom-left corners.
			LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Grid) myMarker).centerLatitude), Double.parseDouble(((Grid) myMarker).centerLongitude)));
			((Grid) myMarker).centerLatitude = geoPoint.lat + "";
			((Grid) myMarker).centerLongitude = geoPoint.lng + "";
			
			geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Grid) myMarker).topRightLatitude), Double.parseDouble(((Grid) myMarker).topRightLongitude)));
			((Grid) myMarker).topRightLatitude = geoPoint.lat + "";
			((Grid) myMarker).topRightLongitude = geoPoint.lng + "";
			
			geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Grid) myMarker).bottomLeftLatitude), Double.parseDouble(((Grid) myMarker).bottomLeftLongitude)));
			((Grid) myMarker).bottomLeftLatitude = geoPoint.lat + "";
			((Grid) myMarker).bottomLeftLongitude = geoPoint.lng + "";
		}
	}
	
	//为标记添加标记图标视图
	public void setMarkerIconView(MyMarker myMarker) {
		// Fills both the normal and focus bitmaps for the item; refreshFocusMarker later switches
		// between them. Vehicles and grids get fresh bitmaps each call, while resources and hit
		// events share cached descriptors.
		if (myMarker instanceof Vehicle) {
			View normalView = LayoutInflater.from(this).inflate(R.layout.item_marker_car, null);
			normalView.findViewById(R.id.marker_cat_normal).setVisibility(View.VISIBLE);
			// A deviceOnline value of "0" swaps in the disabled car image; any other value, null
			// included, keeps the layout's default image.
			if ("0".equals(((Vehicle) myMarker).deviceOnline)) {
				ImageView iv_car_icon = normalView.findViewById(R.id.iv_car_icon);
				iv_car_icon.setImageResource(R.drawable.cxz_common_map_car_disable);
			}
			myMarker.setBitmapNormal(BitmapDescriptorFactory.fromView(normalView));
			
			View focusView = LayoutInflater.from(this).inflate(R.layout.item_marker_car, null);
			focusView.findViewById(R.id.marker_cat_focus).setVisibility(View.VISIBLE);
			if ("0".equals(((Vehicle) myMarker).deviceOnline)) {
				ImageView iv_car_icon = focusView.findViewById(R.id.iv_car_icon_focus);
				iv_car_icon.setImageResource(R.drawable.cxz_common_map_car_disable);
			}
			myMarker.setBitmapFocus(BitmapDescriptorFactory.fromView(focusView));
		}
		if (myMarker instanceof Resource) {
			// fileType "1" selects the photo icons and every other value the video icons; a null
			// fileType throws here.
			if(((Resource) myMarker).fileType.equals("1")) {
				// Icons are created once and reused for every later resource, so all photo
				// resources share one descriptor object.
				if(resPicBitmap==null){
					resPicBitmap = BitmapDescriptorFactory.fromResource(R.drawable.myy_photo);
				}
				myMarker.setBitmapNormal(resPicBitmap);
			} else {
				if (resBitmap==null){
					resBitmap = BitmapDescriptorFactory.fromResource(R.drawable.myy_video);
				}
				myMarker.setBitmapNormal(resBitmap);
			}
			if(((Resource) myMarker).fileType.equals("1")) {
				if(resPicBitmapFocus==null){
					resPicBitmapFocus = BitmapDescriptorFactory.fromResource(R.drawable.myy_photo_selected);
				}
				myMarker.setBitmapFocus(resPicBitmapFocus);
			} else {
				if(resBitmapFocus == null){
					resBitmapFocus = BitmapDescriptorFactory.fromResource(R.drawable.myy_video_selected);
				}
				myMarker.setBitmapFocus(resBitmapFocus);
			}
		}
		// Hit events always use the photo icons and share the same cached descriptors as photo
		// resources.
		if (myMarker instanceof HitEvent) {
			if(resPicBitmap==null){
				resPicBitmap = BitmapDescriptorFactory.fromResource(R.drawable.myy_photo);
			}
			myMarker.setBitmapNormal(resPicBitmap);
			if(resPicBitmapFocus == null){
				resPicBitmapFocus = BitmapDescriptorFactory.fromResource(R.drawable.myy_photo_selected);
			}
			myMarker.setBitmapFocus(resPicBitmapFocus);
		}
		if(myMarker instanceof UserMobileTakealookEvent) {
			// Only the first tag in tagIdList picks the badge: "1" to "5" each map to a drawable,
			// and any other tag, an empty list or null hides the badge.
			View viewN = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_marker, null);
			viewN.findViewById(R.id.marker_normal).setVisibility(View.VISIBLE);
			ImageView imageView_tag_normal = viewN.findViewById(R.id.iv_icon_tag);
			imageView_tag_normal.setVisibility(View.VISIBLE);
			if(((UserMobileTakealookEvent) myMarker).tagIdList != null && ((UserMobileTakealookEvent) myMarker).tagIdList.size() > 0){
				String myTag = ((UserMobileTakealookEvent) myMarker).tagIdList.get(0);
				if ("1".equals(myTag)){
					imageView_tag_normal.setImageResource(R.drawable.tag_yongdu);
				}else if ("2".equals(myTag)){
					imageView_tag_normal.setImageResource(R.drawable.tag_jiaojing);
				}else if ("3".equals(myTag)){
					imageView_tag_normal.setImageResource(R.drawable.tag_shexiangtou);
				}else if ("4".equals(myTag)){
					imageView_tag_normal.setImageResource(R.drawable.tag_weixian);
				}else if ("5".equals(myTag)){
					imageView_tag_normal.setImageResource(R.drawable.tag_shigu);
				}else {
					imageView_tag_normal.setVisibility(View.GONE);
				}
			}else {
				imageView_tag_normal.setVisibility(View.GONE);
			}
			myMarker.setBitmapNormal(BitmapDescriptorFactory.fromView(viewN));//保存标记点
			
			// The focus bitmap repeats the tag logic on the focus half of the same layout.
			View viewF = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_marker, null);
			viewF.findViewById(R.id.marker_focus).setVisibility(View.VISIBLE);
			ImageView imageView_tag_focus = viewF.findViewById(R.id.iv_icon_tag_focus);
			imageView_tag_focus.setVisibility(View.VISIBLE);
			if(((UserMobileTakealookEvent) myMarker).tagIdList != null && ((UserMobileTakealookEvent) myMarker).tagIdList.size() > 0){
				String myTag = ((UserMobileTakealookEvent) myMarker).tagIdList.get(0);
				if ("1".equals(myTag)){
					imageView_tag_focus.setImageResource(R.drawable.tag_yongdu);
				}else if ("2".equals(myTag)){
					imageView_tag_focus.setImageResource(R.drawable.tag_jiaojing);
				}else if ("3".equals(myTag)){
					imageView_tag_focus.setImageResource(R.drawable.tag_shexiangtou);
				}else if ("4".equals(myTag)){
					imageView_tag_focus.setImageResource(R.drawable.tag_weixian);
				}else if ("5".equals(myTag)){
					imageView_tag_focus.setImageResource(R.drawable.tag_shigu);
				}else {
					imageView_tag_focus.setVisibility(View.GONE);
				}
			}else {
				imageView_tag_focus.setVisibility(View.GONE);
			}
			myMarker.setBitmapFocus(BitmapDescriptorFactory.fromView(viewF));//保存标记点
		}
		if (myMarker instanceof Grid){
			int onlineCount, carCount, resourceRealCount, hitCount, takealookCount, resourceCount;
			// Empty or null counts are read as 0, but any non-numeric text makes Integer.parseInt
			// throw.
			if (TextUtils.isEmpty(((Grid) myMarker).onlineRoadlensVehicleCount)){
				onlineCount = 0;
			}else {
				onlineCount = Integer.parseInt(((Grid) myMarker).onlineRoadlensVehicleCount);
			}
			if (TextUtils.isEmpty(((Grid) myMarker).vehicleCount)){
				carCount = 0;
			}else {
				carCount = Integer.parseInt(((Grid) myMarker).vehicleCount);
			}
			if (TextUtils.isEmpty(((Grid) myMarker).resourceCount)){
				resourceRealCount = 0;
			}else {
				resourceRealCount = Integer.parseInt(((Grid) myMarker).resourceCount);
			}
			if (TextUtils.isEmpty(((Grid) myMarker).hitEventCount)){
				hitCount = 0;
			}else {
				hitCount = Integer.parseInt(((Grid) myMarker).hitEventCount);
			}
			if (TextUtils.isEmpty(((Grid) myMarker).userMobileTakealookEventCount)){
				takealookCount = 0;
			}else {
				takealookCount = Integer.parseInt(((Grid) myMarker).userMobileTakealookEventCount);
			}
			// Resources, hit events and take-a-look events are summed into one media count shown
			// next to the vehicle count.
			resourceCount = resourceRealCount + hitCount + takealookCount;
			
			View normalView = LayoutInflater.from(this).inflate(R.layout.item_marker_grid, null);
			normalView.findViewById(R.id.marker_grid_normal).setVisibility(View.VISIBLE);
			TextView normalText = normalView.findViewById(R.id.marker_grid_normal_txt);
			normalText.setBackgroundResource(R.drawable.myy_text_bg);
			// With no online devices but some media, the photo cluster icon shows the total of
			// vehicles plus media; for example 2 vehicles and 5 media show "7" on the second
			// background because carCount is not 0. A total above 99 shows "···" instead.
			if (onlineCount < 1 && resourceCount > 0){
				((ImageView)normalView.findViewById(R.id.marker_grid_normal_iv)).setImageResource(R.drawable.myy_polymerization_photo);
				if ((carCount + resourceCount) > 99){
					normalText.setText("···");
				}else{
					normalText.setText((carCount + resourceCount) + "");
				}
				if (carCount == 0) {
					normalText.setBackgroundResource(R.drawable.myy_text_bg);
				}else {
					normalText.setBackgroundResource(R.drawable.myy_text_bg2);
				}
			}else {
				((ImageView)normalView.findViewById(R.id.marker_grid_normal_iv)).setImageResource(R.drawable.myy_polymerization_car);
				// This branch only runs with no online devices and no media, so the raw
				// vehicleCount string is shown as received.
				if (onlineCount < 1){
					if (carCount > 99){
						normalText.setText("···");
					}else{
						normalText.setText(((Grid) myMarker).vehicleCount);
					}
					normalText.setBackgroundResource(R.drawable.myy_text_bg2);
				}else if (resourceCount < 1){
					if (onlineCount < carCount){
						if ((carCount + resourceCount) > 99){
							normalText.setText(onlineCount + "/" + "···");
						}else{
							normalText.setText(onlineCount + "/" + (carCount + resourceCount));
						}
						normalText.setBackgroundResource(R.drawable.myy_text_bg3);
					}else {
						if (onlineCount > 99){
							normalText.setText("···");
						}else{
							normalText.setText(onlineCount + "");
						}
						normalText.setBackgroundResource(R.drawable.myy_text_bg);
					}
				}else{
					// Online devices and media together show online over vehicles plus media; for
					// example 3 online, 4 vehicles and 2 media give "3/6".
					if ((carCount + resourceCount) > 99){
						normalText.setText(onlineCount + "/" + "···");
					}else{
						normalText.setText(onlineCount + "/" + (carCount + resourceCount));
					}
					normalText.setBackgroundResource(R.drawable.myy_text_bg3);
				}
			}
			myMarker.setBitmapNormal(BitmapDescriptorFactory.fromView(normalView));//保存标记点
			
			// The focus bitmap repeats the same count rules using the enlarged icons.
			View focusView = LayoutInflater.from(this).inflate(R.layout.item_marker_grid, null);
			focusView.findViewById(R.id.marker_grid_focus).setVisibility(View.VISIBLE);
			TextView focusText = focusView.findViewById(R.id.marker_grid_focus_txt);
			focusText.setBackgroundResource(R.drawable.myy_text_bg);
			if (onlineCount < 1 && resourceCount > 0){
				((ImageView)focusView.findViewById(R.id.marker_grid_focus_iv)).setImageResource(R.drawable.myy_polymerization_photo_enlarge);
				if ((carCount + resourceCount) > 99){
					focusText.setText("···");
				}else{
					focusText.setText((carCount + resourceCount) + "");
				}
				if (carCount == 0) {
					focusText.setBackgroundResource(R.drawable.myy_text_bg);
				}else {
					focusText.setBackgroundResource(R.drawable.myy_text_bg2);
				}
			}else {
				((ImageView)focusView.findViewById(R.id.marker_grid_focus_iv)).setImageResource(R.drawable.myy_polymerization_car_enlarge);
				if (onlineCount < 1){
					if (carCount > 99){
						focusText.setText("···");
					}else{
						focusText.setText(((Grid) myMarker).vehicleCount);
					}
					focusText.setBackgroundResource(R.drawable.myy_text_bg2);
				}else if (resourceCount < 1){
					if (onlineCount < carCount){
						if ((carCount + resourceCount) > 99){
							focusText.setText(onlineCount + "/" + "···");
						}else{
							focusText.setText(onlineCount + "/" + (carCount + resourceCount));
						}
						focusText.setBackgroundResource(R.drawable.myy_text_bg3);
					}else {
						if (onlineCount > 99){
							focusText.setText("···");
						}else{
							focusText.setText(onlineCount + "");
						}
						focusText.setBackgroundResource(R.drawable.myy_text_bg);
					}
				}else{
					if ((carCount + resourceCount) > 99){
						focusText.setText(onlineCount + "/" + "···");
					}else{
						focusText.setText(onlineCount + "/" + (carCount + resourceCount));
					}
					focusText.setBackgroundResource(R.drawable.myy_text_bg3);
				}
			}
			myMarker.setBitmapFocus(BitmapDescriptorFactory.fromView(focusView));//保存标记点
		}
	}
	
	/**
	 * Lazily created icon cache for resource and hit event markers; it belongs to this activity
	 * instance and is never cleared.
	 */
	BitmapDescriptor resBitmap=null,resBitmapFocus=null, resPicBitmap=null,resPicBitmapFocus=null;
	
	/**
	 * 地图点击monitor聚焦效果刷新
	 */
	public void refreshFocusMarker(MyMarker toFocusMarker) {
		// The previously focused item is put back to its normal icon first, so only one marker
		// looks focused at a time.
		if (focusMyMarker != null) {//图钉状态切换常态
			focusMyMarker.getMarker().setIcon(focusMyMarker.getBitmapNormal());
		}
		focusMyMarker = toFocusMarker;//记录当前图钉点击对象
		// toFocusMarker must already have a marker from setMarker; an item not on the map throws
		// here.
		toFocusMarker.getMarker().setIcon(toFocusMarker.getBitmapFocus());//图钉点击操作
		// Raising the marker keeps the enlarged focus icon from being hidden under nearby markers.
		toFocusMarker.getMarker().setToTop();//图标提至地图之上
	}
	
	/**
	 * Does nothing here; location fixes are dropped unless a subclass overrides this.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	}
	
	@Override
	public void onMapLoaded() {
		// This zooms to 15 at once, and the location client starts 500 ms later on this thread's
		// looper, unless the screen is destroyed by then. mlocationClient therefore stays null
		// until that task runs.
		isMapLoaded = true;
		// 15 lies inside the 3 to 19 range, so the guard in changeCameraZoomToNoAnim lets it
		// through.
		changeCameraZoomToNoAnim(15f);
		//开启定位
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) {
					return;
				}
				//初始化定位
				mlocationClient = new AMapLocationClient(BaseMapActivity.this);
				//初始化定位参数
				mLocationOption = new AMapLocationClientOption();
				//设置定位监听
				mlocationClient.setLocationListener(BaseMapActivity.this);
				
				//设置定位模式为Hight_Accuracy高精度模式: Hight_Accuracy，Battery_Saving，Device_Sensors
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				
				//给定位客户端对象设置定位参数
				mlocationClient.setLocationOption(mLocationOption);
				//启动定位
				mlocationClient.startLocation();
			}
		}, 500);
		
	}
	
	/**
	 * Returning false leaves the click to the map's default handling; subclasses override this to
	 * focus the tapped item.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	
	/**
	 * Tracks whether a two-finger gesture moved far enough to count as a scale that needs a
	 * refresh; nothing in this class reads mPinchMode afterwards.
	 */
	@Override
	public void onTouch(MotionEvent motionEvent) {
		// Masking the action strips the pointer index bits, so secondary-pointer events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_POINTER_DOWN:
				if (mPinchMode != PINCH_MODE_SCALE_WAIT_REFRESH) {
					mSecondMovePoint.set(motionEvent.getX(1), motionEvent.getY(1));
				}
				break;
			// A new gesture always starts in scroll mode and records the first finger's position.
			case MotionEvent.ACTION_DOWN:
				mPinchMode = PINCH_MODE_SCROLL;
				mLastMovePoint.set(motionEvent.getX(), motionEvent.getY());
				break;
			case MotionEvent.ACTION_UP:
				mPinchMode = PINCH_MODE_FREE;
				break;
			// When either finger has moved more than a tenth of the screen width from its start,
			// the gesture counts as a scale. With a screen 1080 px wide, the threshold is 108, so
			// a move of dx 90 and dy 60 gives a distance of 108 after truncation and does not
			// count.
			case MotionEvent.ACTION_POINTER_UP:
				if (refreshOrNotScaleFirst(motionEvent.getX(), motionEvent.getY())
						|| refreshOrNotScaleSecond(motionEvent.getX(1), motionEvent.getY(1))) {
					mPinchMode = PINCH_MODE_SCALE_WAIT_REFRESH;
				} else {
					mPinchMode = PINCH_MODE_SCROLL;
				}
				// If the first finger lifted, the one still down sits at index 1, so it becomes
				// the new reference point for later moves.
				if (motionEvent.getActionIndex() == 0) {
					mLastMovePoint.set(motionEvent.getX(1), motionEvent.getY(1));
				}
				break;
		}
	}
	
	/**
	 * Same distance test as refreshOrNotScaleFirst but against a third of the screen width, for
	 * example 360 px on a 1080 px screen.
	 */
	public Boolean refreshOrNot(float x, float y) {
		int dx = (int) Math.abs(x - mLastMovePoint.x);
		int dy = (int) Math.abs(y - mLastMovePoint.y);
		// dx and dy are truncated to int before squaring, and the root is truncated again, so
		// distances just over the threshold can round down to it.
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		int screenWidth = BaseMapActivity.getScreenWidth(this);
		if (distance > screenWidth / 3) {//多点触控缩放产生屏幕移动
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Distance of a pointer from the second finger's start; true when it exceeds a tenth of the
	 * screen width.
	 */
	private Boolean refreshOrNotScaleSecond(float x, float y) {
		int dx = (int) Math.abs(x - mSecondMovePoint.x);
		int dy = (int) Math.abs(y - mSecondMovePoint.y);
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		int screenWidth = BaseMapActivity.getScreenWidth(this);
		if (distance > screenWidth / 10) {//多点触控缩放产生屏幕移动
			return true;
		} else {
			return false;
		}
	}
	
	private Boolean refreshOrNotScaleFirst(float x, float y) {
		int dx = (int) Math.abs(x - mLastMovePoint.x);
		int dy = (int) Math.abs(y - mLastMovePoint.y);
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		int screenWidth = BaseMapActivity.getScreenWidth(this);
		if (distance > screenWidth / 10) {//多点触控缩放产生屏幕移动
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Width in pixels of the default display, read fresh on each call; each distance check calls
	 * it once.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	/**
	 * Only one rotation animation is held at a time; starting a new one stops the old.
	 */
	ObjectAnimator animator;//旋转动画
	public void startAnimation(View v) {
		// end jumps the old view to its final rotation of 0 before the animator is dropped, so a
		// view is never left part-turned.
		if (null != animator) {
			animator.end();
			animator.cancel();
			animator = null;
		}
		// Rotates from 360 to 0 degrees, so the view turns counter-clockwise.
		animator = ObjectAnimator.ofFloat(v, "rotation", 360, 0);// 第一个参数是改变的view对象，第二个参数是属性动画名称，之后的参数动画值
		// Repeats until stopAnimation or the next startAnimation; each turn takes 1000 ms at
		// constant speed.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		if (null != animator) {
			animator.start();
		}
	}
	
	/**
	 * Ends the running rotation, leaving its view at 0 degrees, and is a no-op when none is
	 * running.
	 */
	public void stopAnimation(){
		if (null != animator) {
			animator.end();
			animator.cancel();
			animator = null;
		}
	}
}

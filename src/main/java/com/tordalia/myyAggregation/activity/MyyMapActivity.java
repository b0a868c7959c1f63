/*
 * Shows the module's map. Each settled camera move sends an area query for the visible bounds. The
 * reply's vehicles, resources, hit events, glance events and grid cells become markers once the
 * first location fix is known. Tapping a cell zooms in on it. Tapping any other item fills the
 * bottom pager with all non-cell items, opened at that item; paging moves the focused marker. Each
 * resume also fetches the user's glance count, which feeds the label and the pager adapter. The
 * item lists, marker helpers, pinch mode and request plumbing are inherited from BaseMapActivity.
 */
package com.tordalia.myyAggregation.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.MyyNoAggregationContentVPAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.base.BaseMapActivity;
import com.tordalia.myyAggregation.bean.Grid;
import com.tordalia.myyAggregation.bean.HitEvent;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.UserMobileTakealookEvent;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.net.BaseBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.network.JsonHttp;
import com.tordalia.roadlens.entity.UserResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's map of the visible area's items (or aggregation cells), with the glance count and a pager of the items.
 */
public class MyyMapActivity extends BaseMapActivity {
    /**
     * Request name, and also the netFlag that routes the reply in uiSuccess and that cancelNet
     * uses.
     */
    private static final String AREA = "roadlenAggregationQuery";
    private static final String USER_RESOURCE = "roadlenUserResource";

    /**
     * Null until a USER_RESOURCE reply carries a detail. onMarkerClick then uses "0" as the count.
     */
    public UserResource userResource;
    public TextView myy_time_rela_count;
    private ViewPager pager;
    private MyyNoAggregationContentVPAdapter adapter;
    // the point MyyActivity opened the map on, if any
    private LatLng startPoint;
    /**
     * Set on the first fix and never cleared, so the first-fix steps run once per activity
     * instance.
     */
    private boolean located;

    /**
     * The shape of the area reply. Any list may be absent, and uiSuccess swaps a missing one for
     * an empty list.
     */
    public static class AreaBean extends BaseBean {
        public Detail detail;

        public static class Detail {
            public List<Vehicle> vehicleList;
            public List<Resource> resourceList;
            public List<HitEvent> hitEventList;
            public List<UserMobileTakealookEvent> userMobileTakealookEventList;
            public List<Grid> gridList;
        }
    }

    public static class UserResourceBean extends BaseBean {
        public UserResource detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseMapActivity.onCreate sets the map up from mapView, so the layout is inflated first.
        View content = LayoutInflater.from(this).inflate(R.layout.activity_myy_map, null);
        mapView = content.findViewById(R.id.mapView);
        super.onCreate(savedInstanceState);
        setContentView(content);
        myy_time_rela_count = findViewById(R.id.myy_time_rela_count);
        adapter = new MyyNoAggregationContentVPAdapter(this);
        pager = findViewById(R.id.myy_map_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The previous page's video stops before the focus moves.
                adapter.reStopVideo();
                // The position indexes getDatas directly, because that list is the adapter's data.
                refreshFocusMarker(adapter.getDatas().get(position));
            }
        });
        // Both extras are strings, and both must be present. Text that is not numeric makes
        // parseDouble throw NumberFormatException.
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        if (latitude != null && longitude != null) {
            startPoint = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also on coming back, since a glance package may have been bought meanwhile
        netPost(USER_RESOURCE, JsonHttp.pack(USER_RESOURCE, "userId", ModuleManager.userId), UserResourceBean.class);
    }

    @Override
    protected void onPause() {
        adapter.reStopVideo();
        super.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Each fix is stored in ModuleManager. A non-null curlat is what uiSuccess checks before
        // drawing markers.
        ModuleManager.curlat = amapLocation.getLatitude();
        ModuleManager.curlng = amapLocation.getLongitude();
        ModuleManager.latLng = new LatLng(ModuleManager.curlat, ModuleManager.curlng);
        if (!located) {
            // the first fix: the map goes there (unless opened on a point) and my position shows
            located = true;
            if (startPoint == null) {
                changeCameraToMyPosition(false);
            }
            // Draws markers from any area reply that arrived before this fix.
            addMarkers();
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (startPoint != null) {
            // Keeps the current zoom and only moves the centre to the start point.
            changeCameraToPoint(startPoint, aMap.getCameraPosition().zoom, false);
        }
        // The first area query waits for the map to load, because it reads aMap's camera and
        // mapView's size.
        queryArea();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // while a finger is on the map, the area reloads when it lifts (onTouch)
        if (isMapLoaded && mPinchMode == PINCH_MODE_FREE) {
            queryArea();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // the last finger lifts: a pinch, or a drag over a third of the screen, reloads the area
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                && (mPinchMode == PINCH_MODE_SCALE_WAIT_REFRESH || refreshOrNot(motionEvent.getX(), motionEvent.getY()))) {
            queryArea();
        }
        // The check above runs before the base class handles this event.
        super.onTouch(motionEvent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MyMarker myMarker = (MyMarker) marker.getObject();
        // Returning false leaves the click to the map's default handling.
        if (myMarker == null) {
            return false; // my position
        }
        refreshFocusMarker(myMarker);
        // Cells never open the pager.
        if (myMarker instanceof Grid) {
            changeCameraToPoint(marker.getPosition(), aMap.getCameraPosition().zoom + 1, true); // centred on the cell, one level in
            return true;
        }
        // the pager holds every item of the area, opened at the tapped one
        adapter.reStopVideo();
        List<MyMarker> datas = adapter.getDatas();
        // Rebuilt from the current lists in a fixed order, leaving cells out, so pager positions
        // match item markers only.
        datas.clear();
        datas.addAll(vehicleList);
        datas.addAll(resourceList);
        datas.addAll(hitEventList);
        datas.addAll(userMobileTakealookEventList);
        // Copies the latest count, which may have arrived after the adapter last got one.
        adapter.setMyyCount(userResource == null ? "0" : userResource.takealookCount);
        adapter.notifyDataSetChanged();
        // false jumps straight to the page, without a smooth scroll.
        pager.setCurrentItem(datas.indexOf(myMarker), false);
        pager.setVisibility(View.VISIBLE);
        return true;
    }

    /** Asks for the visible area's items; a newer query replaces one not yet answered. */
    private void queryArea() {
        CameraPosition camera = aMap.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        // degrees of longitude per dp: the world is 256 dp wide at zoom 0
        double perDp = 360 / (256 * Math.pow(2, camera.zoom));
        // Example: at zoom 10, perDp = 360 / 262144 ≈ 0.00137. A 1080 px view at density 3 is 360
        // dp wide, so it spans about 0.49° and halfLng is about 0.25°.
        double halfLng = mapView.getWidth() / density * perDp / 2;
        // Scaled by the cosine of the centre latitude. At 60° this halves the degrees per dp, so
        // the latitude span is half the longitude span for a square view.
        double halfLat = mapView.getHeight() / density * perDp * Math.cos(Math.toRadians(camera.target.latitude)) / 2;
        cancelNet(AREA);
        netPost(AREA, JsonHttp.pack(AREA, "userId", ModuleManager.userId,
                "bottomLeftLatitude", String.valueOf(camera.target.latitude - halfLat),
                "bottomLeftLongitude", String.valueOf(camera.target.longitude - halfLng),
                "topRightLatitude", String.valueOf(camera.target.latitude + halfLat),
                "topRightLongitude", String.valueOf(camera.target.longitude + halfLng),
                "zoom", camera.zoom), AreaBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        if (AREA.equals(msg.threadName)) {
            // The cast holds because queryArea posts this flag with AreaBean.class.
            AreaBean.Detail detail = ((AreaBean) msg.responsebean).detail;
            if (detail == null) {
                detail = new AreaBean.Detail();
            }
            vehicleList = orEmpty(detail.vehicleList);
            resourceList = orEmpty(detail.resourceList);
            hitEventList = orEmpty(detail.hitEventList);
            userMobileTakealookEventList = orEmpty(detail.userMobileTakealookEventList);
            // These replace the previous area's lists, and onMarkerClick reads them later.
            gridList = orEmpty(detail.gridList);
            List<MyMarker> all = new ArrayList<MyMarker>();
            all.addAll(vehicleList);
            all.addAll(resourceList);
            all.addAll(hitEventList);
            all.addAll(userMobileTakealookEventList);
            all.addAll(gridList);
            for (MyMarker myMarker : all) {
                // Each item is converted and given its icon before addMarkers draws it.
                castLatLngFromWgs84ToGcj02(myMarker);
                setMarkerIconView(myMarker);
            }
            // my position is drawn with the markers, so they wait for the first fix
            if (ModuleManager.curlat != null) {
                addMarkers();
            }
        } else if (USER_RESOURCE.equals(msg.threadName)) {
            UserResource resource = ((UserResourceBean) msg.responsebean).detail;
            // A reply without a detail keeps the previous count and label.
            if (resource != null) {
                userResource = resource;
                // Example: a count of "3" shows " X 3".
                myy_time_rela_count.setText(" X " + resource.takealookCount);
                adapter.setMyyCount(resource.takealookCount);
            }
        }
    }

    /**
     * Returns a fresh list, so later addAll calls on these fields never meet null.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }
}

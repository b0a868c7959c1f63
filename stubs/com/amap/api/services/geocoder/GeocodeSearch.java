// Stand-in for the AMap geocoding SDK, whose server can't be reached here: reverse geocoding answers
// from the nearest place of a small table shipped in GeocodeSearch; with no network it answers no
// result and an error code, as a lookup that can't reach the server does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String GPS = "gps";
    private static final int SUCCESS = 1000, NO_NETWORK = 1804;

    /** province, city, district, street, latitude, longitude */
    private static final String[][] PLACES = {
            {"北京市", "北京市", "东城区", "东长安街", "39.9087", "116.3975"},
            {"上海市", "上海市", "黄浦区", "南京东路", "31.2304", "121.4737"},
            {"天津市", "天津市", "和平区", "南京路", "39.1256", "117.1909"},
            {"重庆市", "重庆市", "渝中区", "民族路", "29.5630", "106.5516"},
            {"广东省", "广州市", "越秀区", "中山五路", "23.1291", "113.2644"},
            {"广东省", "深圳市", "福田区", "深南大道", "22.5431", "114.0579"},
            {"浙江省", "杭州市", "上城区", "延安路", "30.2741", "120.1551"},
            {"江苏省", "南京市", "玄武区", "中山路", "32.0603", "118.7969"},
            {"四川省", "成都市", "锦江区", "春熙路", "30.5728", "104.0668"},
            {"湖北省", "武汉市", "江汉区", "解放大道", "30.5928", "114.3055"},
            {"陕西省", "西安市", "碑林区", "东大街", "34.3416", "108.9398"},
            {"贵州省", "贵阳市", "南明区", "中华南路", "26.5783", "106.7135"},
            {"福建省", "厦门市", "思明区", "中山路", "24.4798", "118.0894"},
            {"山东省", "济南市", "历下区", "泉城路", "36.6512", "117.1201"}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with the nearest place of the table, or with none when offline. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude();
        double lng = query.getPoint().getLongitude();
        double cos = Math.cos(Math.toRadians(lat));
        String[] best = PLACES[0];
        double bestD = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double dLat = Double.parseDouble(p[4]) - lat;
            double dLng = (Double.parseDouble(p[5]) - lng) * cos;
            double d = dLat * dLat + dLng * dLng;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final RegeocodeResult result = net == null || !net.isConnected() ? null : new RegeocodeResult(new RegeocodeAddress(best[0], best[1], best[2], best[3]));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, result == null ? NO_NETWORK : SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}

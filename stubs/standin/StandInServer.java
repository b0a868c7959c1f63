// Stand-in for the servers the code talks to and that can't be had here: the app's API server, the roadlens
// (dash-cam) platform and the file server (uploads, pictures, videos). One HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) answering from /standin/data.json and from each request. The dash-cams behind the
// platform are devices: this server answers for them plainly (camera commands, glance clips, the Wi-Fi login).
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    /** The pageNo of the first page; TIME: every time in a reply (the data writes "@N" for N minutes ago). */
    static final int FIRST_PAGE = 0;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Charset U = StandardCharsets.UTF_8, L = StandardCharsets.ISO_8859_1;
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, byte[]> media = new HashMap<String, byte[]>();
    /** The share URLs minted so far, by resource or event id; the hot list gives them. */
    private final Map<String, String> shared = new HashMap<String, String>();
    private int seq = 100;

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, U)).getAsJsonObject();
        in.close();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on port (0 = any free port) on 127.0.0.1. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).base());
    }

    /** Runs on the server's one thread, so requests are answered in turn. */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                byte[] body = read(ex.getRequestBody());
                JsonObject reply = ct != null && ct.startsWith("multipart/form-data") ? upload(ct, body)
                        : call(JsonParser.parseString(new String(body, U)).getAsJsonObject());
                out = text(reply).getBytes(U);
            } else if (path.startsWith("/media/")) {
                out = media(path.substring(7));
                type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                // Every other GET path gets a page that only echoes the path, including the
                // "/share/" links from share(). This stub holds no content behind those links.
                out = ("<html><body>" + path + "</body></html>").getBytes(U);
                type = "text/html;charset=UTF-8";
            }
        } catch (Exception e) {
            out = new Gson().toJson(fail(1, "请求有误: " + e)).getBytes(U);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject call(JsonObject req) {
        String m = s(req, "method");
        JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
        JsonObject city = city(p);
        JsonObject v = find("vehicles", "vehicleId", s(p, "vehicleId"));
        JsonObject user = find("users", "userId", s(p, "userId"));
        switch (m == null ? "" : m) {
        case "setDefaultServiceObj":
            JsonObject pick = find("vehicles", "vehicleId", s(p, "defaultPrivObjId"));
            if (pick == null) {
                return fail(1, "车辆不存在");
            }
            for (JsonElement e : filter("vehicles", "userId", s(pick, "userId"))) {
                e.getAsJsonObject().addProperty("isDefault", e == pick ? "1" : "0");
            }
            return ok(new JsonObject());
        case "closeNavigateTaskGroup":
        case "isSerContactOutOfDate":
        case "roadlenDeviceResourceRequest":
            return ok(new JsonObject());
        case "getSelectMobilePhone":
            return data.has("mobilePhone") ? ok(obj("mobilePhone", data.get("mobilePhone"))) : fail(475, "未配置服务电话");
        case "queryHisVehicles":
            return ok(filter("vehicles", "userId", s(data, "userId")));
        case "getVehServiceUrlConfig":
            return ok(obj("dataList", keep(filter("services", "serviceType", s(p, "serviceType")), "objId", s(p, "objId"), true)));
        case "appDynamicDisplayColumn":
            return ok(obj("dataList", keep(data.getAsJsonArray("columns"), "provinceId", province(s(p, "provinceId"), s(p, "orgCode")), true)));
        case "getApplyModuleConfig":
            JsonObject mods = null;
            for (JsonElement e : filter("modules", "appId", s(p, "appId"))) {
                String op = s(e.getAsJsonObject(), "operatorCorpId");
                if (op == null ? mods == null : op.equals(s(p, "operatorCorpId"))) {
                    mods = e.getAsJsonObject();
                }
            }
            return mods == null ? fail(1, "该应用未配置模块") : ok(obj("list", mods.get("list")));
        case "cmsCarouselFigureV1":
            return ok(obj("dataList", keep(keep(data.getAsJsonArray("news"), "vspId", s(p, "vspId"), true), "brandId", s(p, "brandId"), true)));
        case "firstPageData":
            return ok(obj("getWeatherAndWashIndex", weather(city), "getVehicleRest", rest(city),
                    "getLastVehicleExamV1", v == null ? null : v.get("exam")));
        case "getWeatherAndWashIndex":
            return city == null || weather(city) == null ? fail(1, "暂无该城市的天气") : ok(weather(city));
        case "getVehicleRest":
            return city == null ? fail(1, "暂无该城市的限行信息") : ok(rest(city));
        case "getLastVehicleExamV1":
            return v != null && v.has("exam") ? ok(v.get("exam")) : fail(1, "暂无检测记录", obj("examResultType", "0", "examScore", "--"));
        case "getVehicleDrivingBehaviorScore":
            return v != null && v.has("ubi") ? ok(obj("exactScore", v.get("ubi"))) : fail(1, "暂无驾驶习惯评分", obj("exactScore", "--"));
        case "checkDrivingBehaviorCond":
            return ok(v != null && v.has("ubi") ? obj("checkStatus", "1") : obj("checkStatus", "0", "checkFlag", "1", "checkResult", "该车辆暂无驾驶数据"));
        case "isSupportGuiZhouService":
            return city == null ? fail(1, "城市不存在") : ok(obj("isSupportGuiZhouService", city.has("guiZhou") ? city.get("guiZhou") : new JsonPrimitive("0")));
        case "cityTreeByCurrentCity":
            Map<String, JsonArray> letters = new TreeMap<String, JsonArray>();
            for (JsonElement e : data.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                letters.computeIfAbsent(s(c, "letter"), k -> new JsonArray())
                        .add(obj("cityName", c.get("cityName"), "cityId", c.get("cityId"), "provinceId", c.get("provinceId")));
            }
            JsonArray tree = new JsonArray();
            for (Map.Entry<String, JsonArray> e : letters.entrySet()) {
                tree.add(obj("letter", e.getKey(), "cityList", e.getValue()));
            }
            return ok(obj("letterList", tree));
        case "roadlenUserMobileTakealookEventList":
            JsonArray mine = filter("reports", "userId", s(p, "userId"));
            int page = p.has("pageNo") ? p.get("pageNo").getAsInt() : FIRST_PAGE;
            int size = p.has("pageSize") ? Math.max(1, p.get("pageSize").getAsInt()) : 10;
            JsonArray rows = new JsonArray();
            for (int i = (page - FIRST_PAGE) * size; i >= 0 && i < mine.size() && rows.size() < size; i++) {
                rows.add(mine.get(i));
            }
            JsonObject r = ok(obj("dataList", rows));
            r.addProperty("pageNo", page);
            r.addProperty("pages", (mine.size() + size - 1) / size);
            return r;
        case "roadlenResourceShareLocationRankList":
            return ok(obj("ranks", ranks()));
        case "roadlenGetUserMobileTakealookEventShareURL":
            return find("reports", "eventId", s(p, "eventId")) == null ? fail(1, "分享内容不存在") : ok(obj("url", share(s(p, "eventId"))));
        case "roadlenAggregationQuery":
            return ok(area(p));
        case "roadlenUserResource":
            return user == null ? fail(1, "用户不存在") : ok(obj("takealookCount", user.get("takealookCount")));
        case "roadlenSendCameraCmd":
        case "roadlenGlanceVideo":
            JsonObject car = s(p, "deviceId") == null ? v : find("vehicles", "deviceId", s(p, "deviceId"));
            if (car == null || !"1".equals(s(car, "deviceOnline"))) {
                return fail(1, car == null ? "设备不存在" : "设备不在线，请稍后再试");
            }
            // No device is reached here: whatever command the params carry, each call records a
            // new clip through clip() and answers with its id, as if the camera had acted.
            if (m.equals("roadlenSendCameraCmd")) {
                return ok(obj("resourceFileId", clip(car).get("resourceId")));
            }
            if (user == null || user.get("takealookCount").getAsInt() <= 0) {
                return fail(1, "瞄一眼次数已用完");
            }
            JsonObject clip = clip(car);
            return ok(obj("url", clip.get("playUrl"), "resourceFileId", clip.get("resourceId"), "vehicleAltitude", car.get("altitude"),
                    "speed", car.get("speed"), "fileTime", clip.get("createTime"), "weather", clip.get("vehicleWeather"),
                    "outsideAirTemp", clip.get("outsideAirTemp")));
        case "roadlenGlanceConsume":
            if (user == null || find("resources", "resourceId", s(p, "resourceFileId")) == null) {
                return fail(1, "用户或资源不存在");
            }
            user.addProperty("takealookCount", String.valueOf(Math.max(0, user.get("takealookCount").getAsInt() - 1)));
            return ok(obj("takealookCount", user.get("takealookCount")));
        case "roadlenGetShareUrl":
            String id = s(p, "resourceFileId");
            // any resource the data knows: a car's resource, a hit event's video or a new clip
            return data.toString().contains("\"resourceId\":\"" + id + "\"") ? ok(obj("url", share(id))) : fail(1, "资源不存在");
        case "careyesLogin":
            // The dash-cam answers its own login over its Wi-Fi; this stands in for that device.
            JsonObject cam = find("vehicles", "deviceId", s(p, "deviceId"));
            // The dash-cam's own Wi-Fi login is not checked: any deviceId found among the vehicles
            // succeeds, with a token made from the shared seq counter.
            return cam == null ? fail(1, "记录仪连接失败") : ok(obj("userId", cam.get("userId"), "token", "tk" + (++seq), "deviceId", cam.get("deviceId")));
        default:
            return fail(1, "未知的请求: " + m);
        }
    }

    /** The map's area: grid cells with counts when zoomed out (zoom < 13), else the items inside the bounds. */
    private JsonObject area(JsonObject p) {
        double la1 = d(p, "bottomLeftLatitude"), la2 = d(p, "topRightLatitude");
        double lo1 = d(p, "bottomLeftLongitude"), lo2 = d(p, "topRightLongitude");
        float zoom = (float) d(p, "zoom");
        double step = 0.04 * Math.pow(2, 12 - Math.floor(zoom));
        String[][] kinds = {{"vehicles", "vehicleList", "vehicleCount"}, {"resources", "resourceList", "resourceCount"},
                {"hitEvents", "hitEventList", "hitEventCount"}, {"reports", "userMobileTakealookEventList", "userMobileTakealookEventCount"}};
        JsonObject detail = new JsonObject();
        Map<String, JsonObject> cells = new LinkedHashMap<String, JsonObject>();
        for (String[] k : kinds) {
            JsonArray in = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(k[0])) {
                JsonObject o = e.getAsJsonObject();
                double lat = d(o, "posLatitude"), lng = d(o, "posLongitude");
                if (lat < Math.min(la1, la2) || lat > Math.max(la1, la2) || lng < Math.min(lo1, lo2) || lng > Math.max(lo1, lo2)) {
                    continue;
                }
                in.add(o);
                long i = (long) Math.floor(lat / step), j = (long) Math.floor(lng / step);
                JsonObject cell = cells.computeIfAbsent(i + "," + j, key -> obj("centerLatitude", cut((i + .5) * step),
                        "centerLongitude", cut((j + .5) * step), "topRightLatitude", cut((i + 1) * step), "topRightLongitude", cut((j + 1) * step),
                        "bottomLeftLatitude", cut(i * step), "bottomLeftLongitude", cut(j * step), "onlineRoadlensVehicleCount", "0",
                        "vehicleCount", "0", "resourceCount", "0", "hitEventCount", "0", "userMobileTakealookEventCount", "0"));
                count(cell, k[2]);
                if (k[0].equals("vehicles") && "1".equals(s(o, "deviceOnline"))) {
                    count(cell, "onlineRoadlensVehicleCount");
                }
            }
            detail.add(k[1], zoom < 13 ? new JsonArray() : in);
        }
        JsonArray grid = new JsonArray();
        if (zoom < 13) {
            cells.values().forEach(grid::add);
        }
        detail.add("gridList", grid);
        return detail;
    }

    /** The hot list: the resources and road reports with the most views. */
    private JsonArray ranks() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String key : new String[] {"resources", "reports"}) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                boolean res = key.equals("resources");
                JsonArray play = new JsonArray();
                play.add(o.get("playUrl"));
                JsonObject c = find("cities", "cityName", s(o, "locationCity"));
                all.add(obj("resId", o.get(res ? "resourceId" : "eventId"), "latitude", o.get("posLatitude"), "longitude", o.get("posLongitude"),
                        "resType", res ? "0" : "2", "shareUrl", shared.getOrDefault(s(o, res ? "resourceId" : "eventId"), ""), "playUrls", res ? play : o.get("picList"),
                        "fileType", res ? o.get("fileType").getAsInt() : 1, "locationProvince", c == null ? null : data.getAsJsonObject("provinces").get(s(c, "provinceId")),
                        "locationCity", o.get("locationCity"), "locationDistrict", o.get("locationDistrict"), "locationStreet", o.get("locationStreet"),
                        "direction", o.get(res ? "posDirection" : "direction"), "weather", o.get(res ? "vehicleWeather" : "weather"),
                        "airTemp", o.get("outsideAirTemp"), "speed", o.get(res ? "vehicleSpeed" : "speed"),
                        "lastUpdateTime", o.get(res ? "createTime" : "postTime"), "views", o.has("views") ? o.get("views").getAsInt() : 0));
            }
        }
        all.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
        JsonArray out = new JsonArray();
        all.stream().limit(10).forEach(out::add);
        return out;
    }

    private String share(String id) {
        shared.put(id, "/share/" + id);
        return shared.get(id);
    }

    /** A new clip recorded by the car's dash-cam, kept as a resource (served from /media). */
    private JsonObject clip(JsonObject car) {
        String id = "r" + (++seq);
        JsonObject c = find("cities", "cityId", s(car, "cityId"));
        JsonObject r = obj("resourceId", id, "deviceId", car.get("deviceId"), "fileType", "2", "posLatitude", car.get("posLatitude"),
                "posLongitude", car.get("posLongitude"), "outsideAirTemp", c == null ? null : c.get("temp"),
                "vehicleWeather", c == null ? null : c.get("weather"), "vehicleSpeed", car.get("speed"), "thumbUrl", "/media/" + id + ".jpg",
                "playUrl", "/media/" + id + ".mp4", "createTime", time(0), "locationCity", c == null ? null : c.get("cityName"));
        prepend("resources", r);
        return r;
    }

    /** multipart/form-data: the text fields and the file parts of a road report, stored as the user's newest report. */
    private JsonObject upload(String ct, byte[] body) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String id = "e" + (++seq);
        JsonObject r = obj("eventId", id, "userId", data.get("userId"), "posLatitude", "0", "posLongitude", "0", "speed", "0", "direction", "0",
                "postTime", time(0));
        JsonArray pics = new JsonArray();
        r.add("tagIdList", new JsonArray());
        for (String part : new String(body, L).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, h).contains("filename=")) {
                String file = id + "_" + pics.size() + ".jpg";
                media.put(file, value.getBytes(L));
                pics.add("/media/" + file);
            } else if (!value.isEmpty()) {
                value = new String(value.getBytes(L), U);
                JsonArray tags = new JsonArray();
                for (String t : value.replaceAll("[\\[\\]\" ]", "").split(",")) {
                    tags.add(t);
                }
                r.add(name.group(1), name.group(1).equals("tagIdList") ? tags : new JsonPrimitive(value));
            }
        }
        r.add("picList", pics);
        prepend("reports", r);
        return ok(obj("eventId", id));
    }

    /**
     * For a name that upload() never stored, this stub makes up the bytes and caches them under
     * that name. A ".mp4" gets a short fixed header and no real video. Any other name gets an 8x8
     * picture in one colour taken from the name's hash. A real file server has only the files
     * actually stored on it.
     */
    private byte[] media(String name) throws IOException {
        byte[] bytes = media.get(name);
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (name.endsWith(".mp4")) {
                out.write("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom".getBytes(L));
            } else {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) {
                    img.setRGB(i % 8, i / 8, name.hashCode() & 0xffffff);
                }
                ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
            }
            bytes = out.toByteArray();
            media.put(name, bytes);
        }
        return bytes;
    }

    private JsonObject weather(JsonObject city) {
        return city == null || !city.has("img") ? null : obj("today", obj("img", city.get("img"), "temp", city.get("temp"),
                "washIndex", city.get("washIndex"), "weather", city.get("weather")));
    }

    /** Today's plate restriction: the city's tail numbers for Monday..Friday, none at weekends. */
    private JsonObject rest(JsonObject city) {
        if (city == null) {
            return null;
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        JsonArray tails = city.getAsJsonArray("rest");
        return obj("restLicense", tails == null || day < 0 || day > 4 ? "今日不限行" : "今日限行尾号 " + tails.get(day).getAsString());
    }

    private JsonObject city(JsonObject p) {
        String name = String.valueOf(s(p, "cityName")).replaceAll("市$", "");
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "cityId").equals(s(p, "cityId")) || s(c, "cityName").replaceAll("市$", "").equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The province id sent, or the id of the province named by orgCode. */
    private String province(String id, String orgCode) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("provinces").entrySet()) {
            if ((id == null || id.isEmpty()) && e.getValue().getAsString().equals(orgCode)) {
                return e.getKey();
            }
        }
        return id;
    }

    private JsonObject find(String key, String field, String value) {
        JsonArray all = filter(key, field, value);
        return all.size() == 0 ? null : all.get(0).getAsJsonObject();
    }

    /** The items of the data's list key whose field equals value. */
    private JsonArray filter(String key, String field, String value) {
        return keep(data.getAsJsonArray(key), field, value == null ? "" : value, false);
    }

    /** The items whose field equals value, or that have no such field when missing is true. */
    private static JsonArray keep(JsonArray items, String field, String value, boolean missing) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            String v = s(e.getAsJsonObject(), field);
            if (v == null ? missing : v.equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private void prepend(String key, JsonObject item) {
        JsonArray all = new JsonArray();
        all.add(item);
        all.addAll(data.getAsJsonArray(key));
        data.add(key, all);
    }

    /** Paths ("/...") become absolute to this server; "@N" becomes the time N minutes ago. */
    private String text(JsonObject reply) {
        Matcher m = Pattern.compile("\"@(\\d+)\"").matcher(new Gson().toJson(reply).replace("\"/", "\"" + base() + "/"));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, "\"" + time(Long.parseLong(m.group(1))) + "\"");
        }
        return m.appendTail(out).toString();
    }

    private static String time(long minutesAgo) {
        return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() - minutesAgo * 60000));
    }

    private static void count(JsonObject cell, String field) {
        cell.addProperty(field, String.valueOf(cell.get(field).getAsInt() + 1));
    }

    private static String cut(double v) {
        return String.format("%.6f", v);
    }

    private static double d(JsonObject o, String k) {
        return Double.parseDouble(s(o, k));
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An object from key, value pairs (values: JsonElement, String, Number, Boolean; null values left out). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                        : new JsonPrimitive(String.valueOf(v)));
            }
        }
        return o;
    }

    private static JsonObject ok(JsonElement detail) {
        return obj("result", 0, "message", "ok", "detail", detail);
    }

    private static JsonObject fail(int code, String message, JsonObject... detail) {
        return obj("result", code, "message", message, "detail", detail.length > 0 ? detail[0] : null);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

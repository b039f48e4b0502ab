/*
 * Stand-in for the app's backend server (the hosts behind ApiHttp.appApi, ApiHttp.appWeb and ApiHttp.resApi), for runs
 * and tests on one machine: a small HTTP server on 127.0.0.1 that serves the endpoints of AppApiHttp under /appapi2/
 * (and the same endpoints, with the same signature check, under the web API base /appweb2/) and of ResApiHttp under
 * /resource/, answers from seed.json beside this file and from what the app sends, and keeps what the app uploads.
 * Numbers are compared as numbers, so 11, 11.0 and "11" are one value. Envelope {code, message, data}, code 0 for
 * success. Run: java ...StubServer [port] (0 = any free port); it prints the base URL. In a test: StubServer.start(0),
 * getBaseUrl(), stop().
 */
package com.quanovex.kmairport.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanovex.kmairport.operations.http.ApiHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String APP = "/appapi2/";
    private static final String WEB = "/appweb2/";
    private static final String RES = "/resource/";
    /** Point types the app keeps as its track (PollingTrackDao.addTrackPoint); any other type is a check record. */
    private static final List<String> TRACK_TYPES = Arrays.asList("begin", "end", "track");

    /** One request as received: its query and body fields merged into params (JSON body, form fields or part names). */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final JsonObject params;

        Received(String method, String path, String query, Map<String, List<String>> headers, JsonObject params) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.params = params;
        }
    }

    private static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    private final HttpServer http;
    private final String baseUrl;
    private final JsonObject seed;
    private final String addressBookMd5;
    private final List<Received> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> trackPoints = new CopyOnWriteArrayList<>();
    private final List<JsonObject> clearChecks = new CopyOnWriteArrayList<>();
    private final List<JsonObject> resources = new CopyOnWriteArrayList<>();
    private final Map<String, Part> files = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not on the class path beside StubServer");
        }
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
        addressBookMd5 = hex("MD5", seed.get("addressBook").toString());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:PORT; the app's hosts are this + "/appapi2", "/appweb2" and "/resource". */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Every request received, in order. */
    public List<Received> getRequests() {
        return requests;
    }

    /** Uploaded points (single and batch) in the PollingTrackPoint shape, with the upload's task ids kept. */
    public List<JsonObject> getTrackPoints() {
        return trackPoints;
    }

    /** clear/check/add bodies as received, each with the id given here. */
    public List<JsonObject> getClearChecks() {
        return clearChecks;
    }

    /** The Resource answered for each uploaded file. */
    public List<JsonObject> getResources() {
        return resources;
    }

    public JsonObject getSeed() {
        return seed;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            JsonObject query = new JsonObject();
            addForm(query, ex.getRequestURI().getRawQuery());
            JsonObject params = query.deepCopy();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Part> parts = new HashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                parts = multipart(body, type);
                for (String name : parts.keySet()) {
                    params.addProperty(name, parts.get(name).filename);
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addForm(params, new String(body, UTF8));
            } else if (body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, UTF8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            }
            requests.add(new Received(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), params));

            Part file = files.get(path);
            String api = path.startsWith(APP) ? APP : path.startsWith(WEB) ? WEB : null;
            if ("GET".equals(ex.getRequestMethod()) && file != null) {
                send(ex, 200, file.type, file.data);
            } else if (api != null && !signed(query)) {
                sendJson(ex, 401, result(-1, "签名错误", null));
            } else if (api != null) {
                JsonObject answer = app(path.substring(api.length()), params, ex.getRequestHeaders().getFirst("app"));
                sendJson(ex, answer == null ? 404 : 200, answer == null ? result(-1, "not found", null) : answer);
            } else if (path.equals(RES + "material/file") || path.equals(RES + "material/image")) {
                Part part = parts.get(path.endsWith("file") ? "file" : "image");
                sendJson(ex, 200, ok(storeFile(part)));
            } else {
                sendJson(ex, 404, result(-1, "not found", null));
            }
        } catch (Exception e) {
            sendJson(ex, 500, result(-1, String.valueOf(e), null));
        }
    }

    /** The AppApiHttp endpoints; null for a path it doesn't serve. */
    private JsonObject app(String sub, JsonObject params, String appHeader) throws Exception {
        JsonObject app = appHeader == null ? new JsonObject()
                : JsonParser.parseString(URLDecoder.decode(appHeader, "UTF-8")).getAsJsonObject();
        if (sub.equals("polling/track/upload")) {
            storePoint(params, app);
            return ok(null);
        } else if (sub.equals("polling/track/upload/batmap")) {
            JsonObject last = null;
            for (JsonElement e : params.getAsJsonArray("trackPointList")) {
                last = storePoint(e.getAsJsonObject(), app);
            }
            JsonObject upload = new JsonObject();
            JsonArray in = new JsonArray();
            if (last != null) {
                upload.add("pointTime", last.get("locationTime"));
                for (JsonObject area : areasAt(num(last, "lat"), num(last, "lon"))) {
                    JsonObject inArea = new JsonObject();
                    inArea.add("area", areaInfo(area));
                    inArea.add("tip", area.get("tip"));
                    in.add(inArea);
                }
            }
            upload.add("curAreaList", in);
            return ok(upload);
        } else if (sub.equals("polling/task/new")) {
            BigDecimal now = number(params.get("nowTaskId"));
            JsonArray list = new JsonArray();
            for (JsonElement task : seed.getAsJsonArray("pollingTasks")) {
                if (number(task.getAsJsonObject().get("id")).compareTo(now) > 0) {
                    list.add(task);
                }
            }
            return ok(list);
        } else if (sub.equals("dic/list")) {
            List<String> parentIds = new ArrayList<>();
            for (JsonElement dic : filter("dictionaries", "platform", params.get("platform"))) {
                if (same(dic.getAsJsonObject().get("dicCode"), params.get("parentCode"))) {
                    parentIds.add(dic.getAsJsonObject().get("id").getAsString());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement dic : filter("dictionaries", "platform", params.get("platform"))) {
                if (!params.has("parentCode") || parentIds.contains(str(dic.getAsJsonObject(), "parentId"))) {
                    list.add(dic);
                }
            }
            return ok(list);
        } else if (sub.equals("appversion/newest")) {
            JsonObject newest = seed.getAsJsonObject("appVersion");
            int current = app.has("versionCode") ? app.get("versionCode").getAsInt() : 0;
            return newest.get("versionCode").getAsInt() > current ? ok(newest) : result(1, "已是最新版本", null);
        } else if (sub.equals("polling/track/detail/info")) {
            return ok(trackDetail(params));
        } else if (sub.equals("clean/post/area/cleaners")) {
            JsonArray list = filter("cleaners", "areaId", params.get("areaId"));
            return ok(list.size() == 0 ? null : list.get(0));
        } else if (sub.equals("clear/check/add")) {
            JsonObject check = params.deepCopy();
            check.addProperty("id", clearChecks.size() + 1);
            clearChecks.add(check);
            return ok(null);
        } else if (sub.equals("tower/list")) {
            return ok(seed.getAsJsonArray("towers"));
        } else if (sub.equals("car/list")) {
            return ok(filter("cars", "typeId", params.get("typeId")));
        } else if (sub.equals("addressbook/list")) {
            JsonObject answer = addressBookMd5.equals(str(params, "syncMd5"))
                    ? result(1, "通讯录无变化", null) : ok(seed.getAsJsonArray("addressBook"));
            answer.addProperty("dataMd5", addressBookMd5);
            return answer;
        } else if (sub.equals("clear/duty/list")) {
            JsonArray groups = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("dutyGroups")) {
                // DutyGroup carries its duties under both names; the app's list reads data
                JsonObject group = e.getAsJsonObject().deepCopy();
                group.add("data", group.get("clearDutyList"));
                groups.add(group);
            }
            return ok(groups);
        } else if (sub.equals("clearTaskInfo/list/all")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : filter("clearTaskInfos", "taskId", params.get("taskId"))) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                if ((params.has("areaId") && !same(info.get("areaId"), params.get("areaId")))
                        || (params.has("status") && !same(info.get("status"), params.get("status")))) {
                    continue;
                }
                JsonObject area = filter("areas", "id", info.get("areaId")).get(0).getAsJsonObject();
                JsonArray points = area.getAsJsonArray("points");
                double lat = 0;
                double lon = 0;
                for (JsonElement p : points) {
                    lat += num(p.getAsJsonObject(), "lat") / points.size();
                    lon += num(p.getAsJsonObject(), "lon") / points.size();
                }
                info.add("areaName", area.get("name"));
                info.addProperty("pointJson", points.toString());
                info.addProperty("cLat", lat);
                info.addProperty("cLon", lon);
                list.add(info);
            }
            return ok(list);
        } else if (sub.equals("areagis/poi/area")) {
            double lat = num(params, "cLat");
            double lon = num(params, "cLng");
            JsonObject poi = new JsonObject();
            poi.addProperty("lat", lat);
            poi.addProperty("lon", lon);
            JsonArray main = new JsonArray();
            JsonArray assist = new JsonArray();
            for (JsonObject area : areasAt(lat, lon)) {
                (area.get("main").getAsBoolean() ? main : assist).add(areaInfo(area));
            }
            poi.add("mainList", main);
            poi.add("assistList", assist);
            return ok(poi);
        }
        return null;
    }

    /** Keeps an uploaded PointUpload as a PollingTrackPoint (location and app header flattened) plus its task ids. */
    private JsonObject storePoint(JsonObject upload, JsonObject app) {
        JsonObject point = new JsonObject();
        point.addProperty("id", trackPoints.size() + 1);
        copy(upload, point, "pollingTaskId", "clearTaskId", "carType", "carNo", "trackNo", "trackTimeNo", "type",
                "content", "url", "userId", "userName", "platform", "beginTime", "endTime", "localPointId");
        JsonObject location = upload.getAsJsonObject("location");
        if (location != null) {
            copy(location, point, "lat", "lon", "speed", "accuracy", "bearing", "altitude");
            copyAs(location, "provider", point, "locationMode");
            copyAs(location, "time", point, "locationTime");
        }
        point.addProperty("createTime", System.currentTimeMillis());
        copy(app, point, "appOs", "deviceBrand", "deviceModel", "systemName", "systemVersion");
        copyAs(app, "versionCode", point, "appVersionCode");
        copyAs(app, "versionName", point, "appVersionName");
        trackPoints.add(point);
        return point;
    }

    /** PollingTrackDetail {track, task}: the stored points of the track asked for, and the seed's polling task. */
    private JsonObject trackDetail(JsonObject params) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject p : trackPoints) {
            // a track is named by its trackNo; the task ids only when no trackNo is given
            if (params.has("trackNo") ? same(p.get("trackNo"), params.get("trackNo"))
                    : (!params.has("pollingTaskId") || same(p.get("pollingTaskId"), params.get("pollingTaskId")))
                    && (!params.has("clearTaskId") || same(p.get("clearTaskId"), params.get("clearTaskId")))) {
                points.add(p);
            }
        }
        JsonObject detail = new JsonObject();
        JsonArray tasks = filter("pollingTasks", "id", params.get("pollingTaskId"));
        detail.add("task", params.has("pollingTaskId") && tasks.size() > 0 ? tasks.get(0) : null);
        if (points.isEmpty()) {
            detail.add("track", null);
            return detail;
        }
        JsonObject track = new JsonObject();
        copy(points.get(0), track, "platform", "trackNo", "trackTimeNo", "userId", "userName");
        JsonArray trackList = new JsonArray();
        JsonArray checkList = new JsonArray();
        JsonObject check = null;
        Map<String, Integer> counts = new HashMap<>();
        long begin = Long.MAX_VALUE;
        long end = 0;
        double length = 0;
        JsonObject last = null;
        for (JsonObject p : points) {
            String type = str(p, "type");
            long time = p.has("locationTime") ? p.get("locationTime").getAsLong() : 0;
            begin = Math.min(begin, time);
            end = "end".equals(type) ? time : end;
            counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
            if (TRACK_TYPES.contains(type)) {
                trackList.add(p);
                length += last == null ? 0 : meters(last, p);
                last = p;
                continue;
            }
            // check records: grouped like the app's own (PollingPresenter): under 5 m from the group's first record
            if (check == null || meters(check, p) >= 5) {
                check = new JsonObject();
                copy(p, check, "trackNo", "trackTimeNo", "lat", "lon");
                JsonArray areas = new JsonArray();
                for (JsonObject area : areasAt(num(p, "lat"), num(p, "lon"))) {
                    areas.add(areaInfo(area));
                }
                check.add("areaList", areas);
                for (String list : Arrays.asList("pointList", "imgPointList", "voicePointList", "videoPointList")) {
                    check.add(list, new JsonArray());
                }
                checkList.add(check);
            }
            String list = "point".equals(type) ? "pointList" : type + "PointList";
            if (check.has(list)) {
                check.getAsJsonArray(list).add(p);
            }
        }
        track.addProperty("beginTime", begin);
        track.addProperty("endTime", end);
        track.addProperty("totalTime", end > 0 ? (end - begin) / 1000 : 0);
        track.addProperty("totalLength", (long) length);
        track.addProperty("trackCount", trackList.size());
        for (String type : Arrays.asList("point", "img", "voice", "video")) {
            track.addProperty(type + "Count", counts.containsKey(type) ? counts.get(type) : 0);
        }
        track.add("updateTime", points.get(points.size() - 1).get("createTime"));
        track.add("trackPointList", trackList);
        track.add("checkPointList", checkList);
        detail.add("track", track);
        return detail;
    }

    /** Keeps an uploaded part and answers its Resource {name, mediaType, path, url, size}, served back by GET at url. */
    private JsonObject storeFile(Part part) throws IOException {
        String name = part.filename == null ? "file" : part.filename;
        String dir = RES + "files/" + (resources.size() + 1) + "/";
        String guessed = URLConnection.guessContentTypeFromName(name);
        if (part.type == null) {
            part.type = guessed != null ? guessed : "application/octet-stream";
        }
        files.put(dir + name, part);
        JsonObject resource = new JsonObject();
        resource.addProperty("name", name);
        resource.addProperty("mediaType", part.type);
        resource.addProperty("path", dir + name);
        resource.addProperty("url", baseUrl + dir + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
        resource.addProperty("size", part.data.length);
        resources.add(resource);
        return resource;
    }

    /** The seed's areas whose polygon (points [{lat, lon}]) holds the point, by ray casting. */
    private List<JsonObject> areasAt(double lat, double lon) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonArray points = e.getAsJsonObject().getAsJsonArray("points");
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double latI = num(points.get(i).getAsJsonObject(), "lat");
                double lonI = num(points.get(i).getAsJsonObject(), "lon");
                double latJ = num(points.get(j).getAsJsonObject(), "lat");
                double lonJ = num(points.get(j).getAsJsonObject(), "lon");
                if ((latI > lat) != (latJ > lat) && lon < (lonJ - lonI) * (lat - latI) / (latJ - latI) + lonI) {
                    inside = !inside;
                }
            }
            if (inside) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** A seed area as the app's AreaInfo: without the polygon and the main/tip flags. */
    private static JsonObject areaInfo(JsonObject area) {
        JsonObject info = area.deepCopy();
        info.remove("points");
        info.remove("main");
        info.remove("tip");
        return info;
    }

    /** The seed list's items whose field equals the value; all of them when the value is absent. */
    private JsonArray filter(String list, String field, JsonElement value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (value == null || value.isJsonNull() || same(e.getAsJsonObject().get(field), value)) {
                found.add(e);
            }
        }
        return found;
    }

    /** Values compared as numbers where both are numbers (a form field "5", a JSON 5 and JavaScript's 5.0), else as text. */
    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) {
            return false;
        }
        try {
            return number(a).compareTo(number(b)) == 0;
        } catch (NumberFormatException e) {
            return a.getAsString().equals(b.getAsString());
        }
    }

    /** The value as a number, whether sent as a JSON number or as text. */
    private static BigDecimal number(JsonElement e) {
        return new BigDecimal(e.getAsString().trim());
    }

    /** The SHA-1 hex of [appApiKey, _timestamp, _nonce] sorted and joined, as ApiHttpGlobalHttpParams signs. */
    private static boolean signed(JsonObject query) throws Exception {
        String timestamp = str(query, "_timestamp");
        String nonce = str(query, "_nonce");
        if (timestamp == null || nonce == null || !query.has("_signature")) {
            return false;
        }
        List<String> args = Arrays.asList(ApiHttp.appApiKey, timestamp, nonce);
        Collections.sort(args);
        return hex("SHA-1", args.get(0) + args.get(1) + args.get(2)).equals(str(query, "_signature"));
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double meters(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(num(a, "lat"));
        double lat2 = Math.toRadians(num(b, "lat"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(num(b, "lon") - num(a, "lon"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
    }

    private static void copyAs(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key)) {
            to.add(toKey, from.get(key));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static JsonObject ok(JsonElement data) {
        return result(0, "success", data);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static void addForm(JsonObject to, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            to.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data parts by name, each with its filename, content type and bytes. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        byte[] boundary = ("--" + param(contentType, "boundary")).getBytes(UTF8);
        int at = indexOf(body, boundary, 0);
        while (at >= 0 && at + boundary.length + 2 <= body.length && body[at + boundary.length] != '-') {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headStart);
            int next = indexOf(body, boundary, headEnd + 4);
            String head = new String(body, headStart, headEnd - headStart, UTF8);
            Part part = new Part();
            part.filename = param(head, "filename");
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
            part.type = type.find() ? type.group(1).trim() : null;
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.put(param(head, "name"), part);
            at = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"?([^\";\\r\\n]*)").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.toString().getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}

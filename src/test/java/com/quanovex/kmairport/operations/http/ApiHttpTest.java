/*
 * The StubServer is started once per class, and it collects the requests of every test in this
 * class. The data helper asserts both the transport result and the API result before it returns
 * the payload. lastRequest reads the newest request the server received, so any assertion that
 * uses it has to come right after the call it checks. Some tests go below the app clients: they
 * sign a URL by hand over a plain OkHttpClient, run the AES Gson converters directly, check the
 * bean cache in RetrofitBeanFactory, and make requests through HttpClient's own builder.
 */
package com.quanovex.kmairport.operations.http;

import android.os.Looper;

import com.google.gson.Gson;
import com.quanovex.devframework.httpclient.AESBodyEncryptImpl;
import com.quanovex.devframework.httpclient.DefaultUrlSignatureImpl;
import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;
import com.quanovex.devframework.httpclient.retrofit.RetrofitBeanFactory;
import com.quanovex.devframework.httpclient.retrofit.converter.ConvertBean;
import com.quanovex.devframework.httpclient.retrofit.converter.gson.GsonConverterFactory;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.http.args.AreaGisArg;
import com.quanovex.kmairport.operations.http.args.CarArg;
import com.quanovex.kmairport.operations.http.args.CleanerArg;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.http.args.ClearDutyInfoArg;
import com.quanovex.kmairport.operations.http.args.DictionaryArg;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.AddressBook;
import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Car;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.ClearTaskInfo;
import com.quanovex.kmairport.operations.pojo.Dictionary;
import com.quanovex.kmairport.operations.pojo.DutyGroup;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.pojo.Resource;
import com.quanovex.kmairport.operations.pojo.Tower;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;
import com.quanovex.kmairport.operations.pojo.User;
import com.quanovex.kmairport.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Every endpoint group through the app's clients as ApiHttpFactory builds them at start, against
 * the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiHttpTest {

    /**
     * Shared by all tests in the class, and its request log only grows, so tests either read the
     * last entry or compare counts taken before and after a call.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // TestApp.server also sets the server URL as a system property; it runs in @BeforeClass so
        // the setting exists before the application is created for the first test.
        server = TestApp.server();
    }

    private static AppApiHttp api() {
        return ApiHttpFactory.getAppApiHttp();
    }

    /**
     * Fails with the transport error first and then with the API message, so a failing test shows
     * which layer refused; on success it returns the payload.
     */
    private static <T> T data(HttpResult<ApiResult<T>> result) {
        assertTrue(result.getError(), result.isSuccessful());
        assertFalse(result.getResult().getMsg(), result.getResult().isNotSuccess());
        return result.getResult().getData();
    }

    private static Location location(double lat, double lon, long time) {
        return new Location.Builder().setLat(lat).setLon(lon).setTime(time).setProvider("gps").createLocation();
    }

    /**
     * Takes the last entry the server recorded; it throws if the server has received nothing yet.
     */
    private static StubServer.Received lastRequest() {
        return server.getRequests().get(server.getRequests().size() - 1);
    }

    @Test
    public void requestsAreSignedAndCarryAppAndUserHeaders() throws Exception {
        // The user is set before the request so the User header can carry id 7 and the name.
        MainApplication.setUserInfo(new Gson().fromJson("{\"id\":7,\"name\":\"张三\",\"platform\":\"baojie\"}", User.class));

        AppVersion version = data(api().getAppNewVersion().request());

        assertEquals("1.1", version.getVersionName());
        StubServer.Received request = lastRequest();
        // The server gets the signature as a query parameter, and the App and User headers as
        // URL-encoded JSON, which is why they are decoded before checking.
        assertTrue(request.query.contains("_signature="));
        String app = URLDecoder.decode(request.headers.get("App").get(0), "UTF-8");
        assertTrue(app, app.contains("\"versionCode\":1"));
        String user = URLDecoder.decode(request.headers.get("User").get(0), "UTF-8");
        assertTrue(user, user.contains("\"userId\":7") && user.contains("张三"));
    }

    @Test
    public void addressBookComesWithItsMd5AndAnUnchangedBookIsNotSuccess() {
        // A null digest asks for the whole address book; the stub holds three entries.
        HttpResult<ApiResult<List<AddressBook>>> first = api().findAddressBookList(null).request();
        assertEquals(3, data(first).size());

        // The digest from the first answer is sent back; the expected reply succeeds at the HTTP
        // level but has a not-success result, which means the book has not changed.
        String md5 = first.getResult().getDataMd5();
        HttpResult<ApiResult<List<AddressBook>>> again = api().findAddressBookList(md5).request();
        assertTrue(again.isSuccessful());
        assertTrue(again.getResult().isNotSuccess());
    }

    @Test
    public void trackPointsUploadedComeBackInTheTrackDetailWithTheAreaTip() {
        // The points use the current time plus 1 s and 2 s, so begin, track and the photo come in
        // time order.
        long now = System.currentTimeMillis();
        PollingArg.PointUpload begin = new PollingArg.PointUpload().setPollingTaskId(1L).setTrackNo("T1")
                .setType("begin").setUserId(7L).setLocation(location(25.0985, 102.9300, now)).setLocalPointId(1L);
        PollingArg.PointUpload track = new PollingArg.PointUpload().setPollingTaskId(1L).setTrackNo("T1")
                .setType("track").setUserId(7L).setLocation(location(25.0986, 102.9302, now + 1000)).setLocalPointId(2L);

        // The batch upload answers with the areas at the current position; the first of them is
        // expected to be the departure hall area A.
        TrackUploadResult result = data(api().pollingTrackUploadBat(new PollingArg.BatAddTrack()
                .setTrackPointList(Arrays.asList(begin, track))).request());
        assertEquals("出发大厅A区", result.getCurAreaList().get(0).getArea().getName());

        // An "img" point with a URL becomes a check point, not a track point, in the detail
        // fetched below.
        PollingArg.PointUpload photo = new PollingArg.PointUpload().setPollingTaskId(1L).setTrackNo("T1")
                .setType("img").setUrl("http://127.0.0.1/x.jpg").setLocation(location(25.0986, 102.9302, now + 2000));
        assertFalse(api().pollingTrackUpload(photo).request().getResult().isNotSuccess());

        // The detail splits the uploads into two track points (begin and track) and one check
        // point (img) under task 1.
        PollingTrackDetail detail = data(api().getPollingTrackInfo(new PollingArg.TrackInfo().setTrackNo("T1").setPollingTaskId(1L)).request());
        assertEquals("T1", detail.getTrack().getTrackNo());
        assertEquals(2, detail.getTrack().getTrackPointList().size());
        assertEquals(1, detail.getTrack().getCheckPointList().size());
        assertEquals(1, detail.getTask().getId());
        // The last request is the detail query; clearTaskId was never set, and the test expects it
        // to be left out of the parameters, not sent as null.
        assertEquals("T1", lastRequest().params.get("trackNo").getAsString());
        assertFalse(lastRequest().params.has("clearTaskId"));
    }

    @Test
    public void clearCheckIsStored() {
        // Area, post, result, note and image URL are all filled, and the server keeps the parsed
        // body, which the test reads back by its note.
        ClearCheckArg.Add add = new ClearCheckArg.Add().setTaskId(1L).setCheckAreaId(101L).setCheckAreaName("出发大厅A区")
                .setPostId(801L).setPost(1).setResult("优").setNote("干净").setImgUrls("http://127.0.0.1/a.jpg");

        assertFalse(api().addClearCheck(add).request().getResult().isNotSuccess());
        assertEquals("干净", server.getClearChecks().get(server.getClearChecks().size() - 1).get("note").getAsString());
    }

    @Test
    public void lookupsAnswerFromTheServersData() {
        // With a 0 m radius, the main list holds only the area at the point and the assist list
        // holds the terminal around it.
        AreaPoi poi = data(api().getAreaPoiInfo(new AreaGisArg.AreaPoi().setcLat(25.0995).setcLng(102.9300).setMeter(0)).request());
        assertEquals("出发大厅B区", poi.getMainList().get(0).getName());
        assertEquals("T1航站楼", poi.getAssistList().get(0).getName());

        List<Tower> towers = data(api().findTowerList(new HashMap(), true).request());
        assertEquals("西塔台", towers.get(0).getName());
        assertEquals("true", lastRequest().params.get("all").getAsString());

        List<Dictionary> carTypes = data(api().findDicList(new DictionaryArg.Search().setPlatform("baojie").setParentCode("CarType")).request());
        assertEquals("扫地车", carTypes.get(0).getDicName());
        // The car query is keyed by the id of the first car-type dictionary entry, so it depends
        // on the lookup before it.
        List<Car> cars = data(api().findCarList(new CarArg.Search().setTypeId(carTypes.get(0).getId())).request());
        assertEquals(2, cars.size());

        Cleaners cleaners = data(api().findCleaner(new CleanerArg.Search().setAreaId(101L)).request());
        assertEquals("赵强", cleaners.getPostUser());

        List<DutyGroup> groups = data(api().findClearDutyGroupList(new ClearDutyInfoArg.DutySearch()).request());
        assertEquals("早班", groups.get(0).getGroupName());

        // For task 1 the server returns three areas, each carrying its outline as a JSON array
        // string.
        List<ClearTaskInfo> areas = data(api().findClearTaskAllInfo(new ClearDutyInfoArg.Search().setTaskId(1L)).request());
        assertEquals(3, areas.size());
        assertTrue(areas.get(0).getPointJson().startsWith("["));

        // Tasks newer than id 1 are asked for; the first one returned is expected to be id 2.
        List<PollingTask> newer = data(api().getNewerPollingTaskList(1).request());
        assertEquals(2, newer.get(0).getId());
    }

    @Test
    public void uploadsAreStoredAndServedBackForDownload() throws Exception {
        // A UTF-8 text file in the cache directory gives a known name, size and body to compare
        // against after the round trip.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("巡检记录".getBytes("UTF-8"));
        out.close();

        // The returned name and size come from the uploaded file; the image upload's URL has to
        // point back at the stub server so it can be downloaded.
        Resource resource = data(ApiHttpFactory.getResApiHttp().uploadFile(file).request());
        assertEquals("note.txt", resource.getName());
        assertEquals(file.length(), resource.getSize());
        assertTrue(data(ApiHttpFactory.getResApiHttp().uploadImg(file).request()).getUrl().startsWith(server.getBaseUrl()));

        // With setReturnResponse(true), the raw OkHttp response comes back, so the body can be
        // read as text instead of being parsed as JSON.
        HttpResult<Response> download = HttpClient.getInstance().new Request<Response>().setReturnResponse(true).get()
                .setUrl(resource.getUrl()).request();
        assertTrue(download.isSuccessful());
        assertEquals("巡检记录", download.getResponseBody().string());
    }

    /**
     * Builds the newest-version URL by hand, adds the parameters DefaultUrlSignatureImpl produces
     * for the given key, and posts an empty body through a bare OkHttpClient, so the key alone
     * decides the status code.
     */
    private static int signedStatus(String key) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(server.getBaseUrl() + "/appapi2/appversion/newest").newBuilder();
        for (Map.Entry<String, String> e : new DefaultUrlSignatureImpl(key).urlSignatureArgs(null)) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(request).execute().code();
    }

    @Test
    public void defaultUrlSignatureSignsWithTheKeyTheServerChecks() throws Exception {
        // The app's key is accepted and any other key gets 401, which shows the server checks the
        // signature and not only that one is present.
        assertEquals(200, signedStatus(ApiHttp.appApiKey));
        assertEquals(401, signedStatus("another key"));
    }

    @Test
    public void transportErrorReachesHttpResultError() {
        // Points the app client at port 1 on the loopback address, where the connection is
        // expected to fail.
        ApiHttpFactory.createAppApi(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/appapi2");

        HttpResult<ApiResult<AppVersion>> result = ApiHttpFactory.getAppApiHttp().getAppNewVersion().request();

        assertFalse(result.isSuccessful());
        // The transport failure becomes this fixed error text, not an exception.
        assertEquals("访问失败", result.getError());
    }

    @Test
    public void encryptedBodiesRoundTripAndBadCipherTextIsAnError() throws Exception {
        // A 16-character key, which is a length AES accepts.
        AESBodyEncryptImpl aes = new AESBodyEncryptImpl("0123456789abcdef");
        GsonConverterFactory factory = GsonConverterFactory.create(aes);
        AppVersion version = new Gson().fromJson("{\"versionName\":\"1.1\"}", AppVersion.class);
        Buffer sent = new Buffer();
        ((Converter<AppVersion, RequestBody>) factory.requestBodyConverter(AppVersion.class, new Annotation[0], new Annotation[0], null))
                .convert(version).writeTo(sent);
        // The encrypted body must not contain the plain version name.
        String cipher = sent.readUtf8();
        assertFalse(cipher.contains("1.1"));

        // Decrypting the cipher text gives the original object and no error.
        ConvertBean<AppVersion> bean = (ConvertBean<AppVersion>) factory.responseBodyConverter(AppVersion.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("text/plain"), cipher));
        assertEquals("1.1", bean.getResult().getVersionName());
        assertNull(bean.getError());

        // Text that is not cipher text does not throw; it comes back as a ConvertBean carrying the
        // decryption error text.
        ConvertBean<?> bad = (ConvertBean<?>) factory.responseBodyConverter(AppVersion.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("text/plain"), "not cipher text"));
        assertEquals("http解密失败", bad.getError());
    }

    private static String newestUrl() {
        return server.getBaseUrl() + "/appapi2/appversion/newest";
    }

    @Test
    public void aPrimitiveArrayArgGoesAsOneParameterPerElement() {
        // The int[] value is sent as one query parameter per element.
        HttpResult<String> result = HttpClient.getInstance().new Request<String>()
                .setUrlArgs(Collections.<String, Object>singletonMap("ids", new int[]{3, 5})).setUrl(newestUrl()).request();

        assertTrue(result.getError(), result.isSuccessful());
        // The repeated ids parameters come first in the query, before the parameters added after
        // them.
        assertTrue(lastRequest().query, lastRequest().query.startsWith("ids=3&ids=5&"));
    }

    @Test
    public void asyncHandlersAreCalledOnTheMainThread() {
        // A one-element array, because the anonymous handler can only capture effectively final
        // variables but still needs to record which thread ran it.
        final Thread[] called = new Thread[1];
        // With a null target and a handler, the request runs asynchronously, and whichever
        // callback runs records its thread.
        HttpClient.getInstance().new Request<String>().setUrl(newestUrl()).request(null, new IHttpClientHandler<Object, String>() {
            @Override
            public void httpClientSuccess(Object target, HttpResult<String> result) {
                called[0] = Thread.currentThread();
            }

            @Override
            public void httpClientError(Object target, HttpResult<String> result) {
                called[0] = Thread.currentThread();
            }
        });

        // waitFor idles the main looper, so a callback posted there runs while the test waits.
        TestApp.waitFor(() -> called[0] != null);
        assertSame(Looper.getMainLooper().getThread(), called[0]);
    }

    @Test
    public void beansByUrlAreKeptPerInterface() {
        RetrofitBeanFactory factory = RetrofitBeanFactory.getInstance();
        String url = server.getBaseUrl() + "/appapi2";
        // Both interfaces are created for the same base URL, so the cache has to key on the
        // interface as well as the URL.
        AppApiHttp app = factory.createBean(RuntimeEnvironment.getApplication(), url, AppApiHttp.class, true);

        ResApiHttp res = factory.createBean(RuntimeEnvironment.getApplication(), url, ResApiHttp.class, true);

        // Asking again with the same URL and interface returns the same instance for each
        // interface.
        assertSame(app, factory.createBean(RuntimeEnvironment.getApplication(), url, AppApiHttp.class, true));
        assertSame(res, factory.createBean(RuntimeEnvironment.getApplication(), url, ResApiHttp.class, true));
    }

    /** A key of a length AES does not take, so encrypting fails. */
    private static final AESBodyEncryptImpl BAD_KEY = new AESBodyEncryptImpl("short key");

    @Test
    public void aBodyThatFailsToEncryptIsNotSent() {
        // The count before the call, so the test can show that nothing reached the server.
        int asked = server.getRequests().size();

        // The key is too short, so encrypting the body fails; the request is expected to end with
        // the encryption error before anything is sent.
        HttpResult<String> result = HttpClient.getInstance().new Request<String>().post()
                .setBody(Collections.singletonMap("note", "干净")).setBodyEncrypt(BAD_KEY).setUrl(newestUrl()).request();

        assertEquals("http加密失败", result.getError());
        assertEquals(asked, server.getRequests().size());
    }

    @Test
    public void aRetrofitBodyThatFailsToEncryptIsAnError() throws Exception {
        // The same bad key at the Retrofit converter level; here the failure is an IOException
        // with the same text, not an error in the result.
        Converter<AppVersion, RequestBody> converter = (Converter<AppVersion, RequestBody>) GsonConverterFactory.create(BAD_KEY)
                .requestBodyConverter(AppVersion.class, new Annotation[0], new Annotation[0], null);
        try {
            converter.convert(new Gson().fromJson("{\"versionName\":\"1.1\"}", AppVersion.class));
            // Reached only if convert returns, meaning a body was made without encryption.
            fail("sent unencrypted");
        } catch (IOException e) {
            assertEquals("http加密失败", e.getMessage());
        }
    }
}

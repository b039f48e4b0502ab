/*
 * Checks NativeHttp, NativeHttpResource and NativeAddressBook against the test server. Each call
 * goes through the module as JavaScript makes it, and the test reads both the answer and what the
 * server received or stored. The launched app sends its own requests as well, so request picks out
 * the one carrying a parameter that only the test sends. Upload tests count the server's stored
 * resources before the call, which lets them check how many were added and read the new entry by
 * index. Address book tests first wait until the launcher's sync has put the contacts into the
 * local database.
 */
package com.quanovex.kmairport.operations.rn;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;
import com.quanovex.kmairport.operations.rn.module.AddressBookModule;
import com.quanovex.kmairport.operations.rn.module.HttpModule;
import com.quanovex.kmairport.operations.rn.module.HttpResourceModule;
import com.quanovex.kmairport.server.StubServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** NativeHttp, NativeHttpResource and NativeAddressBook as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class HttpModulesTest extends ModuleTest {

    /** The request carrying that parameter (the running app sends others beside it). */
    private static StubServer.Received request(String param) {
        // Scans the requests in the order received and returns the first one that has the
        // parameter, failing the test if none does.
        for (StubServer.Received request : server.getRequests()) {
            if (request.params.has(param)) {
                return request;
            }
        }
        throw new AssertionError("no request with " + param);
    }

    @Test
    public void requestAppApiResolvesTheServersBody() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // The url is relative, and typeId travels in the JSON body, which is how request finds
        // this call on the server.
        this.<HttpModule>module("NativeHttp").requestAppApi(args("url", "/car/list", "contentType", "json",
                "body", Collections.singletonMap("typeId", 11.0)), promise);

        // requestAppApi resolves with the server's raw body as a string, not with the {code, msg,
        // data} map.
        JsonObject body = JsonParser.parseString((String) promise.await()).getAsJsonObject();
        assertEquals(0, body.get("code").getAsInt());
        assertEquals(Arrays.asList("云A·D1021", "云A·D1022"), Arrays.asList(
                body.getAsJsonArray("data").get(0).getAsJsonObject().get("carNo").getAsString(),
                body.getAsJsonArray("data").get(1).getAsJsonObject().get("carNo").getAsString()));
        // The relative url reaches the server with /appapi2 in front of it.
        assertEquals("/appapi2/car/list", request("typeId").path);
    }

    @Test
    public void requestAppWebGoesToAppWebAndAnUnknownPathComesBackAsCodeMinusOne() {
        HttpModule http = module("NativeHttp");
        Map<String, Object> query = new HashMap<>();
        // pageId is the parameter request later uses to find this call among the app's own
        // traffic.
        query.put("nowTaskId", 2.0);
        query.put("pageId", "3");
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        http.requestAppWeb(args("url", "/polling/task/new", "method", "GET",
                "query", query, "header", Collections.singletonMap("X-Page", "p1")), promise);

        JsonObject body = JsonParser.parseString((String) promise.await()).getAsJsonObject();
        assertEquals(1, body.getAsJsonArray("data").size());
        assertEquals(3, body.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());
        StubServer.Received request = request("pageId");
        assertEquals("GET", request.method);
        assertEquals("/appweb2/polling/task/new", request.path);
        // The header was sent as X-Page and is looked up as X-page, so this check passes only if
        // the received headers are matched without regard to case.
        assertEquals("p1", request.headers.get("X-page").get(0));

        TestApp.RecordingPromise unknown = new TestApp.RecordingPromise();
        http.requestAppWeb(args("url", "/no/such/page"), unknown);
        // An unknown path still resolves, carrying code -1 in the body rather than failing the
        // promise.
        assertEquals(-1, JsonParser.parseString((String) unknown.await()).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void uploadImageUploadsACompressedCopyAndPassesUrlsThrough() throws Exception {
        File image = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        // Writes a real 64x48 PNG so that the decoder can read the image and compress it.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String path = "file://" + image.getAbsolutePath();
        int uploads = server.getResources().size();

        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // The second entry is already a remote url, so it comes back unchanged and is not
        // uploaded, and only one resource is added.
        this.<HttpResourceModule>module("NativeHttpResource").uploadImage(args("path", Arrays.asList(path, "https://img.example/a.jpg")), promise);

        List<?> data = (List<?>) result(promise).get("data");
        assertEquals(uploads + 1, server.getResources().size());
        JsonObject uploaded = server.getResources().get(uploads);
        assertEquals(MD5.md5Hex(path) + ".jpg", uploaded.get("name").getAsString());
        assertEquals(uploaded.get("url").getAsString(), ((Map<?, ?>) data.get(0)).get("url"));
        assertEquals("https://img.example/a.jpg", ((Map<?, ?>) data.get(1)).get("url"));
    }

    @Test
    public void uploadImageThatCannotBeCompressedUploadsTheOriginal() throws Exception {
        File image = new File(app.getFilesDir(), "scan.jpg");
        // The file holds text rather than image data, so decoding it yields no bitmap.
        FileUtils.writeStringToFile(image, "不是图片", StandardCharsets.UTF_8);
        // the device's decoder, as a real one, reads no image from it
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        int uploads = server.getResources().size();

        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // When the image can't be compressed, the original file is uploaded under its own name.
        this.<HttpResourceModule>module("NativeHttpResource").uploadImage(args("path", Collections.singletonList("file://" + image.getAbsolutePath())), promise);

        List<?> data = (List<?>) result(promise).get("data");
        assertEquals(1, data.size());
        assertEquals("scan.jpg", server.getResources().get(uploads).get("name").getAsString());
    }

    @Test
    public void uploadFileUploadsOnceAndReusesTheResourceForThatPath() throws Exception {
        File file = new File(app.getFilesDir(), "record.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("巡检记录".getBytes("UTF-8"));
        out.close();
        HttpResourceModule resources = module("NativeHttpResource");
        int uploads = server.getResources().size();

        TestApp.RecordingPromise first = new TestApp.RecordingPromise();
        resources.uploadFile(args("path", Collections.singletonList(file.getAbsolutePath())), first);
        Map<?, ?> resource = (Map<?, ?>) ((List<?>) result(first).get("data")).get(0);
        assertEquals("record.txt", resource.get("name"));
        // size arrives as a double, as JavaScript numbers do, and must equal the file's length in
        // bytes.
        assertEquals((double) file.length(), (Double) resource.get("size"), 0);

        TestApp.RecordingPromise again = new TestApp.RecordingPromise();
        // Uploading the same path again gives the same url while the server's count rises by only
        // one, so the module reuses the first resource.
        resources.uploadFile(args("path", Collections.singletonList(file.getAbsolutePath())), again);
        assertEquals(resource.get("url"), ((Map<?, ?>) ((List<?>) result(again).get("data")).get(0)).get("url"));
        assertEquals(uploads + 1, server.getResources().size());
    }

    @Test
    public void uploadWithNoPathIsRefused() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // A path that is only a space is refused with the missing-resource message.
        this.<HttpResourceModule>module("NativeHttpResource").uploadImage(args("path", Collections.singletonList(" ")), promise);
        assertError("资源路径不存在", promise);
    }

    private void awaitAddressBook() {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Contact 1003 exists once the launcher's address book sync has been written.
                return ContactsDao.getContacts(1003) != null;
            }
        });
    }

    @Test
    public void findAddressBookListSearchesTheSyncedBookWithinTheDepartment() {
        awaitAddressBook();
        AddressBookModule book = module("NativeAddressBook");

        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // Key "a" within department 11 matches exactly one contact.
        book.findAddressBookList(args("key", "a", "departmentId", 11), promise);
        JsonArray found = JsonParser.parseString((String) result(promise).get("data")).getAsJsonArray();
        assertEquals(1, found.size());
        assertEquals("王芳", found.get(0).getAsJsonObject().get("name").getAsString());

        TestApp.RecordingPromise none = new TestApp.RecordingPromise();
        book.findAddressBookList(args("key", "nobody"), none);
        // With no match, data is the JSON text of an empty array rather than null.
        assertEquals("[]", result(none).get("data"));
    }

    @Test
    public void getAddressBookGivesOneContact() {
        awaitAddressBook();
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<AddressBookModule>module("NativeAddressBook").getAddressBook(args("id", 1003), promise);

        JsonObject contact = JsonParser.parseString((String) result(promise).get("data")).getAsJsonObject();
        assertEquals("赵强", contact.get("name").getAsString());
        assertEquals("13800000003", contact.get("mobile").getAsString());
    }
}

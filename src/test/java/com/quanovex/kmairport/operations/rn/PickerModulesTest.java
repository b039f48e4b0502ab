/*
 * Drives the three picker modules of the React Native bridge under Robolectric. Each test calls a
 * module method with a recording promise and catches the intent that call started. It then builds
 * and operates the started screen, or answers the intent directly, and checks the data or error
 * the promise was given. Camera tests register MediaScanner for the media store authority so the
 * capture uri can be written. File tests install document providers so a picked document uri can
 * be turned into a path.
 */
package com.quanovex.kmairport.operations.rn;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.quanovex.devframework.FakeMediaStore;
import com.quanovex.devframework.ui.R;
import com.quanovex.devframework.ui.activity.ImageGalleryActivity;
import com.quanovex.devframework.ui.activity.PhotoAlbumActivity;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.rn.module.FileModule;
import com.quanovex.kmairport.operations.rn.module.PhotoModule;
import com.quanovex.kmairport.operations.rn.module.ScanCodeModule;
import com.quanovex.kmairport.operations.view.activity.FileAlbumActivity;
import com.quanovex.kmairport.operations.view.activity.ScanCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** NativePhoto, NativeFile and NativeScanCode: each opens a screen and answers with what it returns. */
@RunWith(RobolectricTestRunner.class)
public class PickerModulesTest extends ModuleTest {

    /**
     * The device's media provider as far as Android uses it when an app with target SDK 28 hands
     * the camera a file: asked to scan the file, it gives a content uri that opens that file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The file named by the latest call. call writes it and openFile reads it, and the camera
         * test asserts on it. It is static so the test can read it without a reference to the
         * provider instance Robolectric creates.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The arg is taken as the file's path whatever the method string says. Each call
            // replaces the previous file.
            scanned = new File(arg);
            Bundle out = new Bundle();
            // The answer is always the same content uri under EXTRA_STREAM. openFile never looks
            // at which uri it is given.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the scanned file for any uri, with the mode string such as "w" or "rw" turned
            // into flags. A write through the content uri therefore lands in the file that call
            // recorded, so call has to come first.
            return ParcelFileDescriptor.open(scanned, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider operations answer nothing: no rows, no uri, and zero rows
         * changed.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void openCameraAnswersWithThePhotoTheCameraWrote() throws Exception {
        // Content uris under the media store authority now resolve to MediaScanner for the rest of
        // the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<PhotoModule>module("NativePhoto").openCamera(promise);

        // Takes the first queued started intent, which must be the capture request openCamera
        // made.
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Acts as the camera: writes three bytes to the uri the module put as EXTRA_OUTPUT. That
        // uri resolves to MediaScanner, so the bytes go into its scanned file.
        OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // RESULT_OK arrives with no data intent, so the module has to locate the photo from the
        // output it asked for, not from the result.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(Collections.singletonList("file://" + MediaScanner.scanned.getAbsolutePath()), result(promise).get("data"));
        assertEquals(3, MediaScanner.scanned.length());
    }

    @Test
    public void openPhotoAlbumAnswersWithThePickedPhotos() throws Exception {
        // Two images in the same bucket, so the album grid is expected to show exactly two cells.
        FakeMediaStore mediaStore = FakeMediaStore.install();
        mediaStore.addImage("/sdcard/DCIM/Camera/a.jpg", "1", "Camera", 100);
        mediaStore.addImage("/sdcard/DCIM/Camera/b.jpg", "1", "Camera", 200);
        // Read permission lets the album screen query the media images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // A maximum of 9 allows several picks; only one is made.
        this.<PhotoModule>module("NativePhoto").openPhotoAlbum(args("maxSelectedCount", 9), promise);

        Intent started = started(PhotoAlbumActivity.class);
        // Built from the very intent the module started, so its extras reach the screen.
        final PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, started).setup().get();
        final RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyclerView);
        // The grid fills asynchronously, so the test waits until both images are in the adapter
        // before touching cells.
        FakeMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 2;
            }
        });
        // RecyclerView only creates view holders once measured and laid out. Without this 1080 x
        // 1920 pass, findViewHolderForAdapterPosition(1) would have nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Clicks the cell at position 1. The assertion below expects a.jpg, the image added first,
        // so the grid lists b.jpg before it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().findItem(R.id.okMenu).getActionView().performClick();
        // The album's result has to reach the main activity before the module's promise can
        // settle.
        returnToMain(started, album);

        assertEquals(Collections.singletonList("file:///sdcard/DCIM/Camera/a.jpg"), result(promise).get("data"));
    }

    @Test
    public void cameraCancelledIsAnError() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<PhotoModule>module("NativePhoto").openCamera(promise);

        // A cancelled capture carries no data and must reject with the module's cancel message.
        shadowOf(main).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertError("已取消", promise);
    }

    @Test
    public void albumClosedWithNoPhotoChosenIsAnError() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<PhotoModule>module("NativePhoto").openPhotoAlbum(args(), promise);

        // RESULT_OK with an empty intent still rejects. A success code without picked photos is
        // not treated as an answer.
        shadowOf(main).receiveResult(started(PhotoAlbumActivity.class), Activity.RESULT_OK, new Intent());
        assertError("未选择图片", promise);
    }

    @Test
    public void openImageViewAnswersWithTheDeletedPositions() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // The viewer opens at index 1, that is /p/b.jpg of the three images.
        this.<PhotoModule>module("NativePhoto").openImageView(args("curIndex", 1, "op", true,
                "images", Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")), promise);

        Intent started = started(ImageGalleryActivity.class);
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, started).setup().get();
        // Two deletes at index 1 are expected to report [1, 1]. Each position is counted in the
        // list as it stood at that deletion, not in the original list.
        gallery.findViewById(R.id.del).performClick();
        gallery.findViewById(R.id.del).performClick();
        gallery.findViewById(R.id.back).performClick();
        returnToMain(started, gallery);

        List<?> deleted = (List<?>) result(promise).get("data");
        // The positions may arrive as any Number type, so they are compared as ints.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(((Number) deleted.get(0)).intValue(), ((Number) deleted.get(1)).intValue()));
    }

    /**
     * Opens the file album, builds its screen, answers the system picker it launched with the
     * given code and data, and then returns the album's result to the main activity.
     */
    private void pickFile(FileModule files, Promise promise, int resultCode, Intent picked) {
        files.openFileAlbum(args(), promise);
        Intent started = started(FileAlbumActivity.class);
        FileAlbumActivity album = Robolectric.buildActivity(FileAlbumActivity.class, started).setup().get();
        // The album screen must start the GET_CONTENT request itself during setup. This takes that
        // request off the queue.
        Intent getContent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // The result goes to the album, not to main, because the album started the request.
        shadowOf(album).receiveResult(getContent, resultCode, picked);
        returnToMain(started, album);
    }

    /** A document provider as the system's are: it answers a document's id, name and type, and no DATA column. */
    public static class Documents extends DocumentsProvider {
        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE});
            // The display name is the text after the last '/'; for "primary:Download/plan.pdf" it
            // is "plan.pdf". Every document reports application/pdf.
            cursor.addRow(new Object[]{documentId, documentId.substring(documentId.lastIndexOf('/') + 1), "application/pdf"});
            return cursor;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // No roots and no children are listed. Only single-document queries have rows.
            return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
            // Opening any document fails, so a path can only come from the document id or the
            // media store, not from copying content.
            throw new FileNotFoundException(documentId);
        }

        @Override
        public boolean onCreate() {
            return true;
        }
    }

    /**
     * A distinct class, so it can be registered under a second authority with its own component
     * name.
     */
    public static class MediaDocuments extends Documents {
    }

    /** Installs the provider as Android lists a document provider: exported, behind MANAGE_DOCUMENTS. */
    private void installDocuments(Class<? extends Documents> provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = provider.getName();
        info.packageName = app.getPackageName();
        // Exported, granting uri permissions, and guarded by MANAGE_DOCUMENTS for read and write,
        // as the class comment describes.
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Creating the provider with this info attaches the authority to the instance.
        Robolectric.buildContentProvider(provider).create(info);
        // Lets the package manager resolve the authority to this provider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        // The PROVIDER_INTERFACE filter is what Android checks before it accepts a uri as a
        // document uri. Without it the picked uri would not count as a document.
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app, provider),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void openFileAlbumAnswersWithThePathOfTheDocumentPicked() {
        // External storage ids look like "primary:Download/plan.pdf". The expected path joins the
        // external storage directory with the part after the colon.
        installDocuments(Documents.class, "com.android.externalstorage.documents");
        FileModule files = module("NativeFile");
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        pickFile(files, promise, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:Download/plan.pdf")));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/plan.pdf").getPath(), result(promise).get("data"));

        // Media document ids are "image:" plus a media store row id. Because Documents has no DATA
        // column, the expected path "/sdcard/DCIM/Camera/c.jpg" has to come from the media store
        // row with that id.
        installDocuments(MediaDocuments.class, "com.android.providers.media.documents");
        // addImage returns the row id that the document id is built from.
        long id = FakeMediaStore.install().addImage("/sdcard/DCIM/Camera/c.jpg", "1", "Camera", 300);
        TestApp.RecordingPromise image = new TestApp.RecordingPromise();
        pickFile(files, image, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.providers.media.documents", "image:" + id)));
        assertEquals("/sdcard/DCIM/Camera/c.jpg", result(image).get("data"));
    }

    @Test
    public void fileAlbumCancelledIsAnError() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        pickFile(this.<FileModule>module("NativeFile"), promise, Activity.RESULT_CANCELED, null);
        // Cancelling the system picker rejects with the same cancel message as the camera.
        assertError("已取消", promise);
    }

    @Test
    public void scanCodeAnswersWithTheCodeScanned() {
        // The scan screen needs the camera permission granted before setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Any data source a MediaPlayer is given reports 500 ms of duration and no preparation
        // delay, so media playback does not fail during the test.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<ScanCodeModule>module("NativeScanCode").show(promise);

        Intent started = started(ScanCodeActivity.class);
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        // Feeds a decoded QR result straight to the screen. The text carries surrounding spaces,
        // and the answer is expected trimmed to "TWR-0001".
        scan.barcodeResult(new BarcodeResult(new Result(" TWR-0001 ", null, null, BarcodeFormat.QR_CODE), null));
        returnToMain(started, scan);

        assertEquals("TWR-0001", result(promise).get("data"));
    }

    @Test
    public void scanLeftWithBackIsAnError() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        this.<ScanCodeModule>module("NativeScanCode").show(promise);

        Intent started = started(ScanCodeActivity.class);
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        // Leaving without any scan must reject with the cancel message.
        scan.onBackPressed();
        returnToMain(started, scan);
        assertError("已取消", promise);
    }
}

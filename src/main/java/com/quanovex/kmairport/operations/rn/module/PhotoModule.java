package com.quanovex.kmairport.operations.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.ui.activity.ImageGalleryActivity;
import com.quanovex.devframework.ui.activity.PhotoAlbumActivity;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class PhotoModule extends BaseModule implements ActivityEventListener{

    private String TAG = "HttpModule";

    private static final String NAME = "NativePhoto";

    private static final int REQUEST_CODE_PHOTO_ALBUM = 100;

    private static final int REQUEST_CODE_CAMERA = 101;

    private static final int REQUEST_CODE_IMAGE_VIEW = 102;

    /**
     * Set by openCamera and read when the camera result arrives. The camera app writes into this
     * file, so the intent carries no image data.
     */
    private File photoFile;

    /**
     * Holds the single pending request and is cleared after each settled result.
     */
    private Promise promise;

    public PhotoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void openCamera(Promise promise){
        this.promise = promise;

        // A random UUID name means each capture gets a new file.
        String fileName = String.format("%s.png",UUID.randomUUID().toString());

        photoFile = new File(StorageUtils.wrapperDate(StorageUtils.getAppStorageDcimDir(this.context)),fileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        getCurrentActivity().startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    @ReactMethod
    public void openPhotoAlbum(ReadableMap options,Promise promise){
        this.promise = promise;

        // Defaults to 1 when "maxSelectedCount" is absent and is passed as the album's selection
        // mode.
        int selectType = getInt(options,"maxSelectedCount",1);

        PhotoAlbumActivity.startActivityForResult(getCurrentActivity(),REQUEST_CODE_PHOTO_ALBUM,selectType);
    }

    @ReactMethod
    public void openImageView(ReadableMap options,Promise promise){
        this.promise = promise;

        int curIndex = getInt(options,"curIndex",0);

        List<String> images = getListString(options,"images");

        boolean op = getBoolean(options,"op",false);

        // Only with op true is a request code used. Otherwise no result comes back, so the
        // promise is answered once the gallery is opened.
        if (op){
            ImageGalleryActivity.startActivityForResult(getCurrentActivity(),REQUEST_CODE_IMAGE_VIEW,images,curIndex);
        }else{
            ImageGalleryActivity.startActivity(getCurrentActivity(),images,curIndex);
            returnSuccessResult(this.promise);
            this.promise = null;
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A request of this module left without a result (cancelled, or the gallery closed with
        // nothing deleted) answers JS with code -1; other modules' results are not ours.
        if (resultCode != Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_PHOTO_ALBUM || requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_IMAGE_VIEW) {
                returnErrorResult(this.promise,"已取消");
                this.promise = null;
            }
            return;
        }

        switch (requestCode){
            case REQUEST_CODE_PHOTO_ALBUM :{
                List<String> imageList = PhotoAlbumActivity.getResultImageList(data);

                // An OK result with no images still counts as a failure.
                if (imageList == null || imageList.isEmpty()){
                    returnErrorResult(this.promise,"未选择图片");
                    return;
                }

                WritableArray arr = Arguments.createArray();
                for (String imgPath : imageList) {
                    arr.pushString(String.format("file://%s",imgPath));
                }
                returnSuccessResult(this.promise,arr);
                this.promise = null;
                break;
            }
            case REQUEST_CODE_CAMERA:{
                // The camera reported success but no photo file was written.
                if (this.photoFile == null || !this.photoFile.exists()){
                    returnErrorResult(this.promise,"照片存储错误");
                    return;
                }
                WritableArray arr = Arguments.createArray();
                arr.pushString(String.format("file://%s",photoFile.getAbsolutePath()));
                returnSuccessResult(this.promise,arr);
                this.promise = null;
                // The gallery insert runs after the promise resolves and off the calling thread, on
                // this photo even if openCamera has since been called again. A failure is only
                // logged and does not affect the result.
                final File photo = this.photoFile;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //把文件插入到系统图库
                        try {
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), photo.getAbsolutePath(), photo.getName(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            }
            case REQUEST_CODE_IMAGE_VIEW:{
                WritableArray arr = Arguments.createArray();
                // The gallery reports the positions of the images deleted in the viewer, and JS
                // receives them as integers.
                for (Integer position : ImageGalleryActivity.getResultDelPosition(data)) {
                    arr.pushInt(position);
                }
                returnSuccessResult(this.promise,arr);
                this.promise = null;
                break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        return NAME;
    }
}

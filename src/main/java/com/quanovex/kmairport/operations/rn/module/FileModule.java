/*
 * Lets JS pick a file through FileAlbumActivity and get back its path. openFileAlbum stores the
 * promise and starts the activity for a result. The constructor registers the module as an
 * activity event listener, so onActivityResult receives the outcome, answers the stored promise
 * and then clears it.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.kmairport.operations.view.activity.FileAlbumActivity;

import java.io.File;

public class FileModule extends BaseModule implements ActivityEventListener {

  private static final String NAME = "NativeFile";
  private String TAG = "HttpModule";

  /**
   * Marks results that belong to this module's pick, so onActivityResult can skip those of other
   * requests.
   */
  private static final int REQUEST_CODE_FILE_ALBUM = 0x67;

  private File file;

  public FileModule(ReactApplicationContext reactContext) {
    super(reactContext);

    reactContext.addActivityEventListener(this);
  }

  /**
   * Holds the one pending pick; calling openFileAlbum again before a result arrives replaces it,
   * and the earlier promise is then never answered.
   */
  private Promise promise;
  @ReactMethod
  public void openFileAlbum(ReadableMap params, Promise promise){
    this.promise = promise;
    FileAlbumActivity.startActivityForResult(getCurrentActivity(), REQUEST_CODE_FILE_ALBUM);
  }


  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // A pick left without a file answers JS with code -1; other requests' results are not ours.
    if (resultCode != Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_FILE_ALBUM) {
        returnErrorResult(promise, "已取消");
        promise = null;
      }
      return;
    }
    switch (requestCode){
      case REQUEST_CODE_FILE_ALBUM:
        String filePath = "";
        Uri fileUri = data.getData();
        if ("file".equalsIgnoreCase(fileUri.getScheme())) {//使用第三方应用打开
          filePath = fileUri.getPath();
        }
//4.4以后
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
          filePath = FileAlbumActivity.getPath(getCurrentActivity(), fileUri);
        else//4.4及以下系统调用方法
          filePath = FileAlbumActivity.getRealPathFromURI(getCurrentActivity(), fileUri);
        // The path resolved to JS comes from whichever platform branch ran just above; the promise
        // is then cleared so the next pick starts with a fresh one.
        returnSuccessResult(promise, filePath);
        promise = null;
        break;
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

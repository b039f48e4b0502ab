/*
 * Exposes native helpers to React Native JS under the name NativeCommon: platform settings as a
 * JSON string, a background app download, Aliyun push binding, and the logged-in user. login and
 * refreshLoginUserInfo parse a User from JSON and store it through MainApplication.setUserInfo.
 * loginOut reads that stored user to rebuild the platform tag it unbinds, and then clears it.
 * bindPush and loginOut build the account and the tag from the same ApiHttp.pushPrev prefix and
 * "platform_" format, so loginOut removes the tag bindPush added when the stored user's platform
 * matches the one bound. Results go back to JS through BaseModule's returnSuccessResult and
 * returnErrorResult.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.devframework.common.utils.DownLoadUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.http.ApiHttp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.pojo.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonModule  extends BaseModule {

  private static final String NAME = "NativeCommon";
  private String TAG = "CommonModule";

  public CommonModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void getPlatform(Promise promise){
    // A raw map serialized with Gson, so JS receives a JSON string with keys _product and _appWeb
    // rather than a map; _appWeb is whatever ApiHttpFactory.server returns for ApiHttp.appWeb.
    Map res = new HashMap();
    res.put("_product", ApiHttp.product);
    res.put("_appWeb", ApiHttpFactory.server(ApiHttp.appWeb));
    returnSuccessResult(promise, GsonUtils.toJson(res));
  }

  @ReactMethod
  public void downLoadNewApp(String url){
    Context context = getReactApplicationContext();
    // Hands the url to DownLoadUtils with the app name from resources as the third argument, then
    // shows the toast at once without waiting for the download; nothing is returned to JS.
    DownLoadUtils.downLoad(context, url, context.getString(R.string.app_name));
    Toast.makeText(context, "程序在后台下载", Toast.LENGTH_SHORT).show();
  }

  @ReactMethod
  public void bindPush(ReadableMap params, Promise promise){
    // A missing userId rejects before any push call is made; otherwise the id is turned into text
    // and appended to ApiHttp.pushPrev, so prefix p and userId 42 give the account "p42".
    Integer iUserId = getInt(params, "userId");
    if (iUserId == null){
      returnErrorResult(promise, "推送账号错误");
      return;
    }
    String strUserId = String.valueOf(iUserId);

    String platform = getString(params, "platform");

    String pushAccount = String.format("%s%s", ApiHttp.pushPrev, strUserId);
    CloudPushService pushService = PushServiceFactory.getCloudPushService();
    // The promise is answered once: with the first failure, or with success once both the account
    // and the tag are bound.
    final AtomicInteger bound = new AtomicInteger();
    final AtomicBoolean failed = new AtomicBoolean();
    pushService.bindAccount(pushAccount, new CommonCallback(){
      @Override
      public void onSuccess(String s) {
        Log.i(TAG, String.format("bind aliyun push account success:%s", pushAccount));
        if (bound.incrementAndGet() == 2) returnSuccessResult(promise, "绑定阿里云推送成功");
      }

      @Override
      public void onFailed(String s, String s1) {
        Log.e(TAG, String.format("bind aliyun push account fails:%s", s));
        if (failed.compareAndSet(false, true)) returnErrorResult(promise, "绑定阿里云推送失败");
      }
    });

    // The account bind above is already in flight when a blank platform ends the call. The error
    // is sent only if no account failure has answered first, and because the tag is never bound
    // the counter cannot reach 2, so a later account success sends nothing.
    if (StringUtils.isBlank(platform)){
      if (failed.compareAndSet(false, true)) returnErrorResult(promise, "推送平台错误");
      return;
    }
    // For example, platform "ios" gives the tag pushPrev + "platform_ios", the same format
    // loginOut rebuilds from the stored user.
    String pushTag = String.format("%s%s%s", ApiHttp.pushPrev, "platform_", platform);
    pushService.bindTag(CloudPushService.DEVICE_TARGET, new String[]{pushTag}, null, new CommonCallback() {
      @Override
      public void onSuccess(String s) {
        Log.i(TAG, String.format("bind aliyun push tag success:%s", pushTag));
        if (bound.incrementAndGet() == 2) returnSuccessResult(promise, "绑定阿里云推送成功");
      }

      @Override
      public void onFailed(String s, String s1) {
        Log.e(TAG, String.format("bind aliyun push tag fails:%s", pushTag));
        if (failed.compareAndSet(false, true)) returnErrorResult(promise, "绑定阿里云tag推送失败");
      }
    });

  }

  @ReactMethod
  public void refreshLoginUserInfo(String userInfoStr, Promise promise) {
    // Behaves exactly like login: the new JSON replaces the stored user.
    login(userInfoStr, promise);
  }

  @ReactMethod
  public void login(String userInfoStr, Promise promise){
    if (StringUtils.isBlank(userInfoStr)){
      returnErrorResult(promise, "用户信息错误");
      return;
    }
    // A blank string and a parse that yields null both reject with the same message; the user is
    // stored only when parsing gives an object.
    User userInfo = GsonUtils.parseJson(userInfoStr, User.class);
    if (userInfo == null){
      returnErrorResult(promise, "用户信息错误");
      return;
    }
    MainApplication.setUserInfo(userInfo);
    returnSuccessResult(promise);
  }

  @ReactMethod
  public void loginOut(Promise promise){
    // Read before it is cleared below, because the tag to unbind is built from this user's
    // platform; with no stored user only the account is unbound.
    User userInfo = MainApplication.getUserInfo();

    CloudPushService pushService = PushServiceFactory.getCloudPushService();
    pushService.unbindAccount(new CommonCallback(){
      @Override
      public void onSuccess(String s) {
        Log.i(TAG, String.format("unbind aliyun push account success:%s", s));
      }

      @Override
      public void onFailed(String s, String s1) {
        Log.e(TAG, String.format("unbind aliyun push account fails:%s", s));
      }
    });
    if (userInfo != null) {
      String pushTag = String.format("%s%s%s", ApiHttp.pushPrev, "platform_", userInfo.getPlatform());
      pushService.unbindTag(CloudPushService.DEVICE_TARGET, new String[]{pushTag}, null, new CommonCallback(){
        @Override
        public void onSuccess(String s) {
          Log.i(TAG, String.format("unbind aliyun push tag success:%s", pushTag));
        }

        @Override
        public void onFailed(String s, String s1) {
          Log.e(TAG, String.format("unbind aliyun push tag fails:%s", pushTag));
        }
      });
    }

    // Both unbinds report only to the log, so the user is cleared and JS resolved without waiting
    // for them, and a failed unbind never reaches JS.
    MainApplication.setUserInfo(null);
    returnSuccessResult(promise);
  }

  @Override
  public String getName() {
    return NAME;
  }

}

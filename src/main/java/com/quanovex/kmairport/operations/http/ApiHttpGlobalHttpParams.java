/*
 * Supplies the parameters the HTTP client adds to every request. globalUrlParam adds a fresh
 * timestamp, a random nonce and a SHA-1 signature over them together with ApiHttp.appApiKey.
 * globalHeaderParam adds an "app" header describing the app and device, plus a "user" header when
 * needUserInfo is set and a user is logged in. Both header values are JSON objects URL-encoded as
 * UTF-8. The setters return this so they can be chained.
 */
package com.quanovex.kmairport.operations.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.quanovex.devframework.common.encrypt.Hex;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpGlobalParamCreator;
import com.quanovex.devframework.httpclient.HttpParamEntry;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.pojo.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiHttpGlobalHttpParams extends HttpGlobalParamCreator {

    /**
     * When this is null, the app header leaves out versionCode and versionName.
     */
    PackageInfo packageInfo;
    /**
     * Defaults to true; false leaves the user header off every request.
     */
    boolean needUserInfo = true;
    Context context;

    public ApiHttpGlobalHttpParams(Context context) {
        this.context = context;
    }

    public ApiHttpGlobalHttpParams setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        return this;
    }


    public ApiHttpGlobalHttpParams setNeedUserInfo(boolean needUserInfo) {
        this.needUserInfo = needUserInfo;
        return this;
    }

    @Override
    public List<Map.Entry<String, String>> globalUrlParam(String method, String url,
                                                          List<Map.Entry<String, String>> existedList) {

        List<Map.Entry<String, String>> result = new ArrayList<>();
        // The timestamp is milliseconds since the epoch as a decimal string, and the nonce is a
        // new random UUID on each call.
        String timestamp = String.valueOf(new Date().getTime());
        String nonce = UUID.randomUUID().toString();
        // signature: SHA-1 over the sorted key, timestamp and nonce
        List<String> args = new ArrayList<>();
        args.add(ApiHttp.appApiKey);
        args.add(timestamp);
        args.add(nonce);
        // Sorting in String order makes the digest input independent of the order the values were
        // added. The sorted strings are joined by StringUtils.join and hashed as UTF-8 bytes.
        Collections.sort(args);
        String sha1Str = StringUtils.join(args.toArray());
        String sign = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] ret = messageDigest.digest(sha1Str.getBytes("UTF-8"));
            // The 20-byte SHA-1 digest goes out as hex text in _signature.
            sign = Hex.encodeHexString(ret);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        result.add(new HttpParamEntry("_timestamp", timestamp));
        result.add(new HttpParamEntry("_nonce", nonce));
        result.add(new HttpParamEntry("_signature", sign));

        return result;
    }

    @Override
    public List<Map.Entry<String, String>> globalHeaderParam(String method, String url,
                                                             List<Map.Entry<String, String>> existedList) {
        List<Map.Entry<String, String>> result = new ArrayList<>();
        if (needUserInfo) {
            // The user is read from MainApplication on each request, so a login or logout shows up
            // on the next call.
            User user = MainApplication.getUserInfo();
            if (user != null) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("account", user.getAccount());
                userMap.put("platform", user.getPlatform());
                userMap.put("platformName", user.getPlatformName());
                userMap.put("userPlatform", user.getUserPlatform());
                userMap.put("userId", user.getId());
                userMap.put("userName", user.getName());
                userMap.put("roleId", user.getRoleId());
                userMap.put("roleName", user.getRoleName());
                userMap.put("admin", user.isAdmin());
                userMap.put("root", user.isRoot());
                try {
                    // URL encoding turns the JSON's quotes, braces and any non-ASCII names into
                    // header-safe characters.
                    result.add(new HttpParamEntry("user", URLEncoder.encode(GsonUtils.toJson(userMap), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, Object> appMap = new HashMap<>();
        appMap.put("appOs", "android");
        appMap.put("appType", "default");
        if (packageInfo != null) {
            appMap.put("versionCode", packageInfo.versionCode);
            appMap.put("versionName", packageInfo.versionName);

        }
        // The device fields are read from android.os.Build on every call.
        appMap.put("deviceBrand", Build.BRAND);
        appMap.put("deviceModel", Build.MODEL);
        appMap.put("systemName", "Android");
        appMap.put("systemVersion", Build.VERSION.RELEASE);
        try {
            result.add(new HttpParamEntry("app", URLEncoder.encode(GsonUtils.toJson(appMap), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}

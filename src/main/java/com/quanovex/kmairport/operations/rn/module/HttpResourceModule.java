/*
 * Uploads images or other files for React Native callers and returns the stored server resources.
 * uploadImage and uploadFile pass the non-blank entries of the "path" array to an AsyncTask, with
 * this module as its handler. doInBackground sorts each path: remote http(s) URLs pass through,
 * paths with an UploadDao record reuse that Resource, missing local files are dropped, and the
 * rest are uploaded one at a time. Images are first compressed with Luban into a cache file.
 * Progress text drives a dialog on the main thread, and onPostExecute removes compressed copies,
 * then resolves with resource maps or rejects with the first error message.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.AsyncTask;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.common.utils.io.FileUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.ui.widget.dialog.SimpleProgressDialog;
import com.quanovex.kmairport.operations.db.dao.UploadDao;
import com.quanovex.kmairport.operations.db.table.TUpload;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.pojo.Resource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Serves as its own AsyncTask handler: the promise given to the task is handed back to every
 * callback, so concurrent uploads never share mutable module state.
 */
public class HttpResourceModule extends BaseModule implements AsyncTask.AsyncTaskHandler<Promise, HttpResourceModule.Upload, String, HttpResourceModule.UploadResult> {

    private String TAG = "NativeHttpResource";
    private static final String NAME = "NativeHttpResource";

    public HttpResourceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void uploadImage(ReadableMap options, Promise promise){
        upload(promise,"image",options);
    }

    @ReactMethod
    public void uploadFile(ReadableMap options,Promise promise){
        upload(promise,"file",options);
    }

    /**
     * Rejects at once when no usable path remains. Otherwise it starts a background task carrying
     * a single Upload, so doInBackground reads only uploads[0].
     */
    private void upload(Promise promise,String type,ReadableMap options){

        ReadableArray pathArr = getReadableArray(options,"path");

        List<String> urlList = getUrlList(pathArr);

        // getUrlList returns null both for a missing or empty array and for one holding only blank
        // strings.
        if (urlList == null){
            returnErrorResult(promise,"资源路径不存在");
            return;
        }

        // The promise is the task's first parameter, and the handler callbacks use it to settle
        // the JS call.
        AsyncTask<Promise,Upload,String,UploadResult> asyncTask = new AsyncTask<>(promise,this);

        asyncTask.run(new Upload(type,urlList));
    }



    @Override
    public UploadResult doInBackground(Promise promise, AsyncTask<Promise, Upload, String, UploadResult> asyncTask, Upload... uploads) {
        // upload() passes exactly one Upload to run, so further varargs entries never occur.
        Upload upload = uploads[0];
        switch (upload.getType()){
            case "image":{
                return doUploadImage(asyncTask,upload);
            }
            case "file":{
                return doUploadFile(asyncTask,upload);
            }
        }
        // Reached only for a type other than "image" or "file", which the two React methods never
        // pass.
        return new UploadResult.Builder().setSuccess(false).setMessage("上传类型错误").build();
    }

    /**
     * Two passes. The first splits paths into already-uploaded ones, whose DAO resource is added
     * at once, and candidates. The second uploads the candidates in order, so DAO hits come before
     * newly uploaded entries in the result.
     */
    private UploadResult doUploadFile(AsyncTask<Promise, Upload, String, UploadResult> asyncTask,Upload upload){
        asyncTask.notifyPublishProgress("文件处理中...");

        List<String> toUploadPathList = new ArrayList<>();
        List<Resource> resourceList = new ArrayList<>();

        for (String path : upload.getUrlList()) {
            // Only the scheme test is case-insensitive; the original spelling of the path is what
            // gets stored and looked up.
            String _path = path.toLowerCase();
            if (_path.startsWith("http://") || _path.startsWith("https://")){
                toUploadPathList.add(path);
                continue;
            }
            TUpload tUpload = UploadDao.getUpload(path);
            if (tUpload != null){
                resourceList.add(tUpload.getResource());
                continue;
            }
            File localFile;
            if (path.startsWith("file:///")){
                localFile = new File(path.substring(7,path.length()));
            }else localFile = new File(path);
            if (!localFile.exists()){
                continue;
            }

            toUploadPathList.add(path);
        }

        UploadResult.Builder builder = new UploadResult.Builder();

        // Counts only files actually sent, so remote URLs do not advance the "file n" progress
        // number.
        int i = 0;
        for (String path : toUploadPathList) {

            String _path = path.toLowerCase();
            if (_path.startsWith("http://") || _path.startsWith("https://")){
                resourceList.add(new Resource().setUrl(path));
                continue;
            }

            File file;
            if (path.startsWith("file:///")){
                file = new File(path.substring(7,path.length()));
            }else file = new File(path);
            // Existence is checked again because the file may have gone between the two passes.
            if (!file.exists()){
                continue;
            }
            i++;
            asyncTask.notifyPublishProgress(String.format("正在上传第 %s 个文件",i));

            // A blocking request made on the background thread; its outcome is reduced to success
            // or message by getResourceResult.
            HttpResult<ApiResult<Resource>> httpResult = ApiHttpFactory.getResApiHttp().uploadFile(file).request();

            ResourceResult resourceResult = getResourceResult(httpResult);

            // The first failure ends the whole call with success left false and discards the
            // resources gathered so far. Files already saved to UploadDao are found there on a
            // retry and are not sent again.
            if (!resourceResult.isSuccess()){
                builder.setMessage(resourceResult.getMessage());
                return builder.build();
            }

            Resource resource = resourceResult.getResource();

            // Recorded under the caller's path so a later call with the same string skips the
            // upload.
            UploadDao.saveUpload(path,resource);

            resourceList.add(resource);
        }


        builder.setSuccess(true);
        builder.setResourceList(resourceList);
        return builder.build();
    }

    /**
     * Three stages: resolve each path to a remote URL, a DAO hit or a compressed local copy, then
     * upload every local copy and record it under its original path. The LocalImage list is
     * returned as well so onPostExecute can delete the temporary copies.
     */
    private UploadResult doUploadImage(AsyncTask<Promise, Upload, String, UploadResult> asyncTask,Upload upload){

        asyncTask.notifyPublishProgress("图片处理中...");

        List<LocalImage> localImageList = new ArrayList<>();
        List<Resource> resourceList = new ArrayList<>();

        // Counts compressions only, separately from the upload counter mi.
        int i = 0;

        for (String path : upload.getUrlList()) {

            String _path = path.toLowerCase();
            if (_path.startsWith("http://") || _path.startsWith("https://")){
                localImageList.add(new LocalImage().setImgUrl(path));
                continue;
            }
            TUpload tUpload = UploadDao.getUpload(path);
            if (tUpload != null){
                resourceList.add(tUpload.getResource());
                continue;
            }

            File localFile;

            if (path.startsWith("file:///")){
                localFile = new File(path.substring(7,path.length()));
            }else localFile = new File(path);

            if (!localFile.exists()){
                continue;
            }

            // The cache name depends only on the path string, so the same string maps to the same
            // cache file and a repeat call can reuse an earlier compression.
            String fileName = MD5.md5Hex(path) + ".jpg";

            File saveFile = new File(StorageUtils.wrapperDate(StorageUtils.getAppCachePictureDir(context)),fileName);

            // An existing cached copy is used as is and compression is skipped.
            if (saveFile.exists()){
                localImageList.add(new LocalImage().setImgPath(path).setCompressImgPath(saveFile.getAbsolutePath()));
                continue;
            }

            i++;
            asyncTask.notifyPublishProgress(String.format("正在压缩第 %s 张图片",i));

            // 同步压缩
            File compressFile = null;
            try {
                // Luban runs synchronously here and the first output file is taken. On IOException
                // compressFile stays null.
                compressFile = Luban.with(context).load(localFile).get().get(0);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // When compression fails the original is uploaded uncompressed: compressImgPath is set
            // equal to the path, which also keeps it from being deleted later.
            if (compressFile == null){
                localImageList.add(new LocalImage().setImgPath(path).setCompressImgPath(path));
                continue;
            }

            try {
                // When the move fails or leaves no saveFile, the entry keeps pointing at Luban's
                // output so the upload can still go ahead.
                FileUtils.moveFile(compressFile,saveFile);
                if (saveFile.exists()){
                    localImageList.add(new LocalImage().setImgPath(path).setCompressImgPath(saveFile.getAbsolutePath()));
                }else{
                    localImageList.add(new LocalImage().setImgPath(path).setCompressImgPath(compressFile.getAbsolutePath()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                localImageList.add(new LocalImage().setImgPath(path).setCompressImgPath(compressFile.getAbsolutePath()));
            }
        }

        UploadResult.Builder builder = new UploadResult.Builder();

        // Numbers only the images actually uploaded, for the "image n" progress text.
        int mi = 0;
        for (LocalImage localImage : localImageList) {
            if (StringUtils.isNotBlank(localImage.getImgUrl())){
                resourceList.add(new Resource().setUrl(localImage.getImgUrl()));
                continue;
            }
            // Remote entries carry only imgUrl. Every other entry has a compressImgPath by the
            // time it gets here; an original left uncompressed keeps its path as given, which may
            // be a file:/// uri.
            String compressImgPath = localImage.getCompressImgPath();
            File file = new File(compressImgPath.startsWith("file:///") ? compressImgPath.substring(7) : compressImgPath);
            if (!file.exists()){
                continue;
            }
            mi++;
            asyncTask.notifyPublishProgress(String.format("正在上传第 %s 张图片",mi));

            HttpResult<ApiResult<Resource>> httpResult = ApiHttpFactory.getResApiHttp().uploadImg(file).request();

            ResourceResult resourceResult = getResourceResult(httpResult);

            // As with files, the first failed upload aborts the rest and returns only the message.
            if (!resourceResult.isSuccess()){
                builder.setMessage(resourceResult.getMessage());
                return builder.build();
            }

            Resource resource = resourceResult.getResource();

            // Keyed by imgPath, the caller's original path, not the compressed copy, so the DAO
            // check above matches it next time.
            UploadDao.saveUpload(localImage.getImgPath(),resource);

            resourceList.add(resource);
        }



        builder.setSuccess(true);
        // Only the image path sets this list; file uploads leave it null, which onPostExecute
        // checks for.
        builder.setCompressImgList(localImageList);
        builder.setResourceList(resourceList);
        return builder.build();
    }


    /**
     * Drops blank entries and returns null instead of an empty list; for example ["", " "] gives
     * null and the call is rejected.
     */
    private List<String> getUrlList(ReadableArray pathArr){
        if (pathArr == null || pathArr.size() == 0) return null;
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < pathArr.size(); i++) {
            String path = pathArr.getString(i);
            if (StringUtils.isBlank(path)) continue;
            pathList.add(path);
        }
        if (pathList.isEmpty()) return null;
        return pathList;
    }

    /**
     * Maps the HTTP result to a ResourceResult. It fails on a transport error, a missing body, a
     * server-side failure, a blank url, or a url without an http(s) scheme, and otherwise succeeds
     * with the server's Resource.
     */
    private ResourceResult getResourceResult(HttpResult<ApiResult<Resource>> httpResult){
        if (!httpResult.isSuccessful()){
            return new ResourceResult(httpResult.getError());
        }
        ApiResult<Resource> result = httpResult.getResult();
        if (result == null){
            return new ResourceResult("服务器返回数据错误");
        }else if (result.isNotSuccess()){
            return new ResourceResult(result.getMsg());
        }

        String url = result.getData().getUrl();

        if (StringUtils.isBlank(url)){
            return new ResourceResult("服务器返回数据错误");
        }

        // Lowercased only for the scheme check; the Resource returned below keeps its url
        // unchanged.
        url = url.toLowerCase();

        if (!url.startsWith("http://") && !url.startsWith("https://")){
            return new ResourceResult("服务器返回图片路径错误");
        }
        return new ResourceResult(result.getData());
    }

    @Override
    public void onProgressUpdate(Promise promise, String... values) {
        // Only the first progress string is shown, and each update replaces the dialog text.
        String msg = values[0];
        // Dialog calls are posted to the main looper, because this callback may run off the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.startDialog(getCurrentActivity(),msg);
            }
        });

    }

    @Override
    public void onPostExecute(Promise promise, UploadResult uploadResult) {
        // The dialog close is posted, but the promise is settled right away without waiting for
        // it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.stopProgressDialog();
            }
        });
        if (uploadResult.isSuccess()){
            List<LocalImage> localImageList = uploadResult.getCompressImgList();
            if (localImageList != null && !localImageList.isEmpty()){
                for (LocalImage localImage : localImageList) {
                    // A copy is deleted only when its path differs from the original. An image
                    // left uncompressed (compressImgPath equals imgPath) is never deleted, but a
                    // cached copy reused from an earlier call is.
                    if (StringUtils.isNotBlank(localImage.getCompressImgPath())
                            && !"http://".startsWith(localImage.getCompressImgPath().toLowerCase())
                            && !"https://".startsWith(localImage.getCompressImgPath().toLowerCase())
                            && !localImage.getCompressImgPath().equals(localImage.getImgPath())){
                        FileUtils.deleteQuietly(new File(localImage.getCompressImgPath()));
                    }
                }
            }
            returnSuccessResult(promise,resourceToReadableArray(uploadResult.getResourceList()));
        }else{
            returnErrorResult(promise,uploadResult.getMessage());
        }
    }

    @Override
    public void onCancelled(Promise promise, UploadResult uploadResult) {
        // Only dismisses the dialog; the promise is not settled here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.stopProgressDialog();
            }
        });
    }

    /**
     * Turns each Resource into a JS map with name, mediaType, path, url and size. Size is written
     * as a double, and a null or empty list gives an empty array.
     */
    private WritableArray resourceToReadableArray(List<Resource> resourceList){
        WritableArray arr = Arguments.createArray();
        if (resourceList == null || resourceList.isEmpty()) return arr;
        for (Resource resource : resourceList) {
            WritableMap map = Arguments.createMap();
            map.putString("name",resource.getName());
            map.putString("mediaType",resource.getMediaType());
            map.putString("path",resource.getPath());
            map.putString("url",resource.getUrl());
            map.putDouble("size",resource.getSize());
            arr.pushMap(map);
        }
        return arr;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Payload passed through the AsyncTask: the upload kind and the already-filtered path list.
     */
    public static class Upload{
        private String type;

        private List<String> urlList;

        private Upload(String type, List<String> urlList) {
            this.type = type;
            this.urlList = urlList;
        }

        public String getType() {
            return type;
        }

        public List<String> getUrlList() {
            return urlList;
        }
    }

    /**
     * Background outcome. On failure it holds only a message; on success it holds the resources
     * and, for images, the compression list used for cleanup.
     */
    public static class UploadResult{
        private boolean success;
        private String message;
        private List<Resource> resourceList;
        private List<LocalImage> compressImgList;

        private UploadResult(boolean success, String message,List<Resource> resourceList,List<LocalImage> compressImgList) {
            this.success = success;
            this.message = message;
            this.resourceList = resourceList;
            this.compressImgList = compressImgList;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public List<Resource> getResourceList() {
            return resourceList;
        }

        public List<LocalImage> getCompressImgList() {
            return compressImgList;
        }

        /**
         * success defaults to false, so a build that sets only a message is a failure result.
         */
        public static class Builder{

            private boolean success;
            private String message;
            private List<Resource> resourceList;
            private List<LocalImage> compressImgList;

            public Builder setSuccess(boolean success) {
                this.success = success;
                return this;
            }

            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            public Builder setCompressImgList(List<LocalImage> compressImgList) {
                this.compressImgList = compressImgList;
                return this;
            }

            public Builder setResourceList(List<Resource> resourceList) {
                this.resourceList = resourceList;
                return this;
            }

            public UploadResult build(){
                return new UploadResult(success,message,resourceList,compressImgList);
            }
        }
    }

    /**
     * Either a remote entry holding only imgUrl, or a local entry holding the original imgPath and
     * the file to upload in compressImgPath.
     */
    public static class LocalImage{
        private String imgUrl;
        private String imgPath;
        private String compressImgPath;

        public String getImgUrl() {
            return imgUrl;
        }

        public LocalImage setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public String getImgPath() {
            return imgPath;
        }

        public LocalImage setImgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public String getCompressImgPath() {
            return compressImgPath;
        }

        public LocalImage setCompressImgPath(String compressImgPath) {
            this.compressImgPath = compressImgPath;
            return this;
        }
    }

    /**
     * Each constructor fixes the success flag, so a failure carries a message but no resource and
     * a success carries a resource but no message.
     */
    public static class ResourceResult{
        private boolean success;
        private String message;
        private Resource resource;

        private ResourceResult(String message) {
            this.success = false;
            this.message = message;
        }

        private ResourceResult(Resource resource) {
            this.success = true;
            this.resource = resource;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public Resource getResource() {
            return resource;
        }
    }
}

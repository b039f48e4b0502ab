/*
 * Multipart upload endpoints on the resource base, built by ApiHttpFactory.createResApi; unlike
 * AppApiHttp it names no global parameter creator, and both calls return a Resource.
 */
package com.quanovex.kmairport.operations.http;

import com.quanovex.devframework.httpclient.retrofit.Call;
import com.quanovex.devframework.httpclient.retrofit.annotation.Retrofit;
import com.quanovex.kmairport.operations.pojo.Resource;

import java.io.File;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@Retrofit(url = ApiHttp.resApi)
public interface ResApiHttp {

    @Multipart
    @POST("material/file") //文件上传
    Call<ApiResult<Resource>> uploadFile(@Part("file") File file);

    @Multipart
    @POST("material/image") //图片上传
    Call<ApiResult<Resource>> uploadImg(@Part("image") File file);
}

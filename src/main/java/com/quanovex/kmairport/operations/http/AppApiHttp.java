/*
 * Declares the app-api endpoints as a Retrofit-style interface; ApiHttpFactory.createAppApi turns
 * it into the proxy that getAppApiHttp returns. Every call is a POST whose reply parses into
 * ApiResult, typed where the endpoint returns data. Arguments go as a JSON body, as form fields,
 * or, for findTowerList, as a body map plus an all flag in the query string.
 */
package com.quanovex.kmairport.operations.http;

import com.quanovex.devframework.httpclient.retrofit.Call;
import com.quanovex.devframework.httpclient.retrofit.annotation.GlobalParamCreator;
import com.quanovex.devframework.httpclient.retrofit.annotation.Retrofit;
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
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.pojo.Tower;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldBean;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The annotation base is the unmodified ApiHttp.appApi; the GlobalHttpParams creator it names is
 * registered by ApiHttpFactory.create.
 */
@Retrofit(url = ApiHttp.appApi)
@GlobalParamCreator("GlobalHttpParams")
public interface AppApiHttp {
    //轨迹上传
    @POST("polling/track/upload")
    Call<ApiResult> pollingTrackUpload(@Body PollingArg.PointUpload detail);
    //轨迹批量上传
    @POST("polling/track/upload/batmap")
    Call<ApiResult<TrackUploadResult>> pollingTrackUploadBat(@Body PollingArg.BatAddTrack tracks);

    //获取最新巡检任务列表
    @POST("polling/task/new")
    @FormUrlEncoded
    Call<ApiResult<List<PollingTask>>> getNewerPollingTaskList(@Field("nowTaskId") long nowTaskId);

    //获取业务字段对应的值
    @POST("dic/list")
    Call<ApiResult<List<Dictionary>>> findDicList(@Body DictionaryArg.Search search);

    /**
     * Sends no arguments of its own; any global parameters come from the GlobalHttpParams creator.
     */
    @POST("appversion/newest")
    Call<ApiResult<AppVersion>> getAppNewVersion();

    //巡检详情
    @POST("polling/track/detail/info")
    Call<ApiResult<PollingTrackDetail>> getPollingTrackInfo(@Body @FieldBean PollingArg.TrackInfo track);


    //保洁员
    @POST("clean/post/area/cleaners")
    Call<ApiResult<Cleaners>> findCleaner(@Body CleanerArg.Search arg);


    //检查表
    @POST("clear/check/add")
    Call<ApiResult> addClearCheck(@Body ClearCheckArg.Add add);

    //获取塔台列表
    @POST("tower/list")
    Call<ApiResult<List<Tower>>> findTowerList(@Body Map map, @Query("all") boolean all);

    /**
     * Filters cars with a CarArg.Search JSON body.
     */
    @POST("car/list")
    Call<ApiResult<List<Car>>> findCarList(@Body CarArg.Search search);

    /**
     * The md5 argument goes out as the form field syncMd5.
     */
    @POST("addressbook/list")
    @FormUrlEncoded
    Call<ApiResult<List<AddressBook>>> findAddressBookList(@Field("syncMd5") String md5);

    /**
     * Both clean-duty queries use ClearDutyInfoArg but different nested types: DutySearch here,
     * Search for the task list below.
     */
    @POST("clear/duty/list")
    Call<ApiResult<List<DutyGroup>>> findClearDutyGroupList(@Body ClearDutyInfoArg.DutySearch search);

    @POST("clearTaskInfo/list/all")
    Call<ApiResult<List<ClearTaskInfo>>> findClearTaskAllInfo(@Body ClearDutyInfoArg.Search search);

    /**
     * Returns a single AreaPoi object rather than a list.
     */
    @POST("areagis/poi/area")
    Call<ApiResult<AreaPoi>> getAreaPoiInfo(@Body AreaGisArg.AreaPoi arg);
}

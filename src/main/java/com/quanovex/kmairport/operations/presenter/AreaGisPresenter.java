/*
 * Asks the server for area points of interest around a location and hands the result to the view.
 * getAreaPoiInfo builds the request, the base class filters out failed replies, and httpSuccess
 * casts the payload to AreaPoi before calling view.loadAreaPoiInfo.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.AreaGisArg;
import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.presenter.contract.AreaGisPresenterContract;

/**
 * 区域相关
 */
public class AreaGisPresenter extends BaseHttpPresenter implements AreaGisPresenterContract.Presenter {

    private final int HTTP_GET_AREA_POI = 1;

    private AreaGisPresenterContract.View view;

    public AreaGisPresenter(Context ctx, AreaGisPresenterContract.View view) {
        super(ctx, view);
        this.view = view;
        this.context = ctx;
    }


    @Override
    public void getAreaPoiInfo(Location location, Integer meter) {
        // A null location returns at once: no request is sent, no dialog is shown, and the view
        // gets no callback.
        if (location == null) {
            return;
        }

        // No loading dialog is shown first, though the base class still closes dialogs when the
        // reply arrives; meter is passed through unchanged and may be null.
        ApiHttpFactory.getAppApiHttp().getAreaPoiInfo(new AreaGisArg.AreaPoi()
                .setcLat(location.getLat())
                .setcLng(location.getLon())
                .setMeter(meter)
        ).request(HttpTag.builder().setTag(HTTP_GET_AREA_POI).build(), this);
    }


    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        switch (tag.getTag()) {
            case HTTP_GET_AREA_POI: {
                AreaPoi data = (AreaPoi) result.getResult().getData();
                view.loadAreaPoiInfo(data);
            }
            break;
        }
    }
}

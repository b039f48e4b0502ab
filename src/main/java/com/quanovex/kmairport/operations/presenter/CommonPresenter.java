/*
 * Checks for a newer app version in two modes that share one endpoint and one result handler.
 * checkAppVersion shows a progress dialog and lets errors show, while checkAppVersionNoTip sends
 * with no dialog and with ignoreError set, so its failures stay silent. In both modes a good reply
 * reaches view.hasNewAppVersion.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.presenter.contract.CommonPresenterContract;

/**
 * 全局通用请求，如版本检测
 */
public class CommonPresenter extends BaseHttpPresenter implements CommonPresenterContract.Presenter {

    private CommonPresenterContract.View view;

    /**
     * Two tags exist only so each request carries its own ignoreError setting; httpSuccess treats
     * them the same.
     */
    private final int HTTP_CHECK_APP_VERSION_NO_TIP = 2;
    private final int HTTP_CHECK_APP_VERSION = 3;


    public CommonPresenter(Context ctx, CommonPresenterContract.View view) {
        super(ctx, view);
        this.view = view;
        this.context = ctx;
    }

    @Override
    public void checkAppVersion() {
        view.showDoingDialog("版本检测中...");
        ApiHttpFactory.getAppApiHttp().getAppNewVersion().request(HttpTag.builder().setTag(HTTP_CHECK_APP_VERSION).build(), this);
    }

    @Override
    public void checkAppVersionNoTip() {
        ApiHttpFactory.getAppApiHttp().getAppNewVersion()
                .request(HttpTag.builder().setTag(HTTP_CHECK_APP_VERSION_NO_TIP).setIgnoreError(true).build(), this);
    }


    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        switch (tag.getTag()) {
            case HTTP_CHECK_APP_VERSION:
            case HTTP_CHECK_APP_VERSION_NO_TIP: {
                AppVersion data = (AppVersion) result.getResult().getData();
                view.hasNewAppVersion(data);
            }
            break;

        }

    }
}

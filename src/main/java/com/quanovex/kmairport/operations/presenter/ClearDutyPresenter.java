/*
 * Loads clean task info and clean duty group lists for its view. Each load shows a "加载中" dialog
 * and sends a request tagged 66 or 67. httpSuccess passes the returned list to the matching view
 * method, while the base class closes the dialog and shows any error.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.ClearDutyInfoArg;
import com.quanovex.kmairport.operations.presenter.contract.ClearDutyPresenterContract;

import java.util.List;

public class ClearDutyPresenter extends BaseHttpPresenter implements ClearDutyPresenterContract.Presenter {


    private ClearDutyPresenterContract.View view;

    public ClearDutyPresenter(Context ctx, ClearDutyPresenterContract.View view) {
        super(ctx, view);
        this.view = view;
        this.context = ctx;
    }

    @Override
    public void loadClearTaskInfoList(ClearDutyInfoArg.Search search) {
        view.showDoingDialog("加载中");
        ApiHttpFactory.getAppApiHttp().findClearTaskAllInfo(search).request(HttpTag.builder().setTag(66).build(), this);
    }

    @Override
    public void loadClearDutyList(ClearDutyInfoArg.DutySearch search) {
        view.showDoingDialog("加载中");
        ApiHttpFactory.getAppApiHttp().findClearDutyGroupList(search).request(HttpTag.builder().setTag(67).build(), this);
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        // Tag 66 answers loadClearTaskInfoList and tag 67 answers loadClearDutyList; any other tag
        // is ignored. Changing a tag number means changing both the request and its case here.
        switch (tag.getTag()) {
            case 66: {
                List data = (List) result.getResult().getData();
                view.loadClearTaskInfoList(data);
                break;
            }

            case 67: {
                List data = (List) result.getResult().getData();
                view.loadClearDutyList(data);
                break;
            }
            default:
                break;
        }

    }
}

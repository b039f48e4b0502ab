/*
 * Loads the tower list from the server and hands it to the view, using this presenter as the
 * request callback and matching the reply by its tag in httpSuccess.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.presenter.contract.TowerPresenterContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TowerPresenter extends BaseHttpPresenter implements TowerPresenterContract.Presenter {
    private TowerPresenterContract.View view;

    public static final int HTTP_TOWER_LIST = 2;


    public TowerPresenter(Context context, TowerPresenterContract.View view) {
        super(context, view);

        this.view = view;
        this.context = context;
    }



    @Override
    public void loadTowerList() {
        view.showDoingDialog("加载中");
        // The map is left empty, so the request carries no parameters from this side.
        Map<String, Object> params = new HashMap<>();
        ApiHttpFactory.getAppApiHttp().findTowerList(params, true).request(HttpTag.builder().setTag(HTTP_TOWER_LIST).build(), this);
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        switch (tag.getTag()){
            case HTTP_TOWER_LIST:
                // The payload is cast to a raw List and passed straight on; any other tag is
                // ignored.
                List data = (List)result.getResult().getData();
                view.loadTowerList(data);
                break;
        }
    }
}

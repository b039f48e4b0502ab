/*
 * Loads car type dictionary entries and car lists for its view. Each load shows a "加载中" dialog and
 * sends a request tagged 100 for car types or 101 for cars. httpSuccess routes the returned list
 * to loadCarType or loadCar, and the base class closes the dialog and reports errors.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.CarArg;
import com.quanovex.kmairport.operations.http.args.DictionaryArg;
import com.quanovex.kmairport.operations.presenter.contract.CarPresenterContract;

import java.util.List;

public class CarPresenter extends BaseHttpPresenter implements CarPresenterContract.Presenter {


    private CarPresenterContract.View view;

    public CarPresenter(Context ctx, CarPresenterContract.View view) {
        super(ctx, view);
        this.view = view;
        this.context = ctx;
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        // Tags other than 100 or 101 fall to default and are ignored; the payload is cast to a raw
        // List without checking its element types.
        switch (tag.getTag()) {
            case 100: {
                List data = (List) result.getResult().getData();
                view.loadCarType(data);
                break;
            }

            case 101: {
                List data = (List) result.getResult().getData();
                view.loadCar(data);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void loadCarTypeList(DictionaryArg.Search search) {
        view.showDoingDialog("加载中");
        ApiHttpFactory.getAppApiHttp().findDicList(search).request(HttpTag.builder().setTag(100).build(), this);
    }

    @Override
    public void loadCarList(CarArg.Search search) {
        view.showDoingDialog("加载中");
        ApiHttpFactory.getAppApiHttp().findCarList(search).request(HttpTag.builder().setTag(101).build(), this);
    }
}

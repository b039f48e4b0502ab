/*
 * Pairs a Presenter that takes a location and a scale with a View that gets one AreaPoi back. The
 * View also keeps the shared IView dialog methods.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.presenter.view.IView;

/**
 * AreaGisPresenterContract
 * <p>区域Gis Presenter契约</p>
 */

public interface AreaGisPresenterContract {
    public interface Presenter {
        /**
         * scale is a boxed Integer, so it can be null. The method returns nothing, so its result
         * can only come back through View.loadAreaPoiInfo.
         */
        void getAreaPoiInfo(Location location, Integer scale);
    }

    public interface View extends IView{

        void loadAreaPoiInfo(AreaPoi areaPoi);

    }
}

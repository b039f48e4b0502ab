/*
 * Declares two search calls that return nothing, and a View, extending IView, with two list
 * callbacks that results have to come back through.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.http.args.CarArg;
import com.quanovex.kmairport.operations.http.args.DictionaryArg;
import com.quanovex.kmairport.operations.pojo.Car;
import com.quanovex.kmairport.operations.pojo.Dictionary;
import com.quanovex.kmairport.operations.presenter.view.IView;

import java.util.List;

/**
 * CarPresenterContract
 * <p>车辆管理Presenter、View契约</p>
 */

public interface CarPresenterContract {

    /**
     * Both methods take a nested Search argument type instead of loose fields, so new search
     * criteria go into CarArg or DictionaryArg without changing these signatures.
     */
    public interface Presenter{
        /**
         * 加载车辆列表
         */
        void loadCarList(CarArg.Search arg);

        /**
         * 加载车类型列表
         */
        void loadCarTypeList(DictionaryArg.Search args);
    }

    public interface View extends IView{
        /**
         * 加载到车辆列表
         * @param cars
         */
        void loadCar(List<Car> cars);

        /**
         * Receives Dictionary entries, the element type for the car type search that takes a
         * DictionaryArg.Search.
         */
        void loadCarType(List<Dictionary> carType);
    }
}

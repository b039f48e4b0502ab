/*
 * Declares a tower list load that takes no arguments, and a View callback that receives the
 * resulting list of Tower objects.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.pojo.Tower;
import com.quanovex.kmairport.operations.presenter.view.IView;

import java.util.List;

/**
 * TowerPresenterContract
 * <p>值班Presenter、View契约</p>
 */

public interface TowerPresenterContract {
    public interface Presenter{
        void loadTowerList();
    }

    public interface View extends IView{
        void loadTowerList(List<Tower> towerList);
    }
}

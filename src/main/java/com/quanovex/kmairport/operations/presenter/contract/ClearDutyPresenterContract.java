/*
 * Declares two searches, one by ClearDutyInfoArg.DutySearch and one by ClearDutyInfoArg.Search.
 * Each has a View callback of the same name that receives a list.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.http.args.ClearDutyInfoArg;
import com.quanovex.kmairport.operations.pojo.ClearTaskInfo;
import com.quanovex.kmairport.operations.pojo.DutyGroup;
import com.quanovex.kmairport.operations.presenter.view.IView;

import java.util.List;

/**
 * ClearDutyPresenterContract
 * <p>清洁巡航Presenter契约</p>
 */

public interface ClearDutyPresenterContract {

    public interface Presenter {
        /**
         * The Presenter and the View use the same method name with different parameter types, so a
         * class implementing both would hold two overloads.
         */
        void loadClearDutyList(ClearDutyInfoArg.DutySearch args);

        void loadClearTaskInfoList(ClearDutyInfoArg.Search args);
    }

    public interface View extends IView{
        void loadClearDutyList(List<DutyGroup> dutyGroup);

        void loadClearTaskInfoList(List<ClearTaskInfo> clearTaskInfo);
    }

}

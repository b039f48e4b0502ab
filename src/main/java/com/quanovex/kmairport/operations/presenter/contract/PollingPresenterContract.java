/*
 * Declares calls for cleaning checks, cleaners, polling tasks, check points and track data, along
 * with their View callbacks. The Presenter methods return nothing, so each result comes back
 * through a View method. The two local loads take a PollingTrackForm.Search from the db package.
 * The other calls take argument types from the http.args package.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.args.CleanerArg;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.presenter.view.IView;

import java.util.List;

/**
 * PollingPresenterContract
 * <p>清洁巡航Presenter契约</p>
 */

public interface PollingPresenterContract {

    public interface Presenter {
        void addClearCheck(ClearCheckArg.Add args);

        void loadCleaner(CleanerArg.Search args);

        /**
         * 获取在指定任务开始时间和本地的历史数据中最近的任务ID
         * @param taskId
         */
        void getNewerPollingTaskList(long taskId);

        /**
         * 获取本地保存的巡检点列表
         * @param searchArg
         */
        void loadLocalCheckPoint(PollingTrackForm.Search searchArg);

        /**
         * Takes the track info together with a Location. The matching callback,
         * saveCheckPointSuccess, carries no data back.
         */
        void saveCheckPoint(PollingTrackInfo pollingTrackInfo, Location location);

        /**
         * Returns TPollingTrack table rows through loadLocalTrackPoint, while loadLocalCheckPoint
         * returns PollingCheckPoint objects, even though both take the same search type.
         */
        void loadLocalTrackPoint(PollingTrackForm.Search args);

        /**
         * Unlike the two local loads, this takes an http.args type, and its result comes back as
         * one PollingTrackDetail through loadPollingTrackInfo.
         */
        void getPollingTrackInfo(PollingArg.TrackInfo trackInfo);

    }

    public interface View extends IView {

        void addClearCheckSuccess();

        void loadCleaner(Cleaners cleaners);

        /**
         * 获取最新的清洁巡检任务列表返回
         * @param pollingTasks 巡检任务列表
         */
        void getNewerPollingTaskListSuccess(List<PollingTask> pollingTasks);

        /**
         * 加载本地巡检点列表到地图
         * @param pollingCheckPoints
         */
        void loadLocalCheckPoint(List<PollingCheckPoint> pollingCheckPoints);

        void saveCheckPointSuccess();

        void loadLocalTrackPoint(List<TPollingTrack> trackPoints);

        void loadPollingTrackInfo(PollingTrackDetail trackDetail);
    }
}

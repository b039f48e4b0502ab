/*
 * Declares two app version checks that take no arguments, and one View callback that receives an
 * AppVersion.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.presenter.view.IView;

/**
 * CommonPresenterContract
 */

public interface CommonPresenterContract {

    public interface Presenter {
        void checkAppVersion();

        void checkAppVersionNoTip();

    }

    public interface View extends IView {
        void hasNewAppVersion(AppVersion appVersion);
    }
}

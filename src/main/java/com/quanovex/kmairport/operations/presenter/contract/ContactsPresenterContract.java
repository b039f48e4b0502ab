/*
 * Declares a contact search by text and group id and a refresh with no arguments. One View
 * callback receives rows of the TContacts table type.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.db.table.TContacts;
import com.quanovex.kmairport.operations.presenter.view.IView;

import java.util.List;

/**
 * ContactsPresenterContract
 * <p>
 * 联系人相关Presenter、View接口
 */

public interface ContactsPresenterContract {

    public interface Presenter {
        /**
         * groupId is a boxed Long, so unlike a primitive id it can be null.
         */
        void loadContactsList(String searchContent, Long groupId);

        void refreshContactsNoTip();
    }

    public interface View extends IView {
        /**
         * 加载联系人列表
         *
         * @param personGroups
         */
        void loadContactsList(List<TContacts> personGroups);
    }
}

/*
 * Keeps the contact list in a local store and reads from it. refreshContactsNoTip sends the stored
 * sync md5 with its request and, on success, saves the returned list together with the server's
 * new md5. loadContactsList only queries the local store, so the view sees refreshed data only
 * when it loads again.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;
import com.quanovex.kmairport.operations.db.table.TContacts;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.presenter.contract.ContactsPresenterContract;

import java.util.List;

public class ContactsPresenter extends BaseHttpPresenter implements ContactsPresenterContract.Presenter {

    public static final int HTTP_CONTACTS_LIST = 1;
    private ContactsPresenterContract.View view;

    public ContactsPresenter(Context ctx, ContactsPresenterContract.View view) {
        super(ctx, view);
        this.view = view;
        this.context = ctx;
    }

    @Override
    public void refreshContactsNoTip() {
        String md5 = ContactsDao.getSyncMd5Contacts(this.context);
        // ignoreError is set, so a failed refresh shows no dialog, and since httpError is not
        // overridden the stored contacts stay as they were.
        ApiHttpFactory.getAppApiHttp().findAddressBookList(md5).request(HttpTag.builder().setTag(HTTP_CONTACTS_LIST).setIgnoreError(true).build(), this);
    }

    @Override
    public void loadContactsList(String searchContent, Long groupId) {
        List<TContacts> contactsList = ContactsDao.searchContacts(searchContent, groupId);
        view.loadContactsList(contactsList);
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        switch (tag.getTag()) {
            case HTTP_CONTACTS_LIST: {
                List data = (List) result.getResult().getData();
                // The view is not notified here; it must call loadContactsList again to see the
                // saved data.
                ContactsDao.saveContacts(this.context, data, result.getResult().getDataMd5());
            }
        }
    }
}

/*
 * Exposes the local contacts store to JavaScript as "NativeAddressBook", offering a keyword and
 * department search and a lookup by user id. Each call reads ContactsDao and resolves its promise
 * with the result serialised to a JSON string in the data field.
 */
package com.quanovex.kmairport.operations.rn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;

/**
 * 描述：通讯录功能<br>
 */
public class AddressBookModule extends BaseModule {

    private static final String NAME = "NativeAddressBook";
    private String TAG = "NativeAddressBook";

    public AddressBookModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    //================================================供RN调用的接口===================================================
    /**
     * 查找联系人
     * @param data 参数：key关键字；departmentId部门id
     * @param promise 返回结果：联系人列表
     * */
    @ReactMethod
    public void findAddressBookList(ReadableMap data,Promise promise){
        String findStr = getString(data, "key");
        // departmentId is null when absent and key is an empty string when absent; both are passed
        // to the search as they are.
        Long departmentId = getLong(data, "departmentId");
        returnSuccessResult(promise, GsonUtils.toJson(ContactsDao.searchContacts(findStr,departmentId)));
    }

    /**
     * 获取用户信息
     * @param data 参数：用户ID
     * @param promise 返回结果：用户信息
     * */
    @ReactMethod
    public void getAddressBook(ReadableMap data, Promise promise){
        Long userId = getLong(data, "id");
        // The id is unboxed, so when the id key is missing getLong returns null and this call
        // throws NullPointerException instead of resolving.
        returnSuccessResult(promise, GsonUtils.toJson(ContactsDao.getContacts(userId.longValue())));
    }

    //================================================对内接口===================================================

    /**
     * module名称（供RN调用）
     */
    @Override
    public String getName() {
        return NAME;
    }
}

/*
 * Hosts the React Native root component "KmAirportOperations" and bridges native events into it. A
 * push message arrives as a Serializable "pushNotice" extra. On a fresh launch it becomes a JSON
 * launch prop; when the activity is already running, onNewIntent forwards it as an "onPushMessage"
 * event. Each resume checks for a new app version at most once an hour and refreshes contacts,
 * through presenters created in onCreate. The activity also keeps a static reference to its latest
 * instance and relays a full permission grant to a callback supplied from JavaScript.
 */
package com.quanovex.kmairport.operations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.quanovex.devframework.common.utils.PreferencesUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.pojo.PushMessage;
import com.quanovex.kmairport.operations.presenter.CommonPresenter;
import com.quanovex.kmairport.operations.presenter.ContactsPresenter;
import com.quanovex.kmairport.operations.presenter.contract.CommonPresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.ContactsPresenterContract;
import com.quanovex.kmairport.operations.presenter.view.BasePresenterReactActivity;
import com.quanovex.kmairport.operations.rn.module.CommonModule;
import com.quanovex.kmairport.operations.utils.BsUtils;
import com.quanovex.kmairport.operations.utils.HuaWeiRegister;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class MainActivity extends BasePresenterReactActivity {

    CommonPresenterContract.Presenter commonPresenter;
    ContactsPresenterContract.Presenter contactsPresenter;


    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour between version checks.
     */
    final long CHECK_APP_TIME_INTERVAL = 60 * 60 * 1000;

    /**
     * Set in onCreate and never cleared here, so it points at the most recently created instance.
     */
    private static MainActivity mainActivity;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void start(Context context, PushMessage pushMessage) {
        Intent intent = new Intent(context, MainActivity.class);
        if (pushMessage != null) {
            intent.putExtra("pushNotice", pushMessage);
        }
        // With SINGLE_TOP and CLEAR_TOP, an existing instance is brought forward and receives
        // onNewIntent instead of being recreated; activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Push receivers call this with their context, which needs NEW_TASK to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "KmAirportOperations";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle initProps = new Bundle();

                // getIntent resolves to the enclosing activity's launch intent.
                PushMessage pushMessage = (PushMessage) getIntent().getSerializableExtra("pushNotice");
                if (pushMessage != null) {
                    // The message is passed to JavaScript as a JSON string prop, because launch
                    // options are a Bundle.
                    initProps.putString("pushNotice", GsonUtils.toJson(pushMessage));
                }

                return initProps;
            }

            @Override
            public boolean onNewIntent(Intent intent) {
                // This path covers a push that arrives while the activity already exists; a fresh
                // launch is handled by getLaunchOptions instead.
                PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("pushNotice");
                if (pushMessage != null) {
                    sendPushNoticeToReactNative(pushMessage);
                }
                return super.onNewIntent(intent);
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static reference is published before the presenters and the service start.
        mainActivity = this;
        HuaWeiRegister.connect(this);

        // The presenters must exist before onResume runs, because checkAppVersion and
        // refreshContacts use them.
        commonPresenter = new CommonPresenter(this, this);
        contactsPresenter = new ContactsPresenter(this, this);

        BsUtils.startService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkAppVersion();
        refreshContacts();

    }

    private void checkAppVersion() {
        // The default of 0 means the first resume always checks. Example: with the last check at
        // T, a resume at T+30 min gives 1,800,000, which is not over 3,600,000, so it is skipped;
        // a resume at T+61 min checks.
        long time = PreferencesUtils.getLong(this, "checkAppTime", 0);
        long now = System.currentTimeMillis();
        if (now - time > CHECK_APP_TIME_INTERVAL) {
            // The timestamp is saved before the request is made, so a failed check still waits a
            // full hour before the next try.
            PreferencesUtils.setLong(this, "checkAppTime", now);
            commonPresenter.checkAppVersionNoTip();
        }
    }

    private void refreshContacts() {
        // Runs on every resume, with no throttling.
        contactsPresenter.refreshContactsNoTip();
    }

    @Override
    public void hasNewAppVersion(AppVersion appVersion) {
        BsUtils.newAppVersion(this, appVersion);
    }

    public void sendPushNoticeToReactNative(PushMessage pushMessage) {
        //手机通知栏交互
        WritableMap map = Arguments.createMap();
        map.putBoolean("alert", pushMessage.isAlert());
        map.putString("title", pushMessage.getTitle());//标题
        map.putString("summary", pushMessage.getSummary());//消息内容
        // When extra is null, only alert, title and summary are sent.
        Map<String, String> extra = pushMessage.getExtra();
        if (extra != null) {
            String type = extra.get("type");
            // isNotBlank skips null, empty and whitespace-only values, so JavaScript sees such
            // keys as absent rather than empty.
            if (StringUtils.isNotBlank(type)) {
                map.putString("type", type);
            }

            String dataId = extra.get("dataId");
            if (StringUtils.isNotBlank(dataId)) {
                map.putString("dataId", dataId);
            }

            String flow = extra.get("flow");
            if (StringUtils.isNotBlank(flow)) {
                map.putString("flow", flow);
            }

            String des = extra.get("des");
            if (StringUtils.isNotBlank(des)) {
                map.putString("des", des);
            }

            String companyId = extra.get("companyId");
            if (StringUtils.isNotBlank(companyId)) {
                map.putString("companyId", companyId);
            }

            String companyName = extra.get("companyName");
            if (StringUtils.isNotBlank(companyName)) {
                map.putString("companyName", companyName);
            }


            String taskTypeValue = extra.get("taskTypeValue");
            if (StringUtils.isNotBlank(taskTypeValue)) {
                map.putString("taskTypeValue", taskTypeValue);
            }

            String dutyDate = extra.get("dutyDate");
            if (StringUtils.isNotBlank(dutyDate)) {
                map.putString("dutyDate", dutyDate);
            }

            String weekNum = extra.get("weekNum");
            if (StringUtils.isNotBlank(weekNum)) {
                map.putString("weekNum", weekNum);
            }
        }
        // JavaScript must listen for the event name "onPushMessage". The target is whatever React
        // context is current at the moment of the call.
        CommonModule.sendEvent(((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "onPushMessage", map);
    }


    /**
     * Holds only one pending callback; a new request replaces the previous one.
     */
    private Action1 rnPermAction;

    public void rnRequestPermissions(String rationale, String[] perms, Action1 rnAction) {
        this.rnPermAction = rnAction;
        // Always uses request code 1, whatever the caller asks for.
        requestEasyPermissions(rationale, 1, perms);
    }

    @Override
    protected void onRequestPermissionsAllSuccess(int requestCode, List<String> perms) {
        if (rnPermAction != null) {
            // The callback receives null, and it is invoked only from this all-granted override.
            rnPermAction.call(null);
        }
    }

}

/*
 * Base activity that fixes the startup order and wraps EasyPermissions requests and results.
 * onCreate sets the content view from getLayoutResId and then calls the subclass hooks
 * onCreateView and onInitView. After those hooks it registers with EventBus if the flag is set,
 * and onDestroy unregisters by the same flag. requestEasyPermissions stores the message and
 * permission array in fields. The permission callbacks and the settings dialog later read those
 * fields, then pass the outcome to three empty hooks that subclasses override.
 */
package com.quanovex.devframework.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.quanovex.devframework.common.event.EventBus;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public abstract class AppCompatActivity extends android.support.v7.app.AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Registration happens once, at the end of onCreate. So this must be set from onCreateView or
     * onInitView to take effect, and left unchanged so onDestroy unregisters exactly what was
     * registered.
     */
    private boolean registerEventBus = false;//默认不绑定事件
    /**
     * Kept from the latest request so the denial dialog can show the same explanation text.
     */
    private String reqPermMsg = "";
    /**
     * Starts empty and is replaced by every request. onPermissionsGranted compares its length to
     * decide between the "all" and "partial" hooks.
     */
    private String[] reqPerms = {};


    public abstract int getLayoutResId();

    public abstract void onCreateView(Bundle savedInstanceState);

    public abstract void onInitView();

    /**
     * The order matters: the layout must be set before onCreateView so that view lookups or
     * binding there find the inflated views. EventBus registration comes last, after the subclass
     * has finished initialising.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        onCreateView(savedInstanceState);
        onInitView();
        afterInit();
    }

    /**
     * The toolbar Up button (android.R.id.home) closes the activity. The call to super still runs
     * for every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters before super.onDestroy, using the flag's current value.
     */
    @Override
    public void onDestroy() {
        if(registerEventBus) {
            EventBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    private void afterInit() {
        if(registerEventBus) {
            EventBus.getInstance().register(this);
        }
    }

    /**
     * 注册到EventBus
     *
     * @param registerEventBus true注册false不注册
     */
    public final void setRegisterEventBus(boolean registerEventBus) {
        this.registerEventBus = registerEventBus;
    }


    /**
     * When every permission is already held, the all-success hook is called at once with the whole
     * array, and no system dialog appears. Otherwise EasyPermissions asks, and the result comes
     * back through onRequestPermissionsResult.
     */
    protected void requestEasyPermissions(String reqPermMsg, final int requestCode, String[] reqPerms) {
        this.reqPermMsg = reqPermMsg;
        this.reqPerms = reqPerms;
        if (EasyPermissions.hasPermissions(this, reqPerms)) {
            // 已有全部权限，直接回调
            onRequestPermissionsAllSuccess(requestCode, Arrays.asList(reqPerms));
        } else {
            // 没有申请过权限，现在去申请
            // 第二个参数是被拒绝后再次申请该权限的解释
            // 第三个参数是请求码
            // 第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this, reqPermMsg, requestCode, reqPerms);
        }
    }

    /**
     * 权限处理需要自行回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which splits it into onPermissionsGranted
        // and onPermissionsDenied for this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPerms) {
       // For example, if 3 permissions were requested and 3 were granted, the all-success hook
       // runs. If only 2 were granted, the partial hook gets those 2, and the denied one arrives
       // separately through onPermissionsDenied.
       if(reqPerms.length==grantedPerms.size()){
           onRequestPermissionsAllSuccess(requestCode,grantedPerms);
       }else{
           onRequestPermissionsSuccess(requestCode,grantedPerms);
       }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPerms) {
        onRequestPermissionsFails(requestCode,deniedPerms);
        // After the fail hook, a dialog reuses reqPermMsg and offers to open this app's system
        // settings page.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(reqPermMsg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null));
                            // The permission request code is reused as the activity request code,
                            // so a subclass can recognise the return from settings in
                            // onActivityResult.
                            startActivityForResult(intent, requestCode);
                    }
                })
                .create()
                .show();
    }

    /**
     * Empty by default; subclasses override only the outcomes they care about.
     */
    protected  void onRequestPermissionsAllSuccess(int requestCode, @NonNull List<String> grantedPerms){};
    protected  void onRequestPermissionsSuccess(int requestCode, @NonNull List<String> grantedPerms){};
    protected  void onRequestPermissionsFails(int requestCode, @NonNull List<String> deniedPerms){};

}

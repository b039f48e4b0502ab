/*
 * Extends the React activity delegate so that the launch options are whatever Bundle was last
 * given to setLaunchOptions, which lets a reload start the React app with the same props. The
 * options stay null until setLaunchOptions is called.
 */
package com.quanovex.kmairport.operations.rn;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

/**
 * 描述：获取启动参数，用于重新加载时保持参数一致<br>
 */
public class ReactActivityDelegateWrap extends ReactActivityDelegate {
    private Bundle mProps;

    public ReactActivityDelegateWrap(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    public ReactActivityDelegateWrap(FragmentActivity fragmentActivity, @Nullable String mainComponentName) {
        super(fragmentActivity, mainComponentName);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return mProps;
    }

    protected void setLaunchOptions(Bundle props) {
        mProps = props;
    }
}

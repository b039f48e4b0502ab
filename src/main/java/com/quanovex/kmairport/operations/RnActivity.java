/*
 * Hosts a second React Native root component, "RnApp", that opens on a page the caller picks.
 * start puts an optional RnPage, a route name plus a parameter map, into the "launchRnPage" extra.
 * The delegate's launch options turn that extra into a JSON string prop that JavaScript reads at
 * startup. Intents that arrive later go straight to the default onNewIntent without their extras
 * being read.
 */
package com.quanovex.kmairport.operations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.facebook.react.ReactActivityDelegate;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.presenter.view.BasePresenterReactActivity;

import java.io.Serializable;
import java.util.Map;

public class RnActivity extends BasePresenterReactActivity {

    public static void start(Context context, RnPage rnPage) {
        Intent intent = new Intent(context, RnActivity.class);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if(!(context instanceof ContextThemeWrapper)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (rnPage != null) {
            intent.putExtra("launchRnPage", rnPage);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "RnApp";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle initProps = new Bundle();

                RnPage rnPage = (RnPage) getIntent().getSerializableExtra("launchRnPage");
                if (rnPage != null) {
                    // Serialised as JSON holding routerName and params, because launch props are a
                    // Bundle.
                    initProps.putString("launchRnPage", GsonUtils.toJson(rnPage));
                }

                return initProps;
            }

            @Override
            public boolean onNewIntent(Intent intent) {
                return super.onNewIntent(intent);
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Serializable so it can travel as an intent extra; the values in params must be serializable
     * too. Setters return this for chaining, as in new
     * RnPage().setRouterName(name).setParams(map).
     */
    public static class RnPage implements Serializable {
        private String routerName;
        private Map params;

        public String getRouterName() {
            return routerName;
        }

        public RnPage setRouterName(String routerName) {
            this.routerName = routerName;
            return this;
        }

        public Map getParams() {
            return params;
        }

        public RnPage setParams(Map params) {
            this.params = params;
            return this;
        }
    }
}

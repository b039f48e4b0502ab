/*
 * Base fragment that inflates its layout once and, by default, keeps the root view for later
 * onCreateView calls. On first creation it inflates the layout, then calls onBindView and
 * onInitView, optionally registers with EventBus, and finally calls viewReuse. On later calls with
 * createOnce set, it detaches the kept root from its old parent and returns it, calling only
 * viewReuse.
 */
package com.quanovex.devframework.common.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanovex.devframework.common.event.EventBus;

/**
 * Fragment基类
 */
public abstract class Fragment extends android.support.v4.app.Fragment {


    /**
     * Fragment根View
     */
    protected View rootView;
    /**
     * Must be set before the first onCreateView. When false, every onCreateView inflates a fresh
     * view and runs all the hooks again.
     */
    private boolean createOnce = true;
    private boolean registerEventBus = false;

    public abstract int getLayoutResId();

    public abstract void onBindView(View rootView);

    public abstract void onInitView();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is rebuilt when none exists yet or reuse is turned off. Otherwise the cached
        // root is returned.
        if (rootView == null || !createOnce) {
            createView(inflater);
        } else {
            // A view that still has a parent cannot be added to the new container, so it is
            // removed from the old one first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewReuse();
        }
        return rootView;
    }

    private void createView(LayoutInflater inflater) {
        // Inflated with a null root, so the container's layout params are not applied here.
        rootView = inflater.inflate(getLayoutResId(), null);
        onBindView(rootView);
        onInitView();
        afterInit();
        // Runs on first creation as well, so viewReuse fires on every onCreateView.
        viewReuse();
    }

    private void afterInit() {
        if(registerEventBus) {
            EventBus.getInstance().register(this);
        }
    }
    /**
     * 是否只执行一次创建视图方法
     * 申明在创建视图前执行有效
     * @param createOnce 默认true true则只创建一次视图
     */
    public final void setCreateOnce(boolean createOnce) {
        this.createOnce = createOnce;
    }

    /**
     * 是否注册到EventBus
     * 申明在创建视图前执行有效
     * @param registerEventBus 默认false
     */
    public final void setRegisterEventBus(boolean registerEventBus) {
        this.registerEventBus = registerEventBus;
    }

    @Override
    public void onDestroy() {
        if(registerEventBus) {
            EventBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 视图被重用的时候执行的方法
     */
    protected  void viewReuse() {
    }

}

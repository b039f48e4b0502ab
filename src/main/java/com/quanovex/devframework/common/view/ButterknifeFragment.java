/*
 * Binds ButterKnife fields against the inflated root view; onBindView is final, so subclasses
 * cannot replace the binding.
 */
package com.quanovex.devframework.common.view;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Fragment基类 使用butterknife框架注入
 */
public abstract class ButterknifeFragment extends Fragment {

    @Override
    public final void onBindView(View rootView) {
        ButterKnife.bind(this, rootView);
    }
}

/*
 * Binds ButterKnife fields in onCreateView, which the base onCreate calls right after
 * setContentView.
 */
package com.quanovex.devframework.common.view;

import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class ButterknifeAppCompatActivity extends AppCompatActivity {
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }
}

/*
 * Base for toolbar screens: onInitView installs the bound toolbar as the action bar, titles it
 * with the app name and shows a chevron back button, and the helpers change the title or hide the
 * back button afterwards.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.presenter.view.BasePresenterViewActivity;

public abstract class BaseToolbarActivity extends BasePresenterViewActivity {

    /**
     * Left package-private because the ButterKnife binding assigns this field directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onInitView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        showBackBtn();
    }

    protected void setToolbarTitle(int resId) {
        getSupportActionBar().setTitle(resId);
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected void showBackBtn() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_36dp);
    }

    protected void closeBackBtn() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}

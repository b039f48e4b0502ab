/*
 * Lets the user pick a cleaning duty person from an expandable list of duty groups and hands the
 * choice back as the activity result. onCreate asks the presenter for the duty list,
 * loadClearDutyList fills the adapter, pull-to-refresh repeats the same request, and tapping a
 * child ends the screen with the chosen duty.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.adapter.DutyGroupAdapter;
import com.quanovex.kmairport.operations.http.args.ClearDutyInfoArg;
import com.quanovex.kmairport.operations.pojo.ClearDuty;
import com.quanovex.kmairport.operations.pojo.ClearTaskInfo;
import com.quanovex.kmairport.operations.pojo.DutyGroup;
import com.quanovex.kmairport.operations.presenter.ClearDutyPresenter;
import com.quanovex.kmairport.operations.presenter.contract.ClearDutyPresenterContract;

import java.util.List;

public class ClearDutyActivity extends BaseToolbarActivity implements ClearDutyPresenterContract.View, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.listView)
    ExpandableListView listView;

    @BindView(R.id.refreshView)
    SwipeRefreshLayout mRefreshView;

    @BindView(R.id.emptyView)
    TextView mEmptyView;

    private ClearDutyPresenterContract.Presenter presenter;

    private DutyGroupAdapter mAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, ClearDutyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("选择保洁值班人员");
        presenter = new ClearDutyPresenter(this, this);
        presenter.loadClearDutyList(new ClearDutyInfoArg.DutySearch());
        mEmptyView.setVisibility(View.GONE);
        // The adapter starts with no data; loadClearDutyList supplies the list later.
        mAdapter = new DutyGroupAdapter(this, null);
        listView.setAdapter(mAdapter);
        listView.setOnChildClickListener(this);
        mRefreshView.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clear_duty;
    }

    @Override
    public void loadClearDutyList(List<DutyGroup> list) {
        mRefreshView.setRefreshing(false);
        if (list == null || list.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.setList(list);
    }

    @Override
    public void loadClearTaskInfoList(List<ClearTaskInfo> clearTaskInfoList) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition indexes the adapter's current list and childPosition the group's data
        // list.
        DutyGroup group = mAdapter.getList().get(groupPosition);
        ClearDuty duty = group.getData().get(childPosition);
        Intent intent = new Intent();
        intent.putExtra("data", duty);
        // The chosen duty goes back under the "data" extra with result code 111; a caller reading
        // the result must use the same key and code.
        setResult(111, intent);
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        presenter.loadClearDutyList(new ClearDutyInfoArg.DutySearch());
    }
}

/*
 * Backs the paged adapter with a List<D> and grows it one page at a time.
 * LinearLayoutManagerOnScrollListener watches scrolling, and near the end of a full list it sets
 * its loading flag and asks the bound LoadMoreHolder to load the page given by getNextPage.
 * addPageList or addPageData then appends the results, advances curPage on success, and turns
 * load-more off when a page comes back empty, null or shorter than pageSize. Loading stays blocked
 * until loadMoreComplete clears the flag.
 */
package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListViewAdapter<D, H extends RecyclerViewHolder<D>> extends RecyclerBaseViewAdapter<List<D>, RecyclerViewHolder<D>> {

    public RecyclerListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getRealItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public D getItemData(int position) {
        // Returns null while empty instead of indexing the list.
        if(isEmpty()) {
            return null;
        }
        return data.get(position);
    }

    public abstract void onBindItemView(H holder, D data, int position);

    @Override
    public void onBindView(RecyclerViewHolder<D> holder, Object data, int position) {
        onBindItemView((H) holder, (D) data, position);
    }

    public final void bindRecyclerViewLoadMore(RecyclerView recyclerView, LoadMoreHolder loadMoreHolder) {
        // Uses the linear listener, so the RecyclerView needs a LinearLayoutManager or a subclass
        // of it.
        bindRecyclerViewLoadMore(recyclerView, loadMoreHolder, new LinearLayoutManagerOnScrollListener());
    }

    public class LinearLayoutManagerOnScrollListener extends RecyclerViewOnScrollListener {
        private RecyclerView.LayoutManager layoutManager;
        private int visibleThreshold = 1;
        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isLoadingMore()) {
                // 如果已经在加载 则跳过
                return;
            }

            RecyclerBaseViewAdapter adapter = (RecyclerBaseViewAdapter) recyclerView.getAdapter();
            // Paging only starts once a full first page is present: with pageSize 5, three items
            // never trigger a load.
            if (adapter.getPageSize() > adapter.getRealItemCount() || adapter.getRealItemCount() == 0) {
                // 如果数据条数，不足以出发加载更多 则跳过
                return;
            }
            layoutManager = recyclerView.getLayoutManager();
            // This cast throws ClassCastException for any other kind of layout manager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = linearLayoutManager.getItemCount();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (loadMoreEnable && !loading) {
                // Example with 10 items plus the footer: totalItemCount is 11, 4 children are
                // visible and the threshold is 1, so 11 - 4 = 7 <= first + 1 holds once the first
                // visible position reaches 6. loading is set before onLoadMore so later scrolls
                // cannot fire again until loadComplete.
                if ((totalItemCount > visibleItemCount) && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loading = true;
                    onLoadMore(adapter);
                }
            }
        }

        @Override
        public void onLoadMore(RecyclerBaseViewAdapter adapter) {
            // Depends on loadMoreHolder having been bound; loading stays true after this call
            // until loadMoreComplete is called.
            adapter.loadMoreHolder.onLoadingMore(adapter, adapter.getNextPage());
        }
    }

    /**
     * Creates an empty ArrayList on the first add if no list was set; otherwise it appends to the
     * same list object that was given to setData.
     */
    private List<D> getDataList() {
        if (this.data == null) {
            this.data = new ArrayList<D>();
        }
        return this.data;
    }

    private final boolean addData(D data) {
        return addData(data, true);
    }

    private final boolean addData(D data, boolean isNotifyData) {
        // A null item counts as the end of the data: load-more is turned off, and returning false
        // keeps curPage from advancing.
        if (data == null) {
            if (autoSwitchLoadMoreEnable && this.recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
                if (isNotifyData) {
                    notifyDataSetChanged();
                }
            }
            return false;
        }
        getDataList().add(data);
        if (isNotifyData) {
            notifyDataSetChanged();
        }
        return true;
    }

    private final boolean addDataList(List<D> dataList) {
        return addDataList(dataList, true);
    }

    private final boolean addDataList(List<D> dataList, boolean isNotifyData) {

        if (dataList == null || dataList.isEmpty()) {
            if (autoSwitchLoadMoreEnable && this.recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
                if (isNotifyData) {
                    notifyDataSetChanged();
                }
            }
            return false;
        }

        // 添加 数据
        getDataList().addAll(dataList);

        // 当数量大于设置的页面大小可加载更多
        if (dataList.size() < pageSize) {
            // Reached when the page is shorter than pageSize: with pageSize 5, a page of 3 is
            // still added, but further loading is disabled.
            if (autoSwitchLoadMoreEnable && this.recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
            }
        }
        if (isNotifyData) {
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 添加单个数据
     *
     * @param data
     * @return
     */
    public boolean addPageData(D data) {
        return addPageData(data, true);
    }

    /***
     * 添加单个数据
     *
     * @param data         数据
     * @param isNotifyData 是否刷新数据
     * @return
     */
    public boolean addPageData(D data, boolean isNotifyData) {
        boolean add = addData(data, isNotifyData);
        // The page counter only advances when something was added, so after a null or empty result
        // getNextPage repeats the same page.
        if (add) {
            curPage++;
        }
        return add;
    }

    /**
     * 添加集合数据
     *
     * @param dataList 添加数据
     * @return
     */
    public boolean addPageList(List<D> dataList) {
        return addPageList(dataList, true);
    }

    /**
     * 添加集合数据
     *
     * @param dataList     添加数据
     * @param isNotifyData 是否刷新数据
     * @return
     */
    public boolean addPageList(List<D> dataList, boolean isNotifyData) {
        boolean add = addDataList(dataList, isNotifyData);
        if (add) {
            curPage++;
        }
        return add;
    }
}

/*
 * Adapts a data object D to a RecyclerView and adds two synthetic rows to the subclass's real
 * items. One is a single placeholder row when there are no items and an EmptyViewHolder is set.
 * The other is a footer one past the last item when the count reaches pageSize and a
 * LoadMoreHolder is bound. Subclasses supply the count, item lookup, holder creation and binding,
 * and the final RecyclerView callbacks route each position to them or to a helper holder. Paging
 * state is shared between curPage here and the loading and loadMoreEnable flags of the bound
 * scroll listener. setData restarts paging and, while auto switching is on, turns load-more on or
 * off to match the new data.
 */
package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class RecyclerBaseViewAdapter<D, H extends RecyclerViewHolder> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /** 空数据提示 指定视图类型*/
    protected final int VIEW_TYPE_EMPTY = -1;
    /** 自动加载 指定视图类型*/
    protected final int VIEW_TYPE_LOAD_MORE = -2;

    /** 每页多少条数据 */
    protected int pageSize = 5;
    /** 当前页 */
    protected int curPage;
    /** 当前Adapter的数据 */
    protected D data;
    /** 是否默认自动切换加载更多数据 */
    protected boolean autoSwitchLoadMoreEnable = true;
    /** 用以处理滚动监听并自动加载数据 */
    protected RecyclerViewOnScrollListener recyclerOnScrollListener;
    /** 显示加载更多的VH */
    protected LoadMoreHolder loadMoreHolder;
    /** 空数据提示 **/
    protected EmptyViewHolder emptyViewHolder;

    protected final Context context;

    public RecyclerBaseViewAdapter(Context context) {
        this.context = context;
        curPage = 1;
    }

    /** 返回 真实数据的数量 */
    public abstract int getRealItemCount();

    /** 根据索引获取数据 */
    public abstract Object getItemData(int position);

    /** 返回视图类型 */
    public int getRealItemViewType(int position){
        return 0;
    };

    /** 返回 Item对应可操作的ViewHolder */
    public abstract H onCreateHolder(Context context, ViewGroup parent, int viewType);

    /** Item数据绑定至Item可操作的ViewHolder */
    public abstract void onBindView(H holder, Object data, int position);

    @Override
    public final int getItemViewType(int position) {
        // Empty is checked first, so while there are no items every position is the placeholder;
        // getItemCount reports one such position only when an EmptyViewHolder is set.
        if (isEmpty()) {
            return VIEW_TYPE_EMPTY;
        } else if (position == getRealItemCount()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        // Real rows get the subclass's type. An override must not return -1 or -2, because
        // onCreateViewHolder would route those rows to the empty or load-more holder.
        return getRealItemViewType(position);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            return emptyViewHolder.onCreateHolder(context, parent);
        } else if (viewType == VIEW_TYPE_LOAD_MORE) {
            return loadMoreHolder.onCreateHolder(context, parent);
        }
        return onCreateHolder(context, parent, viewType);
    }

    @Override
    public final int getItemCount() {
        int realItemCount = getRealItemCount();
        // With pageSize 5 and both helpers set, 0 items give 1 row (the placeholder), 3 items give
        // 3 rows with no footer, and 5 or more items give the count plus 1 for the footer.
        if (realItemCount == 0 && emptyViewHolder != null) {
            return 1;
        } else if (realItemCount != 0 && realItemCount >= pageSize && loadMoreHolder != null) {
            return realItemCount + 1;
        } else {
            return realItemCount;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (isEmpty()) {
            emptyViewHolder.onBindView(holder);
        } else if (position == getRealItemCount()) {
            // The footer holder is told whether more can still load; a load-more holder is only
            // set through bindRecyclerViewLoadMore, which sets this listener at the same time.
            loadMoreHolder.onBindView(holder, recyclerOnScrollListener.getLoadMoreEnable());
        } else {
            Object data = getItemData(position);
            // The row's data and position are stored on the holder before the subclass binds, so
            // the holder carries the row it currently shows.
            holder.itemData = data;
            holder.itemPosition = position;
            onBindView((H)holder, data, position);
        }
    }

    /**
     * 绑定 空数据提示的VH
     * @param emptyViewHolder
     */
    public final void setEmptyViewHolder(EmptyViewHolder emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
    }

    /**
     * 绑定 自动加载更多
     *
     * @param recyclerView
     * @param loadMoreHolder
     * @param recyclerOnScrollListener
     */
    public final void bindRecyclerViewLoadMore(RecyclerView recyclerView, LoadMoreHolder loadMoreHolder, RecyclerViewOnScrollListener recyclerOnScrollListener) {
        this.loadMoreHolder = loadMoreHolder;
        // A listener bound earlier is removed first, so repeated binding on the same RecyclerView
        // never leaves two listeners firing load-more.
        if (this.recyclerOnScrollListener != null) {
            recyclerView.removeOnScrollListener(this.recyclerOnScrollListener);
        }
        this.recyclerOnScrollListener = recyclerOnScrollListener;
        recyclerView.addOnScrollListener(this.recyclerOnScrollListener);
    }

    /** 判断数据是否为空 */
    public final boolean isEmpty() {
        return getRealItemCount() <= 0;
    }

    /** 获取数据 */
    public final D getData() {
        return this.data;
    }

    /**
     * 设置数据
     *
     * @param data 数据实体
     */
    public void setData(D data) {
        setData(data, true);
    }

    /**
     * 设置数据
     *
     * @param data         数据实体
     * @param isNotifyData 是否 刷新数据
     */
    public void setData(D data, boolean isNotifyData) {
        this.data = data;
        // Replacing the data restarts paging at page 1, so getNextPage then yields 2 for non-empty
        // data. With auto switching on, empty data turns load-more off and any data turns it back
        // on.
        curPage = 1;
        if (isEmpty()) {
            if (autoSwitchLoadMoreEnable && this.recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
            }
        } else {
            if (autoSwitchLoadMoreEnable && this.recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(true);
            }
        }
        if (isNotifyData) {
            notifyDataSetChanged();
        }
    }

    /** 获取下一页页码 */
    public final int getNextPage() {
        // Empty data always asks for page 1; otherwise it asks for the page after the last one
        // counted, e.g. curPage 3 gives 4.
        return isEmpty() ? 1 : curPage + 1;
    }

    /** 获取设置的 页面大小 */
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * 设置加载数据时 每页的数据量
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        // pageSize is also the footer threshold in getItemCount, so a smaller page size makes the
        // footer appear with fewer items.
        this.pageSize = pageSize;
    }

    /** 标记数据已加载完成 */
    public void loadMoreComplete() {
        // Clears the listener's loading flag; the list adapter's listener skips every scroll while
        // that flag is set, so no further page is requested until this runs.
        if (recyclerOnScrollListener != null) {
            recyclerOnScrollListener.loadComplete();
        }
    }

    /** 设置是否可以自动加载 */
    public void setLoadMoreEnable(boolean enable) {
        if (recyclerOnScrollListener != null) {
            recyclerOnScrollListener.setLoadMoreEnable(enable);
        }
    }

    /**
     * 设置数据列表中 是否 根据数据数量 自动切换 是否可以加载更多
     * @param autoSwitchLoadMoreEnable 自动切换
     */
    public void setAutoSwitchLoadMoreEnable(boolean autoSwitchLoadMoreEnable) {
        this.autoSwitchLoadMoreEnable = autoSwitchLoadMoreEnable;
    }

    /** 判断是否正在加载更多 */
    public boolean isLoadingMore() {
        boolean isLoading = false;
        // Without a bound listener there is no paging, so this query and getLoadMoreEnable both
        // report false.
        if (null != recyclerOnScrollListener) {
            isLoading = recyclerOnScrollListener.isLoadingMore();
        }
        return isLoading;
    }

    /** 返回是否可以加载更多 */
    public boolean getLoadMoreEnable() {
        boolean loadmoreEnable = false;
        if (null != recyclerOnScrollListener) {
            loadmoreEnable = recyclerOnScrollListener.getLoadMoreEnable();
        }
        return loadmoreEnable;
    }

    /**
     * 简单的自动加载监听
     */
    public abstract class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        /** 控制是否已经触发加载更多 , 防止多次出发*/
        protected boolean loading = false;
        /** 控制是否可以触发加载更多 */
        protected boolean loadMoreEnable = true;

        /** 标记数据已加载完成 */
        public void loadComplete() {
            // Only resets loading; loadMoreEnable keeps its value, so loading that was switched
            // off after a short page stays off.
            loading = false;
        }

        /** 查看是否正在加载更多 */
        public synchronized boolean isLoadingMore() {
            return loading;
        }

        /** 改变 是否允许加载更多 */
        public void setLoadMoreEnable(boolean loadMoreEnable) {
            this.loadMoreEnable = loadMoreEnable;
        }

        /** 获取是否可以 加载更多 */
        public boolean getLoadMoreEnable() {
            return this.loadMoreEnable;
        }

        /**
         * 需要重写的加载更多操作
         *
         * @param adapter 当前RecyclerView 的 Adapter
         */
        public abstract void onLoadMore(RecyclerBaseViewAdapter adapter);

    }

    /** 空提示的 VH */
    public static abstract class EmptyViewHolder<EVH extends RecyclerViewHolder> {

        /**
         * Called from onCreateViewHolder for the empty view type; binding gets no position because
         * there is only ever one placeholder row.
         */
        public abstract EVH onCreateHolder(Context context, ViewGroup parent);

        public abstract void onBindView(EVH holder);
    }

    /** 加载更多时 显示的 VH */
    public static abstract class LoadMoreHolder<MVH extends RecyclerViewHolder> {

        public abstract MVH onCreateHolder(Context context, ViewGroup parent);

        /**
         * loadMoreEnable receives the listener's flag of the same name.
         */
        public abstract void onBindView(MVH holder, boolean loadMoreEnable);

        /** 加载更多触发加载更多时 执行的方法*/
        public abstract void onLoadingMore(RecyclerBaseViewAdapter adapter, int nextPage);
    }
}

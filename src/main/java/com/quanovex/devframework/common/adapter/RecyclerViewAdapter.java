/*
 * Displays a list of D items with two optional extra rows: a single empty-state row when there is
 * no data and an EmptyViewHolder is set, and a trailing load-more row when the data reaches
 * pageSize and a LoadMoreHolder is bound. Data enters through setData, which resets curPage to 1,
 * and through addData and addPage, which append; only addPage advances curPage.
 * bindRecyclerViewLoadMore installs a scroll listener that works with a LinearLayoutManager. When
 * the list nears its end, the listener marks itself loading and calls LoadMoreHolder.onLoadingMore
 * with getNextPage(). The caller must then call loadMoreComplete before another load can start.
 * While autoSwitchLoadMoreEnable is true, setData and addData switch loading more on or off from
 * whether the supplied data is empty.
 */
package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class RecyclerViewAdapter<D, H extends RecyclerViewHolder<D>> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * The two sentinel view types are negative, so any view type a subclass returns from
     * getViewType must differ from -1 and -2.
     */
    private final int VIEW_TYPE_EMPTY = -1;

    private final int VIEW_TYPE_LOAD_MORE = -2;

    protected final Context context;
    /**
     * Stays null until bindRecyclerViewLoadMore runs, so every method that uses it checks for null
     * first.
     */
    private RecyclerViewAdapter<D, H>.RecyclerOnScrollListener recyclerOnScrollListener;
    /**
     * 加载更多组件
     */
    private LoadMoreHolder loadMoreHolder;
    /**
     * 空视图Holder
     */
    private EmptyViewHolder emptyViewHolder;

    /**
     * May be null until data is set or getDataList creates it; setData keeps the caller's list
     * reference itself, so later edits to that list change what the adapter shows.
     */
    List<D> dataList;
    /**
     * Counts pages already loaded: setData sets it to 1 and each successful addPage adds 1, and
     * getNextPage returns one more than this.
     */
    int curPage;
    private boolean autoSwitchLoadMoreEnable = true;
    /**
     * Threshold for the load-more row and the scroll check: both take effect only once the real
     * item count is at least pageSize.
     */
    private int pageSize = 5;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
        curPage = 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        if (position == getRealItemCount()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return getViewType(position);
    }

    /**
     * Called only for data positions; returns 0 unless a subclass overrides it to supply several
     * row layouts.
     */
    public int getViewType(int position) {
        return 0;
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

    public abstract H onCreateHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public final int getItemCount() {
        int resultCount = getRealItemCount();
        if (resultCount == 0 && emptyViewHolder != null) {
            resultCount = 1;
        } else if (resultCount != 0 && resultCount >= pageSize && loadMoreHolder != null) {
            resultCount = resultCount + 1;
        }
        return resultCount;
    }

    /**
     * 不包括空视图以及加载更多按钮
     *
     * @return 实际数据数量
     */
    public final int getRealItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int itemPosition) {
        if (isEmpty()) {
            emptyViewHolder.onBindView(holder);
        } else if (itemPosition == getRealItemCount()) {
            // The listener is non-null here because this row appears only after
            // bindRecyclerViewLoadMore, which sets the holder and the listener together; the
            // footer receives the current enable flag.
            loadMoreHolder.onBindView(holder, recyclerOnScrollListener.getLoadMoreEnable());
        } else {
            D itemData = getItemData(itemPosition);
            holder.itemData = itemData;
            holder.itemPosition = itemPosition;
            onBindView((H) holder, itemData, itemPosition);
        }
    }

    public final boolean isEmpty() {
        return getRealItemCount() <= 0;
    }

    public abstract void onBindView(H holder, D itemData, int itemPosition);

    private List<D> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * 设置空数据状态显示视图
     *
     * @param emptyViewHolder {@link EmptyViewHolder}
     */
    public final void setEmptyViewHolder(EmptyViewHolder emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
    }

    /**
     * 绑定RecyclerView的接口为加载更多添加封装ScrollListener
     *
     * @param recyclerView   RecyclerView
     * @param loadMoreHolder 自定义加载更多View
     */
    public final void bindRecyclerViewLoadMore(RecyclerView recyclerView, LoadMoreHolder loadMoreHolder) {
        this.loadMoreHolder = loadMoreHolder;
        if (recyclerOnScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerOnScrollListener);
        }
        recyclerOnScrollListener = new LinearLayoutManagerOnScrollListener();
        recyclerView.addOnScrollListener(recyclerOnScrollListener);
    }

    /**
     * 获取指定索引数据
     *
     * @param position 要获取的索引
     * @return 指定索引数据
     */
    protected final D getItemData(int position) {
        if (isEmpty()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    /**
     * 获取填充适配器的数据集合，可直接针对集合增删
     *
     * @return 填充的数据集合
     */
    public final List<D> getData() {
        return getDataList();
    }

    /**
     * 重新设置数据
     *
     * @param dataList 要设置的数据集合
     */
    public final void setData(List<D> dataList) {
        setData(dataList, true);
    }

    /**
     * 重新设置数据
     *
     * @param dataList  要设置的数据集合
     * @param doRefresh 是否刷新界面
     */
    public final void setData(List<D> dataList, boolean doRefresh) {
        this.dataList = dataList;
        curPage = 1;
        if (dataList == null || dataList.isEmpty()) {
            if (autoSwitchLoadMoreEnable && recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
            }
        } else {
            if (autoSwitchLoadMoreEnable && recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(true);
            }
        }
        willNotify(doRefresh);
    }

    /**
     * 往当前数据集合中增加一条记录
     *
     * @param data 要增加的记录
     * @return 是否增加成功
     */
    public final boolean addData(D data) {
        return addData(data, true);
    }

    /**
     * 往当前数据集合中增加一条记录
     *
     * @param data      要增加的记录
     * @param doRefresh 是否刷新界面
     * @return 是否增加成功
     */
    public final boolean addData(D data, boolean doRefresh) {
        // A null item is rejected, with no refresh, and the method returns false.
        if (data == null) {
            return false;
        }
        getDataList().add(data);
        willNotify(doRefresh);
        return true;
    }

    /**
     * 往当前数据集合中增加整页集合
     *
     * @param addDataList 要增加的集合
     * @return 是否增加成功
     */
    public final boolean addData(List<D> addDataList) {
        return addData(addDataList, true);
    }

    /**
     * 往当前数据集合中增加整页集合
     *
     * @param addDataList 要增加的集合
     * @return 是否增加成功
     */
    public final boolean addData(List<D> addDataList, boolean doRefresh) {
        if (addDataList != null && !addDataList.isEmpty()) {
            getDataList().addAll(addDataList);
            willNotify(doRefresh);
            return true;

        } else {
            if (autoSwitchLoadMoreEnable && recyclerOnScrollListener != null) {
                recyclerOnScrollListener.setLoadMoreEnable(false);
            }
            return false;
        }
    }

    /**
     * 往当前数据集合中增加一条记录，并判断是否需要全局记录下标
     *
     * @param data 要增加的记录
     * @return 是否增加成功
     */
    public final boolean addPage(D data) {
        return addPage(data, true);
    }

    /**
     * 往当前数据集合中增加一条记录，并判断是否需要全局记录下标
     *
     * @param data      要增加的记录
     * @param doRefresh 是否刷新界面
     * @return 是否增加成功
     */
    public final boolean addPage(D data, boolean doRefresh) {
        boolean addResult = addData(data, doRefresh);
        if (addResult) {
            curPage += 1;
        }
        return addResult;
    }

    /**
     * 往当前数据集合中增加整页集合，并判断是否需要全局记录下标
     *
     * @param addDataList 要增加的集合
     * @return 是否增加成功
     */
    public final boolean addPage(List<D> addDataList) {
        return addPage(addDataList, true);
    }

    /**
     * 往当前数据集合中增加整页集合，并判断是否需要全局记录下标
     *
     * @param addDataList 要增加的集合
     * @return 是否增加成功
     */
    public final boolean addPage(List<D> addDataList, boolean doRefresh) {
        boolean addResult = addData(addDataList, doRefresh);
        if (addResult) {
            curPage += 1;
        }
        return addResult;
    }

    /**
     * 获取下一页的页码
     *
     * @return 要请求的页码
     */
    public final int getNextPage() {
        if (isEmpty()) {
            return 1;
        } else {
            return curPage + 1;
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Runs a full notifyDataSetChanged rather than a ranged update.
     */
    private void willNotify(boolean doRefresh) {
        if (doRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        if (recyclerOnScrollListener != null) {
            recyclerOnScrollListener.loadComplete();
        }
    }

    /**
     * <pre>
     *     desc: 加载更多组件实现
     * </pre>
     */
    public static abstract class LoadMoreHolder<MVH extends RecyclerViewHolder> {

        /**
         * 当RecyclerView滚动至列表底部触发加载更多时回调
         *
         * @param adapter  当前Adapter
         * @param nextPage 接口加载下一页页码
         */
        public abstract void onLoadingMore(RecyclerViewAdapter adapter, int nextPage);

        /**
         * Called by onCreateViewHolder for the load-more view type.
         */
        public abstract MVH onCreateHolder(Context context, ViewGroup parent);

        public abstract void onBindView(MVH holder, boolean loadMoreEnable);

    }

    /**
     * 控制设置加载更多规则
     *
     * @param loadMoreEnable true为开启 false为关闭
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (recyclerOnScrollListener != null) {
            recyclerOnScrollListener.setLoadMoreEnable(loadMoreEnable);
        }
    }

    /**
     * 开启/关闭默认的自动加载更多
     *
     * @param autoSwitchLoadMoreEnable true则默认结合setData/addData来加载更多  false则由外部操作是否处理加载更多 默认为true
     */
    public void setAutoSwitchLoadMoreEnable(boolean autoSwitchLoadMoreEnable) {
        // Setting this to false leaves the load-more state to setLoadMoreEnable alone.
        this.autoSwitchLoadMoreEnable = autoSwitchLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return recyclerOnScrollListener != null && recyclerOnScrollListener.isLoadingMore();
    }

    public boolean getLoadMoreEnable() {
        return recyclerOnScrollListener != null && recyclerOnScrollListener.getLoadMoreEnable();
    }

    /**
     * 空提醒布局控制
     *
     * @param <EVH> 空视图的布局{@link EmptyViewHolder}
     */
    public static abstract class EmptyViewHolder<EVH extends RecyclerViewHolder> {

        public abstract EVH onCreateHolder(Context context, ViewGroup parent);

        public abstract void onBindView(EVH holder);

    }

    /**
     * 自定义ScrollListener，提供加载更多默认检测方式，数据完全加载后结束滑动事件，回调onLoadMore回调，调用loadMoreComplete方法会激活监听
     */
    public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set to true when a load is triggered and cleared only by loadComplete, which blocks
         * repeated triggers.
         */
        protected boolean loading = false;
        /**
         * When false, scrolling never triggers a load, and the footer receives false when it is
         * bound.
         */
        protected boolean loadMoreEnable = true;

        public RecyclerOnScrollListener() {
        }

        /**
         * 加载更多完成或失败时需要调用此方法
         */
        public void loadComplete() {
            loading = false;
        }

        /**
         * 判断是否正在加载
         *
         * @return true:正在加载
         * false:不在加载状态
         */
        public synchronized boolean isLoadingMore() {
            return loading;
        }

        public abstract void onLoadMore(RecyclerViewAdapter adapter);

        public void setLoadMoreEnable(boolean loadMoreEnable) {
            this.loadMoreEnable = loadMoreEnable;
        }

        public boolean getLoadMoreEnable() {
            return loadMoreEnable;
        }
    }

    /**
     * Casts the layout manager to LinearLayoutManager, so the RecyclerView must use that class or
     * a subclass of it, or a ClassCastException is thrown.
     */
    public class LinearLayoutManagerOnScrollListener extends RecyclerOnScrollListener {

        private int visibleThreshold = 1;
        int firstVisibleItem, visibleItemCount, totalItemCount;
        private RecyclerView.LayoutManager layoutManager;

        public LinearLayoutManagerOnScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isLoadingMore()) return;
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) recyclerView.getAdapter();

            // Skips the check whenever the data is shorter than a page; this matches getItemCount,
            // which adds no footer in that case.
            if (adapter.getPageSize() > adapter.getRealItemCount() || adapter.getRealItemCount() == 0) {
                return;
            }
            layoutManager = recyclerView.getLayoutManager();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = linearLayoutManager.getItemCount();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (loadMoreEnable && !loading) {
                // Example: 5 items plus the footer give a total of 6; with 4 views visible and the
                // first visible at 1, 6 - 4 = 2 <= 1 + 1, so a load starts.
                if ((totalItemCount > visibleItemCount) && ((totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold))) {
                    // Set before the callback so scroll events during the load cannot start
                    // another one.
                    loading = true;
                    onLoadMore(adapter);
                }
            }
        }

        @Override
        public void onLoadMore(RecyclerViewAdapter adapter) {
            // Asks the adapter that triggered the scroll for its next page number, then hands it
            // to that adapter's load-more holder.
            adapter.loadMoreHolder.onLoadingMore(adapter, adapter.getNextPage());
        }
    }

}

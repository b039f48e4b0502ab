/*
 * Generic list adapter that turns a List of beans into rows. getView reuses or creates a Wrapper
 * for the item layout, stores the item and its position in it, and passes it to the subclass's
 * convert method to fill in. When the list is null or empty, getCount reports a single row only if
 * showEmptyView is set, and getView draws that row from the custom empty layout or the default
 * one. setList, addList and remove change the held list and can call notifyDataSetChanged. setList
 * and addList also keep a page counter for paged loading.
 */
package com.quanovex.kmairport.operations.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanovex.kmairport.operations.R;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected List<T> list;
    /**
     * Page number of the data held. It is 1 after setList or after the first addList into an empty
     * adapter, and goes up by one for each later non-empty addList.
     */
    private int curPage = 1;

    protected Context context;
    private int layoutId;

    private boolean showEmptyView = false;
    private int emptyViewResource;
    /**
     * 设置空View
     * @param emptyViewResId 空View
     */
    public void setEmptyView(int emptyViewResId ) {
        // This only picks the layout. The empty row appears only after setShowEmptyView(true),
        // because getCount otherwise returns 0 for an empty list. A value of 0 selects the default
        // recyclerview_empty layout.
        this.emptyViewResource = emptyViewResId;
    }

    /**
     * 构造
     * @param context    上下文
     * @param layoutId   item的布局样式
     * @param list
     */
    public CommonAdapter(Context context, int layoutId, List<T> list) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * listData 空判断
     * @return
     */
    @Override
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * 绑定adapter个数，设置给listView的adapter的count为空的话，显示空布局
     * @return
     */
    @Override
    public int getCount() {
        if (isEmpty()) {
            // An empty list gives exactly one row, which getView draws as the empty layout, and
            // only when showEmptyView is on.
            return isShowEmptyView()? 1 : 0;
        }
        return list.size();
    }

    @Override
    public T getItem(int index) {
        if (isEmpty()) {
            return null;
        }
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index; // 这里我们返回position即可
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isEmpty()) {
            if(emptyViewResource != 0) {
                return LayoutInflater.from(context).inflate(emptyViewResource, parent, false);
            }else {
                return LayoutInflater.from(context).inflate(R.layout.recyclerview_empty, parent, false);
            }
        }
        // A recycled empty-layout row has no tag, so get returns null for it, and a new item view
        // is inflated instead.
        Wrapper<T> holder = Wrapper.get(context, convertView, layoutId, parent);
        if (null == holder) {
            holder = Wrapper.get(context, null, layoutId, parent);
        }
        holder.setData(getItem(position));
        holder.setPosition(position);
        holder.getView().setTag(holder);
        convert(holder, holder.getData());
        return holder.getView();

    }

    /**
     * 设置list，覆盖原有数据
     * @param list          数据
     * @param isNotify      是否通知刷新UI
     */
    public final void setList(List<T> list, boolean isNotify) {
        this.list = list;
        curPage = 1;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     * @param list          数据
     * @param isNotify      是否通知刷新UI
     */
    public final void addList(List<T> list, boolean isNotify) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // Into an empty adapter the incoming list object itself is kept, so later addList and
        // remove calls change the caller's list. Example: setList(page1) then addList(page2) gives
        // curPage 2 and getNextPage 3.
        if (isEmpty()) {
            this.list = list;
            curPage = 1;
        } else {
            this.list.addAll(list);
            curPage++;
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移除一个数据
     * @param position 第几项数据
     * @param isNotify 是否通知刷新UI
     */
    public final void remove(int position, boolean isNotify) {
        // A position at or beyond the size is ignored and nothing is notified.
        if (null == list || list.isEmpty() || list.size() <= position) {
            return;
        }
        list.remove(position);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 需要重写这个方法，为每个item进行设值
     * @param holder
     * @param t      java bean
     */
    public abstract void convert(Wrapper<T> holder, T t);

    /**
     * 获得当前页码(根据页码获得当前的列表数据)
     * @return 当前页码
     */
    public final int getCurPage() {
        return curPage;
    }

    /**
     * 获得下一页的页码
     * @return 下一页的页码
     */
    public final int getNextPage() {
        // An empty adapter always asks for page 1, whatever curPage holds.
        return isEmpty() ? 1 : (curPage + 1);
    }

    /**
     * 获得listView的数据
     * @return 列表数据
     */
    public final List<T> getList() {
        return list;
    }
    /**
     * 是否显示空页面
     * @return
     */
    public final boolean isShowEmptyView() {
        return showEmptyView;
    }
    /**
     * 设置是否显示空页面
     * @param  showEmptyView  true:显示 false 不显示
     */
    public final void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }
}

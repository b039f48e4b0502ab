/*
 * Feeds an expandable list with duty groups as header rows and each group's ClearDuty entries as
 * child rows. The list field is the only data source: counts, items and row text are all read from
 * it by position. Replacing it through setList makes the view redraw. Rows are inflated once and
 * then recycled, with a small holder object kept in each view's tag so the text views are not
 * looked up again on every bind.
 */
package com.quanovex.kmairport.operations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.pojo.ClearDuty;
import com.quanovex.kmairport.operations.pojo.DutyGroup;

import java.util.List;

public class DutyGroupAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<DutyGroup> list;

    public DutyGroupAdapter(Context context, List<DutyGroup> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Swaps in the new list and tells the expandable view to refresh; changing the list returned
     * by getList does not refresh anything unless notifyDataSetChanged is called.
     */
    public void setList(List<DutyGroup> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<DutyGroup> getList() {
        return list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be built before any data arrives.
        return list == null? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ClearDuty> dutyList = list.get(groupPosition).getData();
        // A group whose data list is null shows no children.
        return dutyList == null? 0 : dutyList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the list is replaced or reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and given a
        // holder; otherwise the holder stored in the recycled row's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            // Child rows carry two text views, text for the post name and text1 for the post user,
            // and both are cached in the holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text);
            holder.tvTitle1 = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Child text comes from the group's data list at this child position: post name,
        // then post user.
        ClearDuty duty = list.get(groupPosition).getData().get(childPosition);
        holder.tvTitle.setText(duty.getPostName());
        holder.tvTitle1.setText(duty.getPostUser());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder {
        TextView tvTitle;
        TextView tvTitle1;
    }
}

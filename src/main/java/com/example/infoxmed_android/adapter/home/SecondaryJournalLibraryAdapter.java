/*
 * Shows journal subcategories in an expandable list. Each SubListBean is a group titled by its
 * key, and its value list supplies the children. Each child shows a second-level category name
 * with its journal count. Tapping a child's title passes that entry's id to the registered
 * listener. setSubList swaps in a new list and refreshes the whole view.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.CategoryGroupListBean;

import java.util.List;

public class SecondaryJournalLibraryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CategoryGroupListBean.DataBean.SubListBean> subList;
    private LayoutInflater mInflater;

    public SecondaryJournalLibraryAdapter(Context context, List<CategoryGroupListBean.DataBean.SubListBean> subList) {
        this.context = context;
        this.subList = subList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list the adapter reads from, then asks the list view to rebuild its groups and
     * children.
     */
    public void setSubList(List<CategoryGroupListBean.DataBean.SubListBean> subList) {
        this.subList = subList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return subList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children is the size of the group's value list, so an empty list gives a
        // group with no children.
        return subList.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever setSubList swaps the data, so they are
        // not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        HodlerViewFather father;
        if (convertView == null) {
            father = new HodlerViewFather();
            convertView = mInflater.inflate(R.layout.journal_library_father_layout, parent, false);
            father.title = convertView.findViewById(R.id.title);
            convertView.setTag(father);
        } else {
            father = (HodlerViewFather) convertView.getTag();
        }
        father.title.setText(subList.get(position).getKey());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.journal_library_child_layout, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.mView =  convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // 最后一个子项不显示分隔线
        if(childPosition+1 == this.subList.get(groupPosition).getValue().size()){
            holder.mView.setVisibility(View.GONE);
        } else {
            holder.mView.setVisibility(View.VISIBLE);
        }
        // The title shows the category name followed by its count, for example "Cardiology (12)".
        holder.title.setText(this.subList.get(groupPosition).getValue().get(childPosition).getSecondCategory() + " (" + this.subList.get(groupPosition).getValue().get(childPosition).getJournalCount() + ")");
        // The listener set here replaces the one from the view's previous bind. It captures this
        // bind's group and child positions to look up the id when tapped.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.OnListener(subList.get(groupPosition).getValue().get(childPosition).getId());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable, so taps are handled only by the title's own
        // click listener set in getChildView.
        return false;
    }

    private class HolderView {
        TextView title;
        View mView;
    }

    private class HodlerViewFather {
        TextView title;
    }

    private SecondaryJournalLibraryAdapter.onListener listener;

    public interface onListener {
        void OnListener(int id);
    }

    public void setListener(SecondaryJournalLibraryAdapter.onListener listener) {
        this.listener = listener;
    }
}

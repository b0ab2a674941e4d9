/*
 * Feeds an ExpandableListView two levels from one list. Each day record is a group whose header
 * shows its date, and its document list supplies the children. Child rows are filled by
 * LiteratureAdapter.bind, so they look like the rows of the literature list. Ids are plain
 * positions and are declared unstable.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.bean.DownloadRecordsBean;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

/**
 * Download records: a header per day, the documents of that day below it. A document row opens
 * the document.
 */
public class DownloadRecordAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Held as passed and read directly by getGroupCount, so it must not be null.
     */
    private List<DownloadRecordsBean.DataBean> mData;

    public DownloadRecordAdapter(Activity activity, List<DownloadRecordsBean.DataBean> data) {
        this.activity = activity;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day with a null list counts as zero children, so its header still shows.
        List<LiteratureBean.DataBean> list = mData.get(groupPosition).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView asks for this with positions the list view takes from getChildrenCount.
        return mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first document of every day has id 0.
        // hasStableIds returning false allows this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused and only its text reset. The layout's root must be a
        // TextView for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_download_record_group, parent, false);
        }
        ((TextView) convertView).setText(mData.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full by LiteratureAdapter.bind, so no value from its
        // previous document remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_literature, parent, false);
        }
        LiteratureBean.DataBean bean = (LiteratureBean.DataBean) getChild(groupPosition, childPosition);
        LiteratureAdapter.bind(convertView, bean);
        // A fresh listener replaces the one from the row's previous use, so a recycled row opens
        // its current document.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is passed as text; for example, id 42 is sent as "42".
                bundle.putString("id", String.valueOf(bean.getId()));
                IntentUtils.getIntents().Intent(activity, LiteratureActivity.class, bundle);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every document row take clicks.
        return true;
    }
}

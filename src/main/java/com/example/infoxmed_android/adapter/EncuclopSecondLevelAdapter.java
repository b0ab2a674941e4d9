/*
 * Fills the shared tool-list row with a disease's name and summary. setData2 swaps in a new list
 * and addData appends a further page, both through ToolListAdapter, which then redraws every row;
 * taps do nothing because onItemClick is not overridden.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DiseaseListBean;

import java.util.List;

/**
 * The diseases of the chosen category, with their summaries.
 */
public class EncuclopSecondLevelAdapter extends ToolListAdapter<DiseaseListBean.DataBean> {

    public EncuclopSecondLevelAdapter(Activity activity, List<DiseaseListBean.DataBean> list) {
        super(activity, list, R.layout.item_tool_list);
    }

    public void setData2(List<DiseaseListBean.DataBean> list) {
        setList(list);
    }

    /**
     * Calls addAll on the list the adapter already holds, so the list given to the constructor or
     * to setData2 must allow adding.
     */
    public void addData(List<DiseaseListBean.DataBean> list) {
        addList(list);
    }

    @Override
    protected void bind(BaseViewHolder holder, DiseaseListBean.DataBean item, int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_content, item.getSummary());
    }
}

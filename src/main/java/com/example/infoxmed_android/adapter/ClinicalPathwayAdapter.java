/*
 * Shows each article's title with its publish time and opens ClinicalPathwayDetailsActivity on a
 * tap. setContent and addData1 pass to the base setList and addList, one call for a first page and
 * the other for later pages.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ClinicalPathwayDetailsActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

/**
 * Research-progress (or clinical-trial) articles; a tap opens the article.
 */
public class ClinicalPathwayAdapter extends ToolListAdapter<ResearchProgressListBean.DataBean> {

    public ClinicalPathwayAdapter(Activity activity, List<ResearchProgressListBean.DataBean> list) {
        super(activity, list, R.layout.item_tool_list);
    }

    public void setContent(List<ResearchProgressListBean.DataBean> list) {
        setList(list);
    }

    public void addData1(List<ResearchProgressListBean.DataBean> list) {
        addList(list);
    }

    @Override
    protected void bind(BaseViewHolder holder, ResearchProgressListBean.DataBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getPublishTime());
    }

    @Override
    protected void onItemClick(ResearchProgressListBean.DataBean item, int position) {
        Bundle bundle = new Bundle();
        // The whole item is carried under "data", not just an id. This compiles only because the
        // bean type is Serializable.
        bundle.putSerializable("data", item);
        IntentUtils.getIntents().Intent(mContext, ClinicalPathwayDetailsActivity.class, bundle);
    }
}

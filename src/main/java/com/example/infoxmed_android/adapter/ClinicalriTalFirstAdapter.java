/*
 * Labels each category with its name and trial count. A tap opens ResearchSeachActivity with the
 * category's id under "firstLevelId" and its name under "title". Unlike the sibling adapters, the
 * constructor takes the list before the activity.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ResearchSeachActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ClinicTestFisrtLevelBean;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

/**
 * The clinical-trial categories; a tap lists the trials of that category.
 */
public class ClinicalriTalFirstAdapter extends ToolListAdapter<ClinicTestFisrtLevelBean.DataBean> {

    public ClinicalriTalFirstAdapter(List<ClinicTestFisrtLevelBean.DataBean> list, Activity activity) {
        super(activity, list, R.layout.item_tool_tab);
    }

    @Override
    protected void bind(BaseViewHolder holder, ClinicTestFisrtLevelBean.DataBean item, int position) {
        // Full-width brackets wrap the count. For example, a category X with 12 trials shows
        // "X（12）".
        holder.setText(R.id.tv_title, item.getName() + "（" + item.getTrialCount() + "）");
    }

    @Override
    protected void onItemClick(ClinicTestFisrtLevelBean.DataBean item, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("firstLevelId", item.getId());
        bundle.putString("title", item.getName());
        IntentUtils.getIntents().Intent(mContext, ResearchSeachActivity.class, bundle);
    }
}

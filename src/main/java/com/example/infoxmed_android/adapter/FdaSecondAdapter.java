/*
 * Shows each application record with a title of type, number and product number, and a second line
 * of strength, form, company and marketing status. A tap puts the drug name under "title" and the
 * whole record as a Serializable under "data", then starts FdaSecondaryActivity.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.FdaSecondaryActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.FdaSecondBean;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

/**
 * The FDA application records of one drug; a tap opens the record.
 */
public class FdaSecondAdapter extends ToolListAdapter<FdaSecondBean.DataBean> {

    public FdaSecondAdapter(Activity activity, List<FdaSecondBean.DataBean> list) {
        super(activity, list, R.layout.item_tool_list);
    }

    @Override
    protected void bind(BaseViewHolder holder, FdaSecondBean.DataBean item, int position) {
        // Values are joined as they are, so a null field shows as the text "null". For example,
        // type N, number 012345 and product 001 give "N 012345 / 001".
        holder.setText(R.id.tv_title, item.getApplType() + " " + item.getApplNo() + " / " + item.getProductNo());
        holder.setText(R.id.tv_content, item.getStrength() + " " + item.getForm() + "  " + item.getCompany() + "  " + item.getMarketingStatus());
    }

    @Override
    protected void onItemClick(FdaSecondBean.DataBean item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getDrugName());
        bundle.putSerializable("data", item);
        IntentUtils.getIntents().Intent(mContext, FdaSecondaryActivity.class, bundle);
    }
}

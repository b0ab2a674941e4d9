/*
 * Binds a numbered list of popular guidelines, showing each one's rank, English title and Chinese
 * title, and opens its detail screen on tap.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.GuidelineTopBean;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SpzUtils;

/**
 * 热门指南
 */
public class GuidelineTopAdapter extends BaseAdapter<GuidelineTopBean.DataBean> {

    public GuidelineTopAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);

    }

    @Override
    public void bind(BaseViewHolder holder, final GuidelineTopBean.DataBean itemData, int position) {
        // Rank is the adapter position plus one, so the first row reads 1.
        holder.setText(R.id.number,""+(position+1));
        holder.setText(R.id.tv_title,itemData.getTitleEn());
        holder.setText(R.id.tv_sub_title,itemData.getTitleCn());

       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A true result from NoDoubleClick.check(500) ends the tap here, before navigation
               // and the report.
               if (NoDoubleClick.check(500)){
                   return;
               }
               Bundle bundle = new Bundle();
               bundle.putInt("guide_id",itemData.getId());
               IntentUtils.getIntents().Intent(mContext, GuideDetailsActivity.class,bundle);
               // After GuideDetailsActivity is started with the id as guide_id, the tap is
               // reported with the type code "4", the guideline id and the stored user id.
               DotUtile.requestRetrofit("4", itemData.getId(),SpzUtils.getStringsUserId());
           }
       });
    }

}

/*
 * Binds one literature record per list row on the shared BaseAdapter, filling title, author,
 * source journal, DOI, PMID, impact factor, publication type, keywords and publication time into
 * fixed text views. The title turns a half-transparent blue once the record is marked clicked.
 * Optional fields are hidden when their value is null, blank or zero, and the time is cut down
 * before display.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.graphics.Color;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.utile.DateUtils;

public class AIPrefectureAdapter extends BaseAdapter<LiteratureBean.DataBean> {

    public AIPrefectureAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);

    }

    @Override
    public void bind(BaseViewHolder holder, LiteratureBean.DataBean datas, int position) {
        // Every text view first gets the title, so a field skipped below shows this item's text
        // and not the text left from a recycled row. The time is hidden when absent.
        holder.setText(R.id.tv_title, datas.getDocTitle());
        holder.setText(R.id.tv_sbtitle, datas.getDocTitle());
        holder.setText(R.id.tv_doo, datas.getDocTitle());
        holder.setText(R.id.tv_journal, datas.getDocTitle());
        holder.setText(R.id.tv_info, datas.getDocTitle());
        holder.setText(R.id.tv_pmid, datas.getDocTitle());
        holder.setText(R.id.tv_type, datas.getDocTitle());
        holder.setText(R.id.tv_keywords, datas.getDocTitle());
        holder.setText(R.id.tv_time, datas.getDocTitle());


        // The colour is set in both branches because rows are recycled; without the else branch a
        // reused row would keep the clicked colour.
        if (datas.isClick()){
            holder.setTextColor(R.id.tv_title, Color.parseColor("#804B639F"));
        }else{
            holder.setTextColor(R.id.tv_title, getContext().getResources().getColor(R.color.color_000000));
        }

        // Null is tested before trim, so a missing type never throws; the label is shown only when
        // something other than whitespace remains.
        if (datas.getDocPublishType()==null||datas.getDocPublishType().trim().isEmpty()){
            holder.setVisibility(R.id.tv_type,false);
        }else {
            holder.setText(R.id.tv_type, "文献类型：" + (datas.getDocPublishType().trim().isEmpty() ? "----" : datas.getDocPublishType()));
            holder.setVisibility(R.id.tv_type,true);
        }

        if (datas.getDocKeywords()==null||datas.getDocKeywords().trim().isEmpty()){
            holder.setVisibility(R.id.tv_keywords,false);
        }else {
            holder.setText(R.id.tv_keywords, "关键词：" + (datas.getDocKeywords().trim().isEmpty() ? "----" : datas.getDocKeywords()));
            holder.setVisibility(R.id.tv_keywords,true);
        }

        if (datas.getDocAuthor()==null||datas.getDocAuthor().trim().isEmpty()){
            holder.setVisibility(R.id.tv_sbtitle,false);
        }else {
            holder.setText(R.id.tv_sbtitle, "作者：" + datas.getDocAuthor());
            holder.setVisibility(R.id.tv_sbtitle,true);
        }
        holder.setText(R.id.tv_journal,"来源期刊：" + datas.getDocSourceJournal());
        holder.setText(R.id.tv_doo,"DOI："+datas.getDocDoi());
        holder.setText(R.id.tv_pmid,"PMID："+datas.getPmid());

        if (datas.getDocIf()!=0){
            holder.setText(R.id.tv_info,"IF："+datas.getDocIf());
            holder.setVisibility(R.id.tv_info,true);
        }else {
            holder.setVisibility(R.id.tv_info,false);
        }
        String docPublishTime = datas.getDocPublishTime();
        if (docPublishTime!=null && !docPublishTime.isEmpty()){
            holder.setVisibility(R.id.tv_time,true);
            // A value of the form yyyy-MM-ddTHH:mm:ss keeps only the part before the T, that is
            // its yyyy-MM-dd part.
            if (docPublishTime.contains("T")){
                holder.setText(R.id.tv_time,"发表时间：" + docPublishTime.substring(0, docPublishTime.indexOf("T")));
            }else {
                // Any other value loses its last three characters before DateUtils.times2 formats
                // it, so a 13-character string reaches it as its first 10; a value shorter than
                // three characters makes substring throw.
                docPublishTime = docPublishTime.substring(0, docPublishTime.length() - 3);
                holder.setText(R.id.tv_time,"发表时间：" + DateUtils.times2(docPublishTime));
            }
        }else {
            holder.setVisibility(R.id.tv_time,false);
        }
    }

}

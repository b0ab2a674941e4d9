/*
 * Fills one hospital row with cover image, name, nature and property, address or distance, grade
 * badge, doctor count and a ranking view. The name prefers its search-highlight variant rendered
 * as HTML. Badges are gradient backgrounds with rounded corners built on each bind; the grade
 * badge colour follows the grade, while the doctor-count badge always gets the same green-to-blue
 * gradient.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.HospitalBean;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.SearchHighlightUtile;
import com.example.infoxmed_android.weight.home.HospitalRankingView;

import org.apache.commons.lang3.StringUtils;

/**
 * 医院查找列表适配器
 */
public class HospitalAdapter extends BaseAdapter<HospitalBean.DataBean> {

    /**
     * Assigned only when a row has a grade, so between binds it keeps the drawable of the last
     * graded row.
     */
    private GradientDrawable gradientDrawable;

    public HospitalAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);

    }

    @Override
    public void bind(BaseViewHolder holder, final HospitalBean.DataBean itemData, int position) {
        String highLightHospital = itemData.getHighLightHospital();
        String cover = itemData.getCover();
        String grade = itemData.getGrade();
        int index = itemData.getIndex();


        // A blank cover loads a fixed default hospital picture instead.
        if (StringUtils.isNotBlank(cover)){
            GlideUtils.loadImage(mContext, cover, holder.getView(R.id.iv_picture));
        }else {
            GlideUtils.loadImage(mContext, "https://img.media-host.example/%E9%BB%98%E8%AE%A4%E5%8C%BB%E9%99%A2%E5%9B%BE%E7%89%87.jpeg", holder.getView(R.id.iv_picture));

        }
        TextView name = holder.getView(R.id.tv_name);

        name.setText(StringUtils.isNotBlank(highLightHospital) ? Html.fromHtml(SearchHighlightUtile.modifyTextWithColor(highLightHospital)) : itemData.getHospital());
        // Nature and property are joined by one space.
        holder.setText(R.id.tv_type,itemData.getXingzhi()+" "+itemData.getProperty());
        holder.setText(R.id.tv_address,"地址："+itemData.getAddress());
        holder.setText(R.id.tv_grade,grade);
        holder.setText(R.id.tv_doctorCount,"医生："+itemData.getDoctorCount()+"位");

        // Distance and address share the space: a non-zero distance shows in place of the address,
        // and 0 hides the distance and shows the address. Below 1 the value turns into metres, so
        // 0.5 shows "500.0m".
        if (0 != itemData.getDistance()) {
            double distance = itemData.getDistance();
            if (distance < 1) {
                holder.setText(R.id.juli, (distance * 1000) + "m");
            } else {
                holder.setText(R.id.juli, itemData.getDistance() + "km");
            }
            holder.setVisibility(R.id.juli,true);
            holder.setVisibility(R.id.tv_address,false);
        }else {
            holder.setVisibility(R.id.juli,false);
            holder.setVisibility(R.id.tv_address,true);

        }

        if (StringUtils.isNotBlank(grade)) {

            // A grade equal to 三甲 gets red-to-yellow, every other non-blank grade blue; a blank
            // grade hides the badge and leaves the field as it was.
            if ("三甲".equals(grade)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF657A, 0xFFFFCC66});
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF206BED, 0xFFA4D7FF});
            }
            holder.setVisibility(R.id.tv_grade,true);
            holder.setText(R.id.tv_grade, itemData.getGrade());
        } else {
            holder.setVisibility(R.id.tv_grade,false);
        }
        // no grade drawable exists yet when the first bound hospital has no grade
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
            // setBackground is API 16 and up; older versions take setBackgroundDrawable with the
            // same drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                holder.getView(R.id.tv_grade).setBackground(layerDrawable);
            } else {
                holder.getView(R.id.tv_grade).setBackgroundDrawable(layerDrawable);
            }
        }
        // This local shadows the field, so building the doctor-count badge never changes the grade
        // drawable.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF51E1B0, 0xFF85C2FF});
        gradientDrawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        if (Build.VERSION.SDK_INT >= 16) {
            holder.getView(R.id.tv_doctorCount).setBackground(drawable);
        } else {
            holder.getView(R.id.tv_doctorCount).setBackgroundDrawable(drawable);
        }

        FrameLayout hospital_index = holder.getView(R.id.hospital_index);
        // Cleared before adding because each bind creates a fresh ranking view, and a recycled row
        // would otherwise hold several.
        hospital_index.removeAllViews();
        hospital_index.addView(new HospitalRankingView(getContext(),index));
    }
}

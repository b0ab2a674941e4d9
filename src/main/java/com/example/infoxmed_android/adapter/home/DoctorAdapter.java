/*
 * Fills one doctor row with avatar, name, department, hospital, job title, specialty summary, a
 * coloured hospital-grade badge, a ranking view and an optional distance, then makes the row open
 * the doctor's detail screen. Name, department and hospital prefer their search-highlight
 * variants, rendered as HTML after SearchHighlightUtile.modifyTextWithColor, and fall back to the
 * plain fields when those are blank. Each bind rewrites or toggles every view it touches, so
 * recycled rows carry nothing over from earlier data.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.DoctorDetailsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SearchHighlightUtile;
import com.example.infoxmed_android.weight.home.HospitalRankingView;

import org.apache.commons.lang3.StringUtils;

/**
 * 医生查找列表适配器
 */
public class DoctorAdapter extends BaseAdapter<DoctorBean.DataBean> {

    /**
     * Rebuilt on every bind that has a grade, so it only refers to the badge of the most recently
     * bound graded row.
     */
    private GradientDrawable gradientDrawable;

    public DoctorAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);

    }

    @Override
    public void bind(BaseViewHolder holder, final DoctorBean.DataBean itemData, int position) {


        // A blank avatar falls back to a fixed default head image, so the image view always gets
        // something to load.
        GlideUtils.loadImage(getContext(), StringUtils.isNotBlank(itemData.getAvatar()) ? itemData.getAvatar() : "https://img.media-host.example/icon_doctor_head.png", holder.getView(R.id.head));
        String grade = itemData.getGrade();
        String highLightName = itemData.getHighLightName();
        String highLightHospital = itemData.getHighLightHospital();
        String highLightSecondCategory = itemData.getHighLightSecondCategory();
        TextView name = holder.getView(R.id.name);
        TextView category = holder.getView(R.id.category);
        TextView hospital = holder.getView(R.id.hospital);

        name.setText(StringUtils.isNotBlank(highLightName) ? Html.fromHtml(SearchHighlightUtile.modifyTextWithColor(highLightName)) : itemData.getName());
        category.setText(StringUtils.isNotBlank(highLightSecondCategory) ? Html.fromHtml(SearchHighlightUtile.modifyTextWithColor(highLightSecondCategory)) : itemData.getSecondCategory());
        hospital.setText(StringUtils.isNotBlank(highLightHospital) ? Html.fromHtml(SearchHighlightUtile.modifyTextWithColor(highLightHospital)) : itemData.getHospital());

        // The job title carries its own " | " separator, so a row with no title shows no stray
        // bar.
        holder.setText(R.id.title, StringUtils.isNotBlank(itemData.getJobTitle()) ? itemData.getJobTitle() + " | " : "");
        holder.setText(R.id.introduction, StringUtils.isNotBlank(itemData.getSummary()) ? "擅长：" + itemData.getSummary() : "暂无擅长");

        if (StringUtils.isNotBlank(grade)) {
            // A grade equal to 三甲 gets a red-to-yellow gradient; every other non-blank grade gets
            // a blue one.
            if ("三甲".equals(grade)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF657A, 0xFFFFCC66});
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF206BED, 0xFFA4D7FF});
            }
            gradientDrawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
            // setBackground exists from API 16; older devices use setBackgroundDrawable with the
            // same layered drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                holder.getView(R.id.type).setBackground(layerDrawable);
            } else {
                holder.getView(R.id.type).setBackgroundDrawable(layerDrawable);
            }
            holder.setVisibility(R.id.type,true);
            holder.setText(R.id.type, itemData.getGrade());
        } else {
            holder.setVisibility(R.id.type,false);
        }
        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.hospital_index);
        // A new ranking view is added on each bind, so the old one is cleared first or recycled
        // rows would stack them.
        frameLayout.removeAllViews();
        frameLayout.addView(new HospitalRankingView(getContext(),itemData.getIndex()));
        if (0 != itemData.getDistance()) {
            double distance = itemData.getDistance();
            // Distances below 1 are shown in metres as a double, so 0.5 becomes "500.0m"; from 1
            // up the raw value gets "km", as in "2.5km". Exactly 0 hides the label.
            if (distance < 1) {
                holder.setText(R.id.tv_juli, (distance * 1000) + "m");
            } else {
                holder.setText(R.id.tv_juli, itemData.getDistance() + "km");
            }
            holder.setVisibility(R.id.tv_juli,true);
        }else {
            holder.setVisibility(R.id.tv_juli,false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from NoDoubleClick.check(500) ends the tap here, before navigation
                // and logging.
                if (NoDoubleClick.check(500)){
                    return;
                }
                Bundle bundle = new Bundle();
                // The id goes over as a string under doctorId; after the screen is started, the
                // same id is logged with the event code A$002$003.
                bundle.putString("doctorId", String.valueOf(itemData.getId()));
                IntentUtils.getIntents().Intent(mContext, DoctorDetailsActivity.class, bundle);
                DotUtile.addUserUA(mContext, "A$002$003", String.valueOf(itemData.getId()));
            }
        });
    }
}

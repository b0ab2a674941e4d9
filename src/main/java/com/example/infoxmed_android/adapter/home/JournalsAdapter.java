/*
 * Binds one PeriodicalBean.DataBean into a journal row. The row shows the cover image, the full
 * and short names, and the impact factor. Tag, ISSN and eISSN lines carry labels and are blanked
 * when empty. The row also shows the total article count summed from yearsCount. A "newly
 * published" badge appears only when updateCount names yesterday's date.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.utile.GlideUtils;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;

public class JournalsAdapter extends BaseAdapter<PeriodicalBean.DataBean> {
    private Context mContext;

    public JournalsAdapter(Context context, int itemLayoutRes, Object type) {
        super(context, itemLayoutRes, type);
        this.mContext = context;
    }

    @Override
    public void bind(BaseViewHolder viewHolder, PeriodicalBean.DataBean itemData, int position) {
        GlideUtils.loadRoundCircleImagethere(mContext,itemData.getCover(), viewHolder.getView(R.id.iv_id));

        viewHolder.setText(R.id.tv_title,itemData.getFullName());
        viewHolder.setText(R.id.tv_subtitle,itemData.getShortName());
        // The impact factor is formatted to one decimal place, so 3.456 shows as "IF：3.5".
        viewHolder.setText(R.id.tv_if,"IF："+String.format("%.1f",itemData.getImportFactor()));
        // A null or empty tag value shows an empty string rather than a bare "领域：" label.
        viewHolder.setText(R.id.tv_field,itemData.getTags() == null || itemData.getTags().isEmpty() ? "":"领域："+itemData.getTags());
        viewHolder.setText(R.id.tv_issn, itemData.getIssn().isEmpty() ? "":"ISSN："+itemData.getIssn());
        viewHolder.setText(R.id.tv_eissn,itemData.getEissn().isEmpty() ? "":"eISSN："+itemData.getEissn());
        // yearsCount is space-separated "year:count" pairs whose counts are summed, e.g. "2021:10
        // 2022:5" gives 15, and an empty value 0. A pair without ':' or a non-numeric count throws here.
        viewHolder.setText(R.id.tv_num,"文献数量："+ Arrays.stream(itemData.getYearsCount().split(" ")).filter(o -> !o.isEmpty()).mapToInt(o -> Integer.valueOf(o.split(":")[1])).sum());
        if(itemData.getUpdateCount() == null || itemData.getUpdateCount().isEmpty() ){
            // A missing or empty updateCount keeps the badge hidden.
            viewHolder.setVisibility(R.id.upData_number,false);
        } else {
            // 先隐藏，只有昨天有更新时才显示，避免复用的视图残留旧内容
            viewHolder.setVisibility(R.id.upData_number,false);
            // updateCount is expected as an ISO date and a count joined by ':', parsed by
            // LocalDate.parse as yyyy-MM-dd. Any value that does not split into exactly two parts
            // leaves the badge hidden.
            String[] split = itemData.getUpdateCount().split(":");
            if(split.length == 2){
                String dateString = split[0];
                String valueString = split[1];
                if(!dateString.isEmpty() && !valueString.isEmpty()){
                    try {
                        LocalDate targetDate = LocalDate.parse(dateString); // 将日期字符串解析为 LocalDate 对象

                        // Yesterday is computed from the device's current date in its default time
                        // zone, so the same data can show the badge on one day and not the next.
                        LocalDate yesterday = LocalDate.now().minusDays(1); // 获取昨天的日期

                        if (targetDate.equals(yesterday)) {
                            // 目标日期是昨天的日期
                            viewHolder.setText(R.id.upData_number,"新发表"+Integer.parseInt(valueString)+"篇");
                            viewHolder.setVisibility(R.id.upData_number,true);
                        }

                    } catch (DateTimeParseException e) {
                        // 处理日期解析异常
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        // 处理数值转换异常
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Shows hospital rankings in an expandable list with one group per HospitalRankingListBean, headed
 * by its title. Each group has a single child, and getChildView builds that child's grid at bind
 * time. The grid lays the bean's list entries out three to a row in equal-width cells, and a short
 * last row is filled with blank cells. Each entry string is split at its first '#' into a title
 * part and a rank part. The bean's picture is loaded into every filled cell.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.HospitalRankingListBean;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.LogUtil;

import java.util.List;

/**
 * The adapter reads the list passed to the constructor directly, so later changes to that list
 * show up on the next bind.
 */
public class HospitalRankingAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HospitalRankingListBean> hospitalRankingListBeans;
    private LayoutInflater mInflater;

    public HospitalRankingAdapter(Context context, List<HospitalRankingListBean> hospitalRankingListBeans) {
        this.context = context;
        this.hospitalRankingListBeans = hospitalRankingListBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return hospitalRankingListBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the whole grid of its entries is one child view, not
        // one child per entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are the group positions, see getGroupId.
        return true;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        HodlerViewFather father;
        // Header views are recycled through convertView, and the holder kept in the tag avoids
        // repeated findViewById calls.
        if (convertView == null) {
            father = new HodlerViewFather();
            convertView = mInflater.inflate(R.layout.item_hospital_ranking_father, parent, false);
            father.name = convertView.findViewById(R.id.name);
            convertView.setTag(father);
        } else {
            father = (HodlerViewFather) convertView.getTag();
        }
        father.name.setText(hospitalRankingListBeans.get(position).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.item_hospital_ranking_child, parent, false);
            holder.containerLayout = convertView.findViewById(R.id.container_layout);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // 清空 containerLayout 中的所有子视图
        holder.containerLayout.removeAllViews();
        // The rows removed just above came from whichever group this recycled view showed before,
        // so the grid is rebuilt from this group's list alone. An empty list gives zero rows and
        // an empty container.
        List<String> list = hospitalRankingListBeans.get(groupPosition).getList();
        int numChildren = list.size();
        // 补齐为 3 的倍数，最后一行不足的位置用空白格占位
        int remainder = numChildren % 3;
        if (remainder != 0) {
            // For example, 7 entries give remainder 1, so numChildren becomes 9, giving three rows
            // whose last two cells stay blank.
            numChildren += 3 - remainder;
        }
        // 计算行数，每行 3 个格子
        int numRows = (int) Math.ceil(numChildren / 3.0);
        // 给每一行动态添加格子
        for (int j = 0; j < numRows; j++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
            int start = j * 3;
            // Because of the padding, each row covers indices start to start + 2. For example, row
            // 2 covers indices 6, 7 and 8.
            int end = Math.min(start + 3, numChildren);
            for (int k = start; k < end; k++) {
                // The cell is inflated without a parent, so the root layout params from its XML
                // are dropped. The weighted params set below replace them.
                View childConvertView =  LayoutInflater.from(context).inflate(R.layout.item_hospital_ranking_childs, null);
                //ImageView图像
                ImageView iv_pic = childConvertView.findViewById(R.id.iv_pic);
                //Tv_title标题
                TextView tv_title = childConvertView.findViewById(R.id.tv_title);
                //Tv_number排名
                TextView tv_number = childConvertView.findViewById(R.id.tv_number);
                // Indices past the real list are placeholder cells. They keep the layout's default
                // content but still take a third of the row, so the columns stay aligned.
                if (k < list.size()) {
                    GlideUtils.loadImage(context, hospitalRankingListBeans.get(groupPosition).getPic(), iv_pic);
                    String inputString = list.get(k);
                    LogUtil.d("HospitalRankingAdapter",inputString);
                    // Only the first '#' splits the entry. For "A#3", the rank shows "No.3" and
                    // the title shows "A3". An entry without '#' leaves both texts as the layout
                    // defines them.
                    int index = inputString.indexOf("#");
                    if (index != -1) {
                        String beforeHashTag = inputString.substring(0, index);
                        String afterHashTag = inputString.substring(index + 1);
                        tv_number.setText("No."+afterHashTag);
                        tv_title.setText(beforeHashTag+afterHashTag);
                    } else {
                        System.out.println("字符串中没有 # 号");
                    }
                }
                // Zero width with weight 1 shares the row width equally among its three cells.
                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                childConvertView.setLayoutParams(cellLayoutParams);
                // 设置 cell 四边距
                int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
                childConvertView.setPadding(padding, padding, padding, padding);
                ll.addView(childConvertView);
            }
            holder.containerLayout.addView(ll);
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 1L;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class HolderView {
        LinearLayout containerLayout;
    }

    private class HodlerViewFather {
        TextView name;
    }
}

/*
 * Drop-down that shows one titled chip group per Filter and turns the chosen options into a filter
 * string for the listener. Choices are read from each SearchAgeBean's isClick flag in the caller's
 * own Filter list, and nothing here clears them on dismiss, so they carry over between openings.
 * showPopupWindow rebuilds every group before showing. Reset clears every flag and rebuilds while
 * the pop-up stays open. Confirm dismisses first and then reports getFilter's result.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.SearchSortAdapter;
import com.example.infoxmed_android.bean.Filter;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.weight.AutoLineFeedLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down with one chip group per Filter. "确定" reports the chosen options as one filter string,
 * "@@AND$$field$$value1,value2" per group with a choice (empty when nothing is chosen); "重置"
 * clears the choices. The choices live in the Filter options themselves.
 */
public class SearchSortPopupWindow extends PopupWindow {
    private Context mContext;
    private List<Filter> mFilterList;
    private LinearLayout mGroups;
    /**
     * Null until setListener is called; until then confirm only dismisses.
     */
    private onListener listener;

    public interface onListener {
        void OnListener(String filter);
    }

    public SearchSortPopupWindow(Context context, List<Filter> filterList) {
        super(context);
        mContext = context;
        mFilterList = filterList;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_search_sort, null);
        mGroups = view.findViewById(R.id.lin_groups);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable together with outside-touchable lets a tap outside the content close the
        // pop-up.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option of every group is unflagged, then the groups are rebuilt so no chip
                // keeps its highlight.
                for (Filter filter : mFilterList) {
                    for (SearchAgeBean item : filter.getList()) {
                        item.setClick(false);
                    }
                }
                showGroups();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the pop-up is already closed by the time the listener
                // runs.
                dismiss();
                if (listener != null) {
                    listener.OnListener(getFilter(mFilterList));
                }
            }
        });
    }

    /**
     * The filter string of the chosen options.
     */
    private static String getFilter(List<Filter> filterList) {
        StringBuilder filter = new StringBuilder();
        // Groups with no flagged option add nothing. For example, field year with 2023 and 2024
        // flagged and field type with none gives "@@AND$$year$$2023,2024".
        for (Filter group : filterList) {
            List<String> values = new ArrayList<>();
            for (SearchAgeBean item : group.getList()) {
                if (item.isClick()) {
                    values.add(item.getValue());
                }
            }
            if (!values.isEmpty()) {
                // Every group's part starts with "@@AND$$", including the first, so the result is
                // either empty or begins with that prefix.
                filter.append("@@AND$$").append(group.getField()).append("$$").append(String.join(",", values));
            }
        }
        return filter.toString();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Groups are built on each show, so a dictionary that arrived after construction shows too.
     */
    public void showPopupWindow(TextView anchor) {
        showGroups();
        showAsDropDown(anchor);
    }

    private void showGroups() {
        // Old group views are removed so that repeated shows and resets do not stack duplicate
        // groups.
        mGroups.removeAllViews();
        for (Filter filter : mFilterList) {
            View group = LayoutInflater.from(mContext).inflate(R.layout.item_search_sort_group, mGroups, false);
            ((TextView) group.findViewById(R.id.tv_name)).setText(filter.getName());
            RecyclerView options = group.findViewById(R.id.rv_options);
            options.setLayoutManager(new AutoLineFeedLayoutManager());
            // Each adapter gets the Filter's own option objects, the same ones that getFilter and
            // reset read.
            options.setAdapter(new SearchSortAdapter(mContext, filter.isMultipleChoice(), filter.getList()));
            mGroups.addView(group);
        }
    }
}

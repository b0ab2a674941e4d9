/*
 * Search-history panel: a flow-laid-out list of past queries, a delete icon and a no-history
 * label. The host pushes the list through setHistoryData, which switches between showing the list
 * with the icon and showing the empty label. Item taps and delete taps are passed on through the
 * two listener interfaces.
 */
package com.example.infoxmed_android.weight.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.SearchResultAdapter;
import com.example.infoxmed_android.weight.FlowLayoutManager;

import java.util.List;

public class HistorySearchView extends LinearLayout {
    private ImageView deleteIcon;
    private RecyclerView recyclerView;
    private TextView noHistoryTextView;
    private HistorySearchItemClickListener itemClickListener;
    private HistorySearchDeleteClickListener deleteClickListener;
    private SearchResultAdapter searchResultAdapter;

    public HistorySearchView(Context context) {
        super(context);
        init(context);
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistorySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 加载XML布局
        LayoutInflater.from(context).inflate(R.layout.history_search_view, this, true);

        // 获取布局中的控件
        deleteIcon = findViewById(R.id.deleteIcon);
        recyclerView = findViewById(R.id.recyclerView);
        noHistoryTextView = findViewById(R.id.noHistoryTextView);

        // 设置自定义的LayoutManager
        recyclerView.setLayoutManager(new FlowLayoutManager());

        // 设置自定义的Adapter
        searchResultAdapter = new SearchResultAdapter(getContext(), null);
        recyclerView.setAdapter(searchResultAdapter);

        // 设置点击事件相关逻辑
        searchResultAdapter.setListener(new SearchResultAdapter.onListener() {
            @Override
            public void OnListener(String item) {
                // 处理点击事件
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });

        // Hidden until setHistoryData gets a non-empty list. INVISIBLE keeps the icon's space in
        // the layout, unlike GONE.
        deleteIcon.setVisibility(View.INVISIBLE);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told first, and the view then switches to the empty state itself.
                // The adapter's items are not cleared here; the next setHistoryData call replaces
                // them.
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick();
                }

                // 隐藏RecyclerView和删除图标，显示无历史记录的TextView
                recyclerView.setVisibility(GONE);
                noHistoryTextView.setVisibility(VISIBLE);
                deleteIcon.setVisibility(View.INVISIBLE);
            }
        });
    }

    // 设置历史搜索数据的方法
    public void setHistoryData(List<String> historyData) {

        // 设置数据并根据数据是否为空来显示相应的视图
        searchResultAdapter.setmDatas(historyData);
        // historyData must not be null, because isEmpty is called on it after it is handed to the
        // adapter.
        if (historyData.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noHistoryTextView.setVisibility(VISIBLE);
            deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noHistoryTextView.setVisibility(GONE);
            deleteIcon.setVisibility(VISIBLE);
        }
    }

    // 设置item点击事件的接口
    public interface HistorySearchItemClickListener {
        void onItemClick(String item);
    }

    public void setOnHistorySearchItemClickListener(HistorySearchItemClickListener listener) {
        itemClickListener = listener;
    }

    // 设置删除点击事件的接口
    public interface HistorySearchDeleteClickListener {
        void onDeleteClick();
    }

    public void setOnHistorySearchDeleteClickListener(HistorySearchDeleteClickListener listener) {
        deleteClickListener = listener;
    }
}

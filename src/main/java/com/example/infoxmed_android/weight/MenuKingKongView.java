package com.example.infoxmed_android.weight;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.JumpUtil;

import java.util.List;

/**
 * The "king-kong" menu: a grid of icon entries, four to a row. A tap follows the entry's
 * androidUrl through JumpUtil.
 */
public class MenuKingKongView extends RecyclerView {
    private static final int SPAN_COUNT = 4;

    public MenuKingKongView(Context context, List<HomeCustomMenuBean.DataBean> data) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setNestedScrollingEnabled(false);
        BaseAdapter<HomeCustomMenuBean.DataBean> adapter = new BaseAdapter<HomeCustomMenuBean.DataBean>(context, R.layout.item_menu_king_kong, null) {
            @Override
            public void bind(BaseViewHolder holder, HomeCustomMenuBean.DataBean item, int position) {
                holder.setText(R.id.tv_menu_name, item.getTitle());
                GlideUtils.loadImage(getContext(), item.getIcon(), holder.getView(R.id.iv_menu_icon));
                // Set here, after BaseAdapter's own item listener, so a host Context that listens
                // to item clicks does not take the menu's taps.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.mNewJump(getContext(), item.getAndroidUrl());
                    }
                });
            }
        };
        adapter.refreshAdapter(data);
        setAdapter(adapter);
    }
}

package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * Search history words as chips; a tap reports the word.
 */
public class SearchResultAdapter extends BaseAdapter<String> {
    private onListener listener;

    public SearchResultAdapter(Context context, Object type) {
        super(context, R.layout.item_type_chip, type);
    }

    public void setmDatas(List<String> data) {
        refreshAdapter(data);
    }

    @Override
    public void bind(BaseViewHolder holder, final String itemData, int position) {
        holder.setText(R.id.tv_title, itemData);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnListener(itemData);
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(String item);
    }
}

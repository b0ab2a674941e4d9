/*
 * Binds each figure's image and title into a row inflated from item_chart and forwards taps
 * through an optional listener. The data list is held as passed, so the row count follows that
 * list, and a null list gives zero rows. Each figure's image is loaded through GlideUtils with the
 * activity given at construction.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.utile.GlideUtils;

import java.util.List;

/**
 * The figures of a document as a strip of thumbnails; a tap reports the figure's position.
 */
public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ViewHolder> {

    private Activity activity;
    /**
     * May be null; getItemCount treats null as empty.
     */
    private List<ChartBean.DataBean> mData;

    public ChartAdapter(Activity activity, List<ChartBean.DataBean> data) {
        this.activity = activity;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GlideUtils.loadRoundCircleImagethere(activity, mData.get(position).getUrl(), holder.image);
        holder.title.setText(mData.get(position).getTitle());
        // A new click listener is set on every bind. It reads holder.getAdapterPosition() at tap
        // time rather than the bound position, so the index follows rows moved since binding. For
        // a row already removed it yields RecyclerView.NO_POSITION, -1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called do nothing.
                if (listener != null) {
                    listener.OnListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The image and title views are looked up once per inflated row and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_chart);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Null until setListener is called, and checked on every tap.
     */
    private onListener listener;

    public interface onListener {
        void OnListener(int position);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

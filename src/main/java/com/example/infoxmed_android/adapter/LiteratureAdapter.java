/*
 * Binds LiteratureBean items into the item_literature layout. The field filling lives in the
 * static bind, so other lists can reuse it without creating this adapter. Each bound row gets a
 * click listener that passes its current adapter position to the single listener set through
 * setListener; with no listener, taps are ignored. The data list is held as given, and a null list
 * shows no rows.
 */
package com.example.infoxmed_android.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.LiteratureBean;

import java.util.List;

/**
 * Document rows (title, authors, source); a row already opened has its title tinted. A tap
 * reports the row's position.
 */
public class LiteratureAdapter extends RecyclerView.Adapter<LiteratureAdapter.ViewHolder> {

    private FragmentActivity activity;
    private List<LiteratureBean.DataBean> mData;

    public LiteratureAdapter(FragmentActivity activity, List<LiteratureBean.DataBean> data) {
        this.activity = activity;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_literature, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder.itemView, mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the holder's position when the tap happens instead of using the bound
                    // position, so a row that moved after binding reports where it is now.
                    listener.OnListener(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Fills an item_literature row; the download records list uses the same row.
     */
    public static void bind(View row, LiteratureBean.DataBean bean) {
        TextView title = row.findViewById(R.id.tv_title);
        title.setText(bean.getDocTitle());
        // An opened row gets the same 4B639F hue with alpha 0x80, so its title is paler than the
        // black used for unopened rows.
        title.setTextColor(bean.isClick() ? Color.parseColor("#804B639F") : Color.BLACK);
        ((TextView) row.findViewById(R.id.tv_author)).setText(bean.getDocAuthor());
        // Keeps only the text before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss
        // becomes just yyyy-MM-dd. A null time gives an empty string, and a time with no "T" is
        // kept whole.
        String time = bean.getDocPublishTime() == null ? "" : bean.getDocPublishTime().split("T")[0];
        ((TextView) row.findViewById(R.id.tv_journal)).setText(bean.getDocSourceJournal() + "  " + time);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private onListener listener;

    public interface onListener {
        void OnListener(int position);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

/*
 * Inflates item_public_bounced for each string and stores its tv_title in the ViewHodel, so
 * binding only sets the text and a click listener. The list is held as given, and a null list
 * shows no rows. A tap passes the holder's current adapter position to the listener set through
 * setListener, or is ignored when none is set.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

import java.util.List;

/**
 * One line of text per option in a pop-up list; a tap reports the option's position.
 */
public class PublicBouncedAdapter extends RecyclerView.Adapter<PublicBouncedAdapter.ViewHodel> {

    private Context mContext;
    private List<String> mList;
    private onListener listener;

    public PublicBouncedAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_public_bounced, parent, false);
        return new ViewHodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodel holder, int position) {
        // Each bind sets a new click listener, which replaces the one left from the holder's
        // earlier row.
        holder.tv_title.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at tap time, so it matches the row's current place in
                    // the list even if the row moved after binding.
                    listener.OnListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }

    static class ViewHodel extends RecyclerView.ViewHolder {
        TextView tv_title;

        ViewHodel(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}

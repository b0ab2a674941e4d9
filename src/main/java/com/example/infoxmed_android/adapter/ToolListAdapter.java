package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * The lists of the medical tools: one row layout per list, a subclass fills a row and says what a
 * tap on it does.
 */
public abstract class ToolListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected List<T> mList;
    private final int layoutId;

    protected ToolListAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        this.layoutId = layoutId;
    }

    protected abstract void bind(BaseViewHolder holder, T item, int position);

    protected void onItemClick(T item, int position) {
    }

    /**
     * Shows list instead of the rows shown so far.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends list (a further page) to the rows shown.
     */
    public void addList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Shows one page of a paged list: page 1 replaces the rows, a later page is appended. Returns
     * whether a further page may follow (this one was full).
     */
    public boolean showPage(List<T> list, int pageNum, int pageSize) {
        if (pageNum == 1) {
            setList(list);
        } else {
            addList(list);
        }
        return list.size() == pageSize;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        bind(holder, mList.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < mList.size()) {
                    onItemClick(mList.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}

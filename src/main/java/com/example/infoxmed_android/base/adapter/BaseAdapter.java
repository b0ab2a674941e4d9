/*
 * Generic RecyclerView adapter that keeps its rows in one owned list, inflates the same layout for
 * every row and leaves filling each row to the subclass's bind. The refreshAdapter overloads,
 * removeItem and clearAdaper change the list and send the matching notify call, so RecyclerView
 * redraws or animates just what changed. Each bind first wires whole-row click and long-click
 * listeners and then calls bind, and subclasses call setOnItemViewClickListener from bind for
 * child views. Every callback also receives mType, so one listener can serve several adapters.
 */
package com.example.infoxmed_android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    protected int mItemLayoutRes;
    protected LayoutInflater mLayoutInflater;
    private BaseViewHolder.OnItemClickListener<T> mOnItemClickListener;
    private BaseViewHolder.OnItemViewClickListener<T> mOnItemViewClickListener;
    /**
     * Opaque tag given at construction and handed back unchanged in every click callback; the
     * adapter itself never inspects it.
     */
    protected Object mType;

    public BaseAdapter(Context context, int itemLayoutRes, Object type) {
        this.mContext = context;
        this.mItemLayoutRes = itemLayoutRes;
        this.mType = type;
        // Created once and never reassigned, so getDataList hands out this live list; callers who
        // change it directly must send their own notify call.
        this.mDataList = new ArrayList<>();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemViewClickListener(BaseViewHolder.OnItemViewClickListener<T> onItemViewClickListener) {
        this.mOnItemViewClickListener = onItemViewClickListener;
    }

    /**
     * True replaces everything and redraws all rows; false appends a page and animates only the
     * new rows, e.g. 10 rows plus 5 gives notifyItemRangeInserted(10, 5). An empty page on append
     * shows a toast and notifies nothing. The list must not be null in either branch.
     */
    public void refreshAdapter(List<T> list, boolean isClearAndAdd) {
        if (isClearAndAdd) {
            this.mDataList.clear();
            this.mDataList.addAll(list);
            notifyDataSetChanged();
            return;
        }
        int size = list.size();
        if (size == 0) {
            ToastUtils.show("暂无更多");
            return;
        }
        int positionStart = this.mDataList.size();
        this.mDataList.addAll(list);
        notifyItemRangeInserted(positionStart, size);
    }

    /**
     * Null leaves the rows untouched, while an empty list clears them.
     */
    public void refreshAdapter(List<T> list) {
        if (list == null) {
            return;
        }
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Position must be 0 to size-1, or List.remove throws IndexOutOfBoundsException before any
     * notify is sent.
     */
    public void removeItem(int position) {
        this.mDataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clearAdaper() {
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    public boolean isNonEmpty() {
        return !this.mDataList.isEmpty();
    }

    public List<T> getDataList() {
        return this.mDataList;
    }

    /**
     * Only redraws the row, for an item that was changed in place.
     */
    public void refreshAdapter(int position) {
        notifyItemChanged(position);
    }

    public T getItemDataByPosition(int position) {
        return this.mDataList.get(position);
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new BaseViewHolder(this.mLayoutInflater.inflate(this.mItemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        T itemData = this.mDataList.get(position);
        // Row listeners go on before bind, so a subclass can still replace them inside bind.
        setOnItemClickListener(viewHolder, itemData, position);
        bind(viewHolder, itemData, position);
    }

    public abstract void bind(BaseViewHolder holder, T t, int position);

    /**
     * Listeners capture the item from this bind and report the row's current position, which
     * stays right after removeItem shifts the rows below. A Context that implements
     * OnItemClickListener overrides any setter value on every bind.
     */
    protected void setOnItemClickListener(final BaseViewHolder viewHolder, final T itemData, final int position) {
        if (this.mContext instanceof BaseViewHolder.OnItemClickListener) {
            this.mOnItemClickListener = (BaseViewHolder.OnItemClickListener) this.mContext;
        }
        if (this.mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAdapter.this.mOnItemClickListener.onItemClick(viewHolder, viewHolder.getAdapterPosition(), itemData, BaseAdapter.this.mType);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BaseAdapter.this.mOnItemClickListener.onItemLongClick(viewHolder, viewHolder.getAdapterPosition(), itemData, BaseAdapter.this.mType);
                    // Returning true consumes the long press, so a plain click does not also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Called by subclasses from bind for a child view; as with rows, a Context implementing
     * OnItemViewClickListener replaces the setter value, and callbacks get the child view and the
     * holder's current position, which is -1 (NO_POSITION) while the row is being removed.
     */
    protected void setOnItemViewClickListener(final BaseViewHolder viewHolder, View view, final T itemData, final int position) {
        if (this.mContext instanceof BaseViewHolder.OnItemViewClickListener) {
            this.mOnItemViewClickListener = (BaseViewHolder.OnItemViewClickListener) this.mContext;
        }
        if (this.mOnItemViewClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAdapter.this.mOnItemViewClickListener.onItemViewClick(viewHolder, v, viewHolder.getAdapterPosition(), itemData, BaseAdapter.this.mType);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BaseAdapter.this.mOnItemViewClickListener.onItemViewLongClick(viewHolder, v, viewHolder.getAdapterPosition(), itemData, BaseAdapter.this.mType);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }
}

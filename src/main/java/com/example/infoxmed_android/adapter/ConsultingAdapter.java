package com.example.infoxmed_android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ConsultingBean;

import java.util.List;

/**
 * The news list with a footer row after the last item: "加载中…" while more pages may come,
 * "没有更多了" once a page came back empty (the fade tips, after which no page is asked for).
 */
public class ConsultingAdapter extends ToolListAdapter<ConsultingBean.DataBean> {
    private static final int TYPE_FOOTER = 1;
    private boolean fadeTips = false;
    private onListener listener;

    public ConsultingAdapter(FragmentActivity activity, List<ConsultingBean.DataBean> list) {
        super(activity, list, R.layout.item_tool_list);
    }

    public void setData1(List<ConsultingBean.DataBean> list) {
        fadeTips = false;
        setList(list);
    }

    /**
     * Appends a further page; hasMore false (with no page) marks the end of the list.
     */
    public void updateList(List<ConsultingBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            mList.addAll(newDatas);
        }
        fadeTips = !hasMore;
        notifyDataSetChanged();
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * The position of the footer, i.e. the number of news items.
     */
    public int getRealLastPosition() {
        return mList.size();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position, ConsultingBean.DataBean bean);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tool_tab, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (position == mList.size()) {
            holder.setText(R.id.tv_title, fadeTips ? "没有更多了" : "加载中…");
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void bind(BaseViewHolder holder, ConsultingBean.DataBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getSource() + "  " + item.getPublishTime());
    }

    @Override
    protected void onItemClick(ConsultingBean.DataBean item, int position) {
        if (listener != null) {
            listener.OnListener(position, item);
        }
    }
}

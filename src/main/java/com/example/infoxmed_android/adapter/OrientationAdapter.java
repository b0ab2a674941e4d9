/*
 * Draws each OrientationBean as a chip whose text colour and background follow its isSele flag:
 * white on the selected background, grey on the plain one. Neither the tap nor this adapter
 * changes that flag. The listener only receives the position, and the chip changes look only after
 * the caller updates the beans and passes the list back.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.OrientationBean;

import java.util.List;

/**
 * Orientation chips (which field a search looks in). A tap reports its position; the caller marks
 * the selection and hands the list back through setOrientationData.
 */
public class OrientationAdapter extends BaseAdapter<OrientationBean> {

    private onListener listener;

    public OrientationAdapter(Context context, List<OrientationBean> list) {
        // Passes null as the third BaseAdapter argument and loads the list at once, so rows show
        // without a separate setOrientationData call.
        super(context, R.layout.item_orientation, null);
        refreshAdapter(list);
    }

    public void setOrientationData(List<OrientationBean> list) {
        refreshAdapter(list);
    }

    @Override
    public void bind(BaseViewHolder holder, OrientationBean bean, final int position) {
        TextView title = holder.getView(R.id.tv_title);
        title.setText(bean.getTitle());
        title.setTextColor(getContext().getColor(bean.isSele() ? R.color.color_FFFFFF : R.color.color_666666));
        title.setBackgroundResource(bean.isSele() ? R.drawable.home_condition_true : R.drawable.home_condition_false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the position that was captured when this row was bound.
                    listener.OnListener(position);
                }
            }
        });
    }

    public interface onListener {
        void OnListener(int position);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

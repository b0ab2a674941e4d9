/*
 * Binds each form row from an InformationBean and, through PositionAdapter, makes the whole row
 * report its position to the listener given to setListener. The list passed to the constructor is
 * assigned directly as the adapter's data, not copied.
 */
package com.example.infoxmed_android.adapter;


import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.InformationBean;

import java.util.List;

/**
 * The rows of the certification form: title, and what was entered or else the hint in grey.
 */
public class InformationAdapter extends PositionAdapter<InformationBean> {

    public InformationAdapter(FragmentActivity context, List<InformationBean> list) {
        super(context, R.layout.item_information);
        mDataList = list;
    }

    @Override
    public void bind(BaseViewHolder holder, InformationBean bean, int position) {
        // Null or empty content counts as not entered, so the row shows the hint in grey. Entered
        // text is shown in black.
        boolean empty = bean.getContent() == null || bean.getContent().isEmpty();
        holder.setText(R.id.tv_information_title, bean.getTitle());
        holder.setText(R.id.tv_information_content, empty ? bean.getHint() : bean.getContent());
        holder.setTextColor(R.id.tv_information_content, mContext.getColor(empty ? R.color.color_666666 : R.color.color_000000));
        clickable(holder, position);
    }

    public void setListener(onListener listener) {
        listen(listener);
    }

    public interface onListener extends AnsweAdapter.onListener {
    }
}

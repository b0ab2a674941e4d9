/*
 * Binds each option string with a letter prefix and gives the option at mSelect a different
 * background. setSelect redraws every row after moving the mark.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

/**
 * The options of one question, lettered A, B, C…; the picked one is highlighted.
 */
public class AnsweAdapter extends PositionAdapter<String> {
    /**
     * -1 matches no position, so no option is marked until setSelect is called.
     */
    private int mSelect = -1;

    public AnsweAdapter(Context context) {
        super(context, R.layout.item_answer);
    }

    public void setSelect(int select) {
        mSelect = select;
        notifyDataSetChanged();
    }

    @Override
    public void bind(BaseViewHolder holder, String option, int position) {
        // The letter is 'A' plus the position. For example, position 2 gives 'C', so the row reads
        // "C. " followed by the option.
        holder.setText(R.id.tv_answer, (char) ('A' + position) + ". " + option);
        holder.getView(R.id.tv_answer).setBackgroundResource(position == mSelect ? R.drawable.lassification_true_shape : R.drawable.send_register_shape);
        clickable(holder, position);
    }

    public void setListener(onListener listener) {
        listen(listener);
    }

    public interface onListener {
        void OnListener(int position);
    }
}

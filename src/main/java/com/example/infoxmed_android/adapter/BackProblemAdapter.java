/*
 * Numbers each question from 1 and styles its cell from two inputs: the question's own select
 * value and the adapter's zero-based mShow position, which setShow updates before redrawing every
 * cell.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.QuickExerciseBean;

import java.util.List;

/**
 * The answer sheet: one number per question, filled when answered, framed when it is the one shown.
 */
public class BackProblemAdapter extends PositionAdapter<QuickExerciseBean.Data> {
    private int mShow;

    public BackProblemAdapter(Context context, List<QuickExerciseBean.Data> list, int show) {
        super(context, R.layout.item_back_problem);
        mDataList = list;
        mShow = show;
    }

    public void setShow(int show) {
        mShow = show;
        notifyDataSetChanged();
    }

    @Override
    public void bind(BaseViewHolder holder, QuickExerciseBean.Data data, int position) {
        // A select of 0 or more means an option was picked; a negative value means unanswered.
        boolean answered = data.getSelect() >= 0;
        holder.setText(R.id.tv_number, String.valueOf(position + 1));
        holder.setTextColor(R.id.tv_number, mContext.getColor(answered ? R.color.color_FFFFFF : R.color.color_000000));
        // An answered cell keeps the filled background even when it is the shown one, so the frame
        // appears only on unanswered cells. For example, with mShow 3 and question 3 unanswered,
        // cell "4" has black text on the frame.
        holder.getView(R.id.tv_number).setBackgroundResource(answered ? R.drawable.lassification_true_shape
                : position == mShow ? R.drawable.bottom_select_num_shape : R.drawable.send_register_shape);
        clickable(holder, position);
    }

    public void setListener(AnsweAdapter.onListener listener) {
        listen(listener);
    }
}

/*
 * Shows a bottom sheet of question numbers in a six-column grid and reports the user's choice
 * through OnCDialogCalback. Tapping a cell calls onSwitchover with its position, marks it in the
 * adapter and dismisses. The shut-down, close and submit texts are forwarded to onShutDown or
 * onSubmit. The constructor must find the views before wiring listeners and filling the grid,
 * since both use the fields that lookup sets, and isShow is read during that lookup, so it is
 * assigned first.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.AnsweAdapter;
import com.example.infoxmed_android.adapter.BackProblemAdapter;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.bean.QuickExerciseBean;

import java.util.List;

public class BackProblemDialog extends BaseDialog implements View.OnClickListener {
    private List<QuickExerciseBean.Data> quickExerciseOptionsBean;
    RecyclerView recyclview;
    TextView tvShutDown, tvSubmit;
    private TextView tvClose;
    boolean isShow = false;
    int showPotion;
    Context mContext;

    /**
     * showPotion is handed to the adapter as its starting position, and isShow true swaps the
     * bottom bar (rl) for the close text.
     */
    public BackProblemDialog(Context context, List<QuickExerciseBean.Data> quickExerciseOptionsBean, boolean isShow, int showPotion) {
        super(context);
        mContext = context;
        this.quickExerciseOptionsBean = quickExerciseOptionsBean;
        this.isShow = isShow;
        this.showPotion = showPotion;
        findViewById();
        setListener();
        setDate();
    }

    private void setDate() {
        BackProblemAdapter answeAdapter = new BackProblemAdapter(mContext, quickExerciseOptionsBean, showPotion);
        recyclview.setAdapter(answeAdapter);
        answeAdapter.setListener(new AnsweAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Without a callback the tap does nothing: the cell is not marked and the sheet
                // stays open.
                if (onDialogCalback != null) {
                    onDialogCalback.onSwitchover(position);
                    // The adapter is marked after the callback runs and before the sheet closes,
                    // so the callback sees the old marked cell still set.
                    answeAdapter.setShow(position);
                    dismiss();
                }
            }
        });
    }

    private void findViewById() {
        recyclview = mDialog.findViewById(R.id.recyclview);
        tvShutDown = mDialog.findViewById(R.id.tv_shut_down);
        tvSubmit = mDialog.findViewById(R.id.tv_submit);
        tvClose = mDialog.findViewById(R.id.tv_close);
        RelativeLayout rl = mDialog.findViewById(R.id.rl);
        // Six columns, so position 7 lands in the second row, second column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        recyclview.setLayoutManager(gridLayoutManager);
        // When isShow is false the layout's own visibility for tvClose and rl is kept.
        if (isShow) {
            tvClose.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        tvShutDown.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setOnCDialogCalback(OnCDialogCalback onDialogCalback) {
        this.onDialogCalback = onDialogCalback;
    }

    /**
     * Null until setOnCDialogCalback is called; every use checks for null first.
     */
    OnCDialogCalback onDialogCalback;

    /**
     * onShutDown and onSubmit receive this dialog so the caller can dismiss it; onSwitchover
     * receives only the grid position.
     */
    public interface OnCDialogCalback {
        void onShutDown(BackProblemDialog dialog);

        void onSubmit(BackProblemDialog dialog);

        void onSwitchover(int position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.backproblem_layout;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // tvShutDown maps to onShutDown, and tvClose and tvSubmit map to onSubmit. Neither dismisses
        // here, so the callback decides whether the sheet closes.
        if (v == tvShutDown) {
            if (onDialogCalback != null) {
                onDialogCalback.onShutDown(this);
            }
        } else if (v == tvClose || v == tvSubmit) {
            if (onDialogCalback != null) {
                onDialogCalback.onSubmit(this);
            }
        }
    }
}

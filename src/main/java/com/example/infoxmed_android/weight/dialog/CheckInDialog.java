/*
 * Shows a centered daily check-in dialog that posts the finish-daily-task request through
 * MyPresenterImpl and reacts to the reply in success. If the first six entries of the week status
 * are all signed, the reward text is set to 15积分 before the user taps. A reply with code 0 stores
 * task_sign as 1, closes this dialog, opens SignSuccessDialog with the reward text and then
 * notifies OnListener.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.TaskStatusBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//签到
public class CheckInDialog extends BaseDialog implements MyView {
    private TextView mSignNumber;
    /**
     * Starts true and is cleared by the first unsigned day the loop finds, so it ends true only
     * when all six days checked are signed.
     */
    private boolean isTaskSign = true;
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private Context mContext;
    public OnListener mOnListener;
    private TaskStatusBean mTaskStatusBean;

    public CheckInDialog(Context context, TaskStatusBean taskStatusBean) {
        super(context);
        this.mContext = context;
        this.mTaskStatusBean = taskStatusBean;
        initView();
    }

    private void initView() {
        TextView tvCheckIn = mDialog.findViewById(R.id.tv_check_in);
        mSignNumber = mDialog.findViewById(R.id.sign_number);
        // The loop reads indices 0 to 5, so weekStatus needs at least six entries; any unsigned
        // day among them keeps the layout's default reward text.
        List<TaskStatusBean.DataBean.WeekStatusBean> weekStatus = mTaskStatusBean.getData().getWeekStatus();
        for (int i = 0; i < 6; i++) {
            if (!weekStatus.get(i).isTaskSign()) {
                isTaskSign = false;
                break;
            }
        }
        if (isTaskSign) {
            mSignNumber.setText("15积分");
        }
        tvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same key is overwritten on each tap, so repeated taps send the same JSON
                // body {"taskName":"每日签到"}.
                map.put("taskName", "每日签到");
                presenter.getpost("sign/finishDailyTask", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), SuccesBean.class);
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_in_layout;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }

    @Override
    public void success(Object data) {
        if (data instanceof SuccesBean) {
            // Any other code, and any error, leaves the dialog open with nothing stored.
            if (((SuccesBean) data).getCode() == 0) {
                SpzUtils.putInt("task_sign",1);
                dismiss();
                // The reward text is read after dismiss; the view still holds either the layout
                // default or 15积分.
                new SignSuccessDialog(mContext, mSignNumber.getText().toString()).show();
                if (mOnListener != null) {
                    mOnListener.onChecked();
                }
            }
        }
    }

    @Override
    public void error(String error) {
    }

    /**
     * Setter for mOnListener; the callback fires only after a successful check-in.
     */
    public void mOnListener(OnListener onListener) {
        this.mOnListener = onListener;

    }

    public interface OnListener {
        void onChecked();
    }
}

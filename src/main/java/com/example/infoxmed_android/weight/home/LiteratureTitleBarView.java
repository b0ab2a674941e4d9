/*
 * Both buttons share the one onClick. Back is handed to the listener. The correction button opens
 * CorrectionLiteratureDialog for the document when the user is logged in, and the login screen
 * otherwise.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.weight.dialog.CorrectionLiteratureDialog;

/**
 * Title bar of a document: back, and the error report (纠错) that needs a login.
 */
public class LiteratureTitleBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to the correction dialog together with the view's own context.
     */
    private Activity mActivity;
    private DocumentBean.DataBean mDataBean;
    private onListener listener;

    public LiteratureTitleBarView(Activity context, Activity activity, DocumentBean.DataBean dataBean) {
        super(context);
        mActivity = activity;
        mDataBean = dataBean;
        View view = LayoutInflater.from(context).inflate(R.layout.literature_title_bar_layout, this, true);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_correction).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, back does nothing here.
        if (view.getId() == R.id.iv_back) {
            if (listener != null) {
                listener.OnBackListener();
            }
        } else if (SystemUtil.isLogin()) {
            // Every click other than back reaches this branch, and tv_correction is the only other
            // view registered. The login state is read on each tap, so logging in later enables
            // the dialog.
            new CorrectionLiteratureDialog(getContext(), mActivity, mDataBean).show();
        } else {
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnBackListener();
    }
}

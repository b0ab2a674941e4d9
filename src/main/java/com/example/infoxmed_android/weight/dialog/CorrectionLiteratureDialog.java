/*
 * Shows a bottom sheet where the user picks one of three correction reasons for a document and
 * submits it as feedback. Clicks on the three reason rows work like a radio group over the three
 * check boxes. On submit the checked reason, any typed text, fields from mDataBean and device
 * details go into the shared map. The map is posted as JSON through the presenter. Because the
 * dialog passes itself to the presenter as MyView, the server reply comes back through success or
 * error.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CorrectionLiteratureDialog extends BaseDialog implements View.OnClickListener, MyView {
    private TextView mTvAmount;
    private TextView mTvSubmit;
    private CheckBox mCkOriginalContentIncomplete;
    private CheckBox mCkIsOpenPrinter;
    private CheckBox mCkOther;
    private EditText mEtContext;
    private TextView mTvDubmit;
    private RelativeLayout mRelaOther;
    private ImageView mIvDismiss;
    private Context mContext;
    private Activity mActivity;
    private DocumentBean.DataBean mDataBean;

    //接口
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * The presenter gets this dialog as its MyView, so the result of getpost is delivered to
     * success or error below.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    public CorrectionLiteratureDialog(Context context, Activity activity, DocumentBean.DataBean dataBean) {
        super(context);
        mContext = context;
        mActivity = activity;
        mDataBean = dataBean;
        // initView looks up views through mDialog, so it can only run after super(context) has
        // returned.
        initView();
    }

    private void initView() {
        RelativeLayout rlOriginalTextDoes = mDialog.findViewById(R.id.rl_original_text_does);
        RelativeLayout rlOriginalContentIncomplete = mDialog.findViewById(R.id.rl_original_content_incomplete);
        mRelaOther = mDialog.findViewById(R.id.rela_other);
        mCkIsOpenPrinter = mDialog.findViewById(R.id.ck_isOpenPrinter);
        mCkOriginalContentIncomplete = mDialog.findViewById(R.id.ck_original_content_incomplete);
        mIvDismiss = mDialog.findViewById(R.id.iv_dismiss);
        mCkOther = mDialog.findViewById(R.id.ck_other);
        mTvAmount = mDialog.findViewById(R.id.tv_amount);
        mEtContext = mDialog.findViewById(R.id.et_context);
        mTvDubmit = mDialog.findViewById(R.id.tv_amount);
        mTvSubmit = mDialog.findViewById(R.id.tv_submit);


        rlOriginalTextDoes.setOnClickListener(this);
        rlOriginalContentIncomplete.setOnClickListener(this);
        mRelaOther.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);

        // Only afterTextChanged does work. It refreshes the character counter after every edit.
        mEtContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "abc" shows "3/100". This only displays the count and does
                // not stop input past 100 characters.
                mTvAmount.setText(s.toString().length() + "/100");
            }
        });
    }


    @Override
    public boolean isTouchCancle() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.correction_literature_layout;
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View view) {
        // Each reason row checks its own box and clears the other two, so at most one reason is
        // checked when submit reads them.
        switch (view.getId()) {
            case R.id.rl_original_text_does:
                mCkIsOpenPrinter.setChecked(true);
                mCkOriginalContentIncomplete.setChecked(false);
                mCkOther.setChecked(false);
                break;
            case R.id.rl_original_content_incomplete:
                mCkIsOpenPrinter.setChecked(false);
                mCkOriginalContentIncomplete.setChecked(true);
                mCkOther.setChecked(false);
                break;
            case R.id.rela_other:
                mCkIsOpenPrinter.setChecked(false);
                mCkOriginalContentIncomplete.setChecked(false);
                mCkOther.setChecked(true);
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.tv_submit:

                // The reasons are tested in a fixed order, and the first checked box decides
                // feedbackContent.
                if (mCkIsOpenPrinter.isChecked()) {
                    map.put("feedbackContent", "原文与标题不符");
                } else if (mCkOriginalContentIncomplete.isChecked()) {
                    map.put("feedbackContent", "原文内容不完整");
                } else if (mCkOther.isChecked()) {
                    // The "other" reason needs typed text. If the box is empty, a toast is shown
                    // and the method returns before anything is sent. Whitespace-only text passes
                    // this check.
                    if (mEtContext.getText().toString() == null || mEtContext.getText().toString().isEmpty()) {
                        ToastUtils.show("请填写反馈内容");
                        return;
                    } else {
                        // Newlines are removed rather than replaced, so "a\nb" is sent as "其他：ab".
                        String replace = mEtContext.getText().toString().replaceAll("\n", "");
                        map.put("feedbackContent", "其他：" + replace);
                    }
                } else {
                    ToastUtils.show("请选择纠错类型");
                    return;
                }

                // All document fields are read from mDataBean, so the bean passed to the
                // constructor has to be non-null by the time submit is tapped.
                map.put("documentId", mDataBean.getId());
                map.put("documentPmid", mDataBean.getPmid());
                map.put("documentTitle", mDataBean.getDocTitle());
                map.put("documentDoi", mDataBean.getDocDoi());
                map.put("feedbackType", "原文纠错");
                map.put("deviceName", SystemUtil.getDeviceBrand());
                map.put("systemVersion", SystemUtil.getSystemVersion());
                map.put("terminalType", "Android");
                map.put("appVersion", SystemUtil.getVersionName(mContext));

                // The whole map is serialized by Gson into a UTF-8 JSON body, and the reply is
                // parsed as SuccesBean.
                presenter.getpost("system/feedback/insertDocumentFeedback", RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), SuccesBean.class);
                break;
        }
    }

    @Override
    public void success(Object success) {
        if (success instanceof SuccesBean) {
            if(((SuccesBean) success).getCode() == 0) {
                ToastUtil.showImageToas(mContext,"提交成功");
                dismiss();
            }
        }

    }

    @Override
    public void error(String error) {

    }
}

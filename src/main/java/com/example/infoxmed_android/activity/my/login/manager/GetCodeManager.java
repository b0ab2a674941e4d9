/*
 * Turns one send-code request into two listener callbacks. getCode posts the phone as JSON through
 * a presenter, which answers via success or error. A SuccesBean with code 0 counts as sent. Any
 * other code, or a transport error, becomes a failure message.
 */
package com.example.infoxmed_android.activity.my.login.manager;

import android.app.Activity;

import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a phone number (user/sendVerifyCode) and reports whether
 * it was sent. After destroy() no result is reported any more.
 */
public class GetCodeManager implements MyView {
    private OnGetCodeListener mListener;
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    public GetCodeManager(Activity activity, OnGetCodeListener listener) {
        this.mListener = listener;
    }

    public void getCode(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // For example, phone 13800000000 is sent as the body {"phone":"13800000000"}.
        presenter.getpost("user/sendVerifyCode", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), SuccesBean.class);
    }

    @Override
    public void success(Object data) {
        // Answers of another type, and every answer after destroy, are dropped.
        if (mListener != null && data instanceof SuccesBean) {
            SuccesBean bean = (SuccesBean) data;
            if (bean.getCode() == 0) {
                mListener.onGetCodeSuccess();
            } else {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the listener.
                mListener.onGetCodeFailure(String.valueOf(bean.getMsg()));
            }
        }
    }

    @Override
    public void error(String error) {
        if (mListener != null) {
            mListener.onGetCodeFailure(error);
        }
    }

    public void destroy() {
        mListener = null;
    }

    public interface OnGetCodeListener {
        void onGetCodeSuccess();

        void onGetCodeFailure(String message);
    }
}

/*
 * Shows the last step of registration or password recovery according to a type set through
 * initType, and for registration also loads the user's profile. With type 1 it titles registration
 * success and POSTs an empty JSON body to user/getUserInfo; with 2 it titles change success; any
 * other value leaves the title as laid out. A PersonalBean reply with code 0 saves the profile,
 * uploads device info and posts a MessageEvent with code 1001 on the default EventBus.
 */
package com.example.infoxmed_android.fragment.register;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.PersonalBean;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegisterSuccess extends BasesFragment implements MyView {


    private TextView tvTitle;

    private int type;// 1 注册   2 找回密码
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    private HashMap<String, Object> map = new HashMap<>();

    @Override
    public int getLayout() {
        return R.layout.register_success_layout;
    }

    @Override
    public void initViews(View v) {
        tvTitle = v.findViewById(R.id.tv_title);
    }

    @Override
    public void loadData() {
        switch (type) {
            case 1:
                tvTitle.setText(R.string.register_success);
                map.clear();
                // The cleared map serializes to "{}", so the request carries no fields of its own.
                presenter.getpost("user/getUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), PersonalBean.class);
                break;
            case 2:
                tvTitle.setText(R.string.change_success);
                break;

        }
    }


    /**
     * Must be called before loadData; the field defaults to 0, which matches no case and so skips
     * both the title and the profile request.
     */
    public void initType(int type) {
        this.type = type;
    }

    @Override
    public void success(Object object) {
        if (object instanceof PersonalBean) {
            PersonalBean bean = (PersonalBean) object;
            // A non-zero code is ignored silently, so no profile is saved and no event is posted.
            if (bean.getCode() == 0) {
                SpzUtils.putUserInfo(bean.getData());
                OkHttpUtil.putDevices(getActivity());//上传设备信息
                EventBus.getDefault().post(new MessageEvent(null, 1001));

            }
        }

    }

    @Override
    public void error(String error) {

    }
}

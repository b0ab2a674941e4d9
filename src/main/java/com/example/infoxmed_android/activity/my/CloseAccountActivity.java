/*
 * Lets the user delete their account. The deletion notice appears as a tappable, colored link
 * beside a consent check box. Pressing submit with the box ticked asks for confirmation, then
 * posts the verification code to "user/deleteAccount" through MyPresenterImpl. The presenter
 * answers through the MyView callbacks. success() acts only on a SuccesBean: code 0 ends the
 * session and opens NavigationActivity, and any other code shows the server's message.
 */
package com.example.infoxmed_android.activity.my;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.ShuoMClickableSpan;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 账号注销
 */
public class CloseAccountActivity extends BaseActivity implements MyView {

    private String agreementText = "《Info X Med账号注销须知》";

    /**
     * Request body fields. The map lives as long as the screen, so each confirmation overwrites
     * the same "verifyCode" key instead of adding entries.
     */
    private HashMap<String,Object> map=new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public void initView() {
        // Verification code handed in by the launching screen. The click listeners below capture
        // it and send it unchanged as "verifyCode".
        String code =getIntent().getStringExtra("code");
        new TitleBuilder(this).setTitleText("账号注销").setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });//全局统一标题

        TextView submitView=findViewById(R.id.tv_submit);
        TextView serviceView=findViewById(R.id.tv_service);
        CheckBox cb_selected=findViewById(R.id.cb_selected);

        SpannableString redSpannableString = new SpannableString(agreementText);
        // The clickable span covers the whole notice, from index 0 to its length; the 5 is passed
        // to ShuoMClickableSpan as is.
        redSpannableString.setSpan( new ShuoMClickableSpan(5,agreementText,this), 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        redSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4B639F)), 0, agreementText.length(), 0);


        serviceView.append("我已阅读并知晓了");
        serviceView.append(redSpannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // notice link would not respond.
        serviceView.setMovementMethod(LinkMovementMethod.getInstance());

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_selected.isChecked()){
                    ServiceAlertDialog dialog=new ServiceAlertDialog(CloseAccountActivity.this,"提示","确定要注销账号吗？","取消","确定");
                    dialog.setListener(new ServiceAlertDialog.onListener() {
                        @Override
                        public void OnListener() {
                            map.put("verifyCode",code);
                            // Gson turns the one-entry map into a JSON object, e.g.
                            // {"verifyCode":"123456"} for code "123456", sent as UTF-8 JSON.
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
                            presenter.getpost("user/deleteAccount",requestBody, SuccesBean.class);
                        }
                    });
                    dialog.show();
                }else {
                    ToastUtils.show("请同意注销协议");
                }
            }
        });
    }

    @Override
    public void success(Object data) {
        if (data instanceof SuccesBean){
            SuccesBean bean=(SuccesBean)data;
            // Only code 0 counts as success. Stored data is cleared, a logout MessageEvent is
            // posted on the default EventBus, the navigation screen is opened and this screen
            // closes so Back cannot return to it.
            if (bean.getCode()==0){
                SpzUtils.clear();//登出后清楚所有数据
                EventBus.getDefault().post(new MessageEvent("退出登录",1000));
                startActivity(NavigationActivity.class);
                finish();
            }else {
                // For a nonzero code the server's msg is shown and the user stays here and can
                // submit again.
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_close_account;
    }
}

/*
 * Starts as "订阅". For a logged-in user it asks the server for the subscribed journals and updates
 * the label if the reply lists this journal. A tap is ignored if it comes too soon after the
 * previous one, and sends a logged-out user to login. Otherwise it posts the opposite of the
 * current state. Only a reply with code 0 changes isSubscribed and the label. Network errors are
 * ignored.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The subscribe button of a journal: "订阅" or "已订阅", from the user's subscribed journals
 * (home/getSubscribedJournalList). A tap subscribes (home/subscribeJournal) or cancels
 * (home/cancelSubscribeJournal); a user who is not logged in is sent to the login screen.
 */
public class SubscribePeriodicalsView extends LinearLayout implements View.OnClickListener {
    private final Activity mActivity;
    private final String mJournalId;
    private final TextView mTvSubscribe;
    /**
     * The label and the next tap's request both come from this state, and it changes only on a
     * server reply.
     */
    private boolean isSubscribed = false;

    public SubscribePeriodicalsView(Activity activity, String journalId) {
        super(activity);
        mActivity = activity;
        mJournalId = journalId;
        LayoutInflater.from(activity).inflate(R.layout.subscribe_periodicals_view, this, true);
        mTvSubscribe = findViewById(R.id.tv_subscribe);
        mTvSubscribe.setOnClickListener(this);
        // Shown once before the request, so the button reads "订阅" until the list arrives, and
        // stays that way when the user is not logged in.
        showState();
        if (SystemUtil.isLogin()) {
            OkHttpUtils.build().postAsync(Urls.BASEURL + "home/getSubscribedJournalList", null).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onResponse(String json) {
                    PeriodicalBean bean = new Gson().fromJson(json, PeriodicalBean.class);
                    if (bean.getData() != null) {
                        for (PeriodicalBean.DataBean journal : bean.getData()) {
                            // OR-ed over the list, so one match is enough; ids ["12", "40"] with
                            // journal "40" set it true. The list never turns it back to false.
                            isSubscribed |= journal.getId().equals(mJournalId);
                        }
                        showState();
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void showState() {
        mTvSubscribe.setText(isSubscribed ? "已订阅" : "订阅");
        mTvSubscribe.setSelected(isSubscribed);
    }

    @Override
    public void onClick(View v) {
        // A tap within 500 ms of the previous one, as NoDoubleClick judges it, is dropped, so one
        // press does not send two requests.
        if (NoDoubleClick.check(500)) {
            return;
        }
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(mActivity, LoginActivity.class, null);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("journalId", mJournalId);
        // Captured at tap time so the reply applies the state that was requested. From "订阅" the
        // subscribe address is posted, and a code 0 reply turns the label to "已订阅".
        final boolean subscribe = !isSubscribed;
        OkHttpUtils.build().postAsync(Urls.BASEURL + (subscribe ? "home/subscribeJournal" : "home/cancelSubscribeJournal"), map)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String json) {
                        SuccesBean bean = new Gson().fromJson(json, SuccesBean.class);
                        if (bean.getCode() == 0) {
                            isSubscribed = subscribe;
                            showState();
                        }
                        // The server's message is shown on success and on refusal alike.
                        ToastUtil.showImageToas(mActivity, bean.getMsg());
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}

/*
 * Drives three presenter requests from one success() that tells the replies apart by bean class:
 * the menu on loadData, the task status on a check-in tap, and the user info while today's
 * greeting is still pending. The fragment stays on the default EventBus from onCreate to
 * onDestroy, rebuilding the ticker on login or logout and posting 1018 or 1019 as the tab shows or
 * hides. Pop-up checks run from both onResume and onHiddenChanged, each only while the tab is
 * visible.
 */
package com.example.infoxmed_android.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.PersonalBean;
import com.example.infoxmed_android.bean.TaskStatusBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.MenuKingKongView;
import com.example.infoxmed_android.weight.dialog.CheckInDialog;
import com.example.infoxmed_android.weight.dialog.EnglishWordDialog;
import com.example.infoxmed_android.weight.dialog.FirstTimeLogDialog;
import com.example.infoxmed_android.weight.marquee.MarqueeView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The 首页 tab: the home menu (category "1" of system/getHomeCustomMenu2). Further home sections
 * go into lin_home_content below the menu: the study-time ticker, the daily check-in entry
 * (sign/getTaskStatus, then CheckInDialog), and, when the home tab shows, the pop-ups their flags
 * ask for: the trial tips once after registration, the birthday greeting once on the birthday.
 */
public class HomeFragment extends BasesFragment implements MyView {
    /**
     * Holds exactly one MenuKingKongView; each successful menu reply replaces its contents.
     */
    private FrameLayout mFlMenu;
    /**
     * Reassigned in onEvent; later rebuilds read the parent and layout params from this field, so
     * it must point at the ticker now on screen.
     */
    private MarqueeView mMarquee;
    /**
     * One presenter serves the menu, task-status and user-info requests; their replies share
     * success().
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public int getLayout() {
        return R.layout.home_layout;
    }

    @Override
    public void initViews(View view) {
        mFlMenu = view.findViewById(R.id.fl_home_menu);
        mMarquee = view.findViewById(R.id.marquee_home);
        // The request goes out only when isLogin() is true; the toast or CheckInDialog follows
        // from success().
        view.findViewById(R.id.tv_home_check_in).setOnClickListener(v -> {
            if (isLogin()) {
                presenter.getpost("sign/getTaskStatus", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"), TaskStatusBean.class);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, hidden or not, so a login or logout rebuilds the
        // ticker even while another tab shows.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a login or a logout the ticker is built anew, for the user now logged in or for none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getId() == 1000 || event.getId() == 1001) {
            // The new ticker goes into the same parent at the same index, so its place among its
            // siblings does not change.
            ViewGroup content = (ViewGroup) mMarquee.getParent();
            int index = content.indexOfChild(mMarquee);
            content.removeView(mMarquee);
            // Takes the removed ticker off the default EventBus before its replacement is built.
            EventBus.getDefault().unregister(mMarquee);
            MarqueeView marquee = new MarqueeView(getActivity());
            // Reusing the id keeps findViewById(R.id.marquee_home) finding the current ticker.
            marquee.setId(R.id.marquee_home);
            // The old view keeps its LayoutParams after removeView, so the replacement inherits
            // the same sizing.
            content.addView(marquee, index, mMarquee.getLayoutParams());
            mMarquee = marquee;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for a hidden tab in the same host; this check keeps pop-ups to the
        // tab on screen, while onHiddenChanged covers tab switches.
        if (!isHidden()) {
            showPopups();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The ticker flips only while the home tab shows.
        EventBus.getDefault().post(new MessageEvent(null, hidden ? 1019 : 1018));
        if (!hidden) {
            showPopups();
        }
    }

    private void showPopups() {
        // Both pop-ups need a logged-in user; when logged out, nothing is read or requested.
        if (!SystemUtil.isLogin()) {
            return;
        }
        // The flag is read through SharedPreferencesUtil from the "user" store and reset through
        // SpzUtils before the dialog opens.
        if (SharedPreferencesUtil.getBoolean(getActivity(), "user", "isShowTrialVipTips", false)) {
            SpzUtils.putBoolean("isShowTrialVipTips", false);
            new FirstTimeLogDialog(getActivity()).builder().show();
        }
        // Compares today's date string with the day last greeted; a different day, or none stored,
        // fetches user info, and the greeting decision waits for success().
        if (!DateUtils.getDay(DateUtils.format_sign).equals(SpzUtils.getString("birthdayShown"))) {
            presenter.getpost("user/getUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"), PersonalBean.class);
        }
    }

    @Override
    public void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        // The category is sent as the string "1", so the body serialises to {"category":"1"}.
        map.put("category", "1");
        presenter.getpost("system/getHomeCustomMenu2", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), HomeCustomMenuBean.class);
    }

    @Override
    public void success(Object data) {
        // Each branch checks getActivity() because a reply may arrive after the fragment is
        // detached.
        if (data instanceof HomeCustomMenuBean && getActivity() != null) {
            HomeCustomMenuBean bean = (HomeCustomMenuBean) data;
            if (bean.getCode() == 0 && bean.getData() != null) {
                // Earlier menu views are removed so repeated loads do not stack menus.
                mFlMenu.removeAllViews();
                mFlMenu.addView(new MenuKingKongView(getActivity(), bean.getData()));
            }
        } else if (data instanceof TaskStatusBean && getActivity() != null) {
            TaskStatusBean bean = (TaskStatusBean) data;
            // A non-zero code shows the server message; otherwise a signed-in day gives a toast
            // and only an unsigned day opens CheckInDialog with the whole bean.
            if (bean.getCode() != 0) {
                ToastUtil.showTextErrorToast(getActivity(), bean.getMsg());
            } else if (bean.getData().isTodaySigned()) {
                ToastUtil.showTextErrorToast(getActivity(), "今日已签到");
            } else {
                new CheckInDialog(getActivity(), bean).show();
            }
        } else if (data instanceof PersonalBean && getActivity() != null) {
            PersonalBean bean = (PersonalBean) data;
            // birthdayShown is written only on a birthday with code 0; on any other day nothing is
            // stored, so each resume or tab return repeats user/getUserInfo.
            if (bean.getCode() == 0 && bean.getData().isBirthday()) {
                SpzUtils.putString("birthdayShown", DateUtils.getDay(DateUtils.format_sign));
                EnglishWordDialog dialog = new EnglishWordDialog(getActivity());
                // Both buttons only dismiss the dialog; the date stored above already prevents a
                // second showing that day.
                dialog.setDialogClickListener(new EnglishWordDialog.DialogClickListener() {
                    @Override
                    public void sure() {
                        dialog.dismiss();
                    }

                    @Override
                    public void dismiss() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Without the server the menu simply stays empty.
     */
    @Override
    public void error(String error) {
    }
}

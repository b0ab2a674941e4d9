/*
 * Everything visible hangs on refresh(), which runs on load, on each resume, when the tab shows
 * again and on the login and logout bus events; it flips the two view groups by login state and
 * reloads the folder list. All taps go through one onClick, where login, registration and logout
 * come before a login gate that every other entry must pass. Account closing runs in three steps:
 * open the panel, request an SMS code through GetCodeManager, then pass the typed code to
 * CloseAccountActivity.
 */
package com.example.infoxmed_android.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.CloseAccountActivity;
import com.example.infoxmed_android.activity.my.CollectionActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.activity.my.login.RegisterActivity;
import com.example.infoxmed_android.activity.my.login.manager.GetCodeManager;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.my.CollectFolderBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.RegexUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CountDownTimerTextView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The 我的 tab: login state, login and registration while logged out; identity certification,
 * the favourite folders, downloads, common publication types, closing the account (after an SMS
 * code) and logging out while logged in. Entries that need a login open the login screen first.
 */
public class MyFragment extends BasesFragment implements View.OnClickListener, MyView {
    /**
     * Shown only while logged out; refresh() hides them after login.
     */
    private static final int[] LOGGED_OUT = {R.id.tv_my_login, R.id.tv_my_register};
    /**
     * Shown only while logged in; the folder list lives in the second of these.
     */
    private static final int[] LOGGED_IN = {R.id.tv_my_logout, R.id.lin_my_folders};
    /**
     * initViews wires every id here to onClick; a new button needs both an entry here and a branch
     * in onClick, or its taps go nowhere.
     */
    private static final int[] ENTRIES = {R.id.tv_my_login, R.id.tv_my_register, R.id.tv_my_authentication, R.id.tv_my_collection,
            R.id.tv_my_download, R.id.tv_my_common_types, R.id.tv_my_close_account, R.id.tv_my_get_code, R.id.tv_my_close_next, R.id.tv_my_logout};
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Null until initViews; refresh() returns early on null because bus events can arrive sooner.
     */
    private View mRoot;
    private LinearLayout mLinFolders;
    /**
     * At most one live manager: a new code request destroys the previous one, and onDestroy
     * destroys the last.
     */
    private GetCodeManager getCodeManager;

    @Override
    public int getLayout() {
        return R.layout.my_layout;
    }

    @Override
    public void initViews(View view) {
        mRoot = view;
        mLinFolders = view.findViewById(R.id.lin_my_folders);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration starts in onCreate, before initViews has set mRoot, which is why refresh()
        // checks it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getCodeManager != null) {
            // Stops the code manager with the fragment, so no callback reaches views that are
            // gone.
            getCodeManager.destroy();
        }
    }

    @Override
    public void loadData() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or an account closing made in another
        // activity.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /** Login (1001) and logout (1000) change what the tab shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getId() == 1000 || event.getId() == 1001) {
            refresh();
        }
    }

    private void refresh() {
        if (mRoot == null) {
            return;
        }
        boolean login = SystemUtil.isLogin();
        ((TextView) mRoot.findViewById(R.id.tv_my_user)).setText(login ? SpzUtils.getString("nickName") : "未登录");
        for (int id : LOGGED_OUT) {
            mRoot.findViewById(id).setVisibility(login ? View.GONE : View.VISIBLE);
        }
        for (int id : LOGGED_IN) {
            mRoot.findViewById(id).setVisibility(login ? View.VISIBLE : View.GONE);
        }
        // Cleared at once so stale folders never show; while logged in they return only when the
        // list reply arrives.
        mLinFolders.removeAllViews();
        if (login) {
            presenter.getpost("system/getCollectFolderList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"), CollectFolderBean.class);
        } else {
            // Logging out hides the close-account panel; while logged in, it keeps whatever state
            // the user toggled.
            mRoot.findViewById(R.id.lin_my_close).setVisibility(View.GONE);
        }
    }

    private void openFolder(String folderName) {
        Bundle bundle = new Bundle();
        bundle.putString("folderName", folderName);
        // The folder name is the only extra passed to CollectionActivity.
        IntentUtils.getIntents().Intent(getActivity(), CollectionActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_my_login) {
            IntentUtils.getIntents().Intent(getActivity(), LoginActivity.class, null);
        } else if (id == R.id.tv_my_register) {
            IntentUtils.getIntents().Intent(getActivity(), RegisterActivity.class, null);
        } else if (id == R.id.tv_my_logout) {
            // Stored values are cleared before the 1000 event goes out, so every subscriber, this
            // fragment and the home ticker included, already sees a logged-out state.
            SpzUtils.clear();
            EventBus.getDefault().post(new MessageEvent("退出登录", 1000));
        } else if (!isLogin()) {
            return;
        } else if (id == R.id.tv_my_authentication) {
            IntentUtils.getIntents().Intent(getActivity(), AuthenticationActivity.class, null);
        } else if (id == R.id.tv_my_collection) {
            openFolder("默认收藏夹");
        } else if (id == R.id.tv_my_download) {
            JumpUtil.mNewJump(getActivity(), "activity.home.DownloadRecordActivity");
        } else if (id == R.id.tv_my_common_types) {
            JumpUtil.mNewJump(getActivity(), "activity.home.SettingCommonTypesActivity");
        } else if (id == R.id.tv_my_close_account) {
            View close = mRoot.findViewById(R.id.lin_my_close);
            // Each tap flips the panel between shown and gone.
            close.setVisibility(close.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_my_get_code) {
            getCode();
        } else if (id == R.id.tv_my_close_next) {
            // Only emptiness is checked here; the trimmed code goes to CloseAccountActivity under
            // the key "code".
            String code = ((EditText) mRoot.findViewById(R.id.et_my_code)).getText().toString().trim();
            if (code.isEmpty()) {
                ToastUtil.showTextErrorToast(getActivity(), "请输入验证码");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            IntentUtils.getIntents().Intent(getActivity(), CloseAccountActivity.class, bundle);
        }
    }

    /** Closing the account needs an SMS code to the account's phone first. */
    private void getCode() {
        String phone = ((EditText) mRoot.findViewById(R.id.et_my_phone)).getText().toString().trim();
        // The phone must pass RegexUtil.isMobileNumber before any manager is created or request
        // sent.
        if (!RegexUtil.isMobileNumber(phone)) {
            ToastUtil.showTextErrorToast(getActivity(), "请输入正确的手机号");
            return;
        }
        if (getCodeManager != null) {
            // Repeated taps destroy the earlier manager first, so only the newest request can call
            // back.
            getCodeManager.destroy();
        }
        // The countdown on the button starts only after a successful send; a failure just shows
        // the message.
        getCodeManager = new GetCodeManager(getActivity(), new GetCodeManager.OnGetCodeListener() {
            @Override
            public void onGetCodeSuccess() {
                ((CountDownTimerTextView) mRoot.findViewById(R.id.tv_my_get_code)).startCountDown();
            }

            @Override
            public void onGetCodeFailure(String message) {
                ToastUtil.showTextErrorToast(getActivity(), message);
            }
        });
        getCodeManager.getCode(phone);
    }

    @Override
    public void success(Object data) {
        // The reply is ignored without data or once the fragment is detached.
        if (data instanceof CollectFolderBean && ((CollectFolderBean) data).getData() != null && getActivity() != null) {
            // Cleared again because two refreshes can be in flight; the last reply to arrive
            // decides the list.
            mLinFolders.removeAllViews();
            for (CollectFolderBean.DataBean folder : ((CollectFolderBean) data).getData()) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_folder, mLinFolders, false);
                // A folder "默认收藏夹" holding 3 items reads "默认收藏夹（3）", with full-width brackets.
                tv.setText(folder.getFolderName() + "（" + folder.getCount() + "）");
                // Each lambda captures its own folder, so every row opens its own folder name.
                tv.setOnClickListener(v -> openFolder(folder.getFolderName()));
                mLinFolders.addView(tv);
            }
        }
    }

    /**
     * A failed folder request leaves the section empty, since refresh() already cleared it.
     */
    @Override
    public void error(String error) {
    }
}

/*
 * Gives fragments the same start-up order that activities get from BaseActivity: first the layout,
 * then view lookup, then data loading. isLogin applies the token check from a fragment.
 */
package com.example.infoxmed_android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SystemUtil;

/**
 * Inflates getLayout(), then calls initViews(view) and loadData() once the view exists.
 */
public abstract class BasesFragment extends Fragment {

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false lets the fragment manager attach the view itself. Attaching it here as well would
        // give the view a parent twice.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    /**
     * Same rule as BaseActivity.isLogin(): without a token the login screen opens.
     */
    public boolean isLogin() {
        if (SystemUtil.isLogin()) {
            return true;
        }
        // Call this only while the fragment is attached, since getActivity() returns null
        // otherwise.
        IntentUtils.getIntents().Intent(getActivity(), LoginActivity.class, null);
        return false;
    }
}

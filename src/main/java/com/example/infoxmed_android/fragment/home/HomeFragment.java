package com.example.infoxmed_android.fragment.home;

import android.view.View;
import android.widget.FrameLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.MenuKingKongView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The 首页 tab: the home menu (category "1" of system/getHomeCustomMenu2). Further home sections
 * go into lin_home_content below the menu.
 */
public class HomeFragment extends BasesFragment implements MyView {
    private FrameLayout mFlMenu;
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public int getLayout() {
        return R.layout.home_layout;
    }

    @Override
    public void initViews(View view) {
        mFlMenu = view.findViewById(R.id.fl_home_menu);
    }

    @Override
    public void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category", "1");
        presenter.getpost("system/getHomeCustomMenu2", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), HomeCustomMenuBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof HomeCustomMenuBean && getActivity() != null) {
            HomeCustomMenuBean bean = (HomeCustomMenuBean) data;
            if (bean.getCode() == 0 && bean.getData() != null) {
                mFlMenu.removeAllViews();
                mFlMenu.addView(new MenuKingKongView(getActivity(), bean.getData()));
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

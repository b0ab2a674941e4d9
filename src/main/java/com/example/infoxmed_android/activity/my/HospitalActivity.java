/*
 * Overrides onSave so the save button searches instead of returning the typed text: up to 20 hits
 * are asked for and turned into options. Each hit becomes id|hospital, which PickActivity shows by
 * name and returns whole when tapped.
 */
package com.example.infoxmed_android.activity.my;

import com.example.infoxmed_android.bean.my.HospitalPickBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Pick the hospital: the typed name is searched (doctor/searchHospital) and a hit is returned as
 * "id|Name" under hospital.
 */
public class HospitalActivity extends PickActivity implements MyView {
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    protected String title() {
        return "医院";
    }

    @Override
    protected String key() {
        return "hospital";
    }

    @Override
    protected void onSave(String text) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", text);
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        // The map goes out as a JSON body with the keywords and the fixed first page of 20.
        presenter.getpost("doctor/searchHospital", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), HospitalPickBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof HospitalPickBean && ((HospitalPickBean) data).getData() != null) {
            List<String> options = new ArrayList<>();
            for (HospitalPickBean.DataBean hospital : ((HospitalPickBean) data).getData()) {
                options.add(hospital.getId() + "|" + hospital.getHospital());
            }
            // An empty result still goes to showOptions, which clears the earlier hits.
            if (options.isEmpty()) {
                showToast("未找到该医院");
            }
            showOptions(options);
        }
    }

    @Override
    public void error(String error) {
    }
}

/*
 * Lets the user pick which publication types appear as their common types, showing the chosen
 * types in one list and every available type in another. initData asks for the user's current
 * choices. When they arrive, the chosen list is filled, its count is shown and only then are all
 * types requested, because marking the full list needs the chosen list to exist. Tapping in either
 * list keeps the two in step: the full list's selected flag is toggled and the chosen list gains
 * or loses the matching entry. Confirm uploads the chosen ids, restore default uploads an empty
 * list, and a success code posts an EventBus message and closes the screen.
 */
package com.example.infoxmed_android.activity.home;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.SelectTypeAdapter;
import com.example.infoxmed_android.adapter.SettingCommonTypesAdater;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.AllPublishTypesBean;
import com.example.infoxmed_android.bean.CustomPublishTypesBean;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.AutoLineFeedLayoutManager;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingCommonTypesActivity extends BaseActivity implements MyView, View.OnClickListener {
    /**
     * Shared request parameters: empty for both fetches, then cleared and refilled with
     * publishTypeIds before each upload.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Every available type with its selected flag; null until the all-types response arrives.
     */
    private List<AllPublishTypesBean.DataBean> data1;
    private TextView mTvConfirm;
    private RecyclerView mRecycleSelectType, mRecycleDocumentType;
    private TextView mTvSeletQuantityNum;
    private TextView mTvRestoreDefault;
    private SettingCommonTypesAdater settingCommonTypesAdater;
    private SelectTypeAdapter selectTypeAdapter;
    /**
     * The user's chosen types in display order; null until the chosen-types response arrives, and
     * the source of the ids sent on confirm.
     */
    private List<CustomPublishTypesBean.DataBean> data2;

    @Override
    public void initView() {
        new TitleBuilder(this)
                .setTitleText("设置常用类型")
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(v -> finish());

        mTvConfirm = findViewById(R.id.tv_confirm);
        mRecycleSelectType = findViewById(R.id.recycle_select_type);
        mRecycleDocumentType = findViewById(R.id.recycle_document_type);
        mTvSeletQuantityNum = findViewById(R.id.tv_selet_quantity_num);
        mTvRestoreDefault = findViewById(R.id.tv_restore_default);

        mTvConfirm.setOnClickListener(this);
        mTvRestoreDefault.setOnClickListener(this);

        mRecycleSelectType.setLayoutManager(new AutoLineFeedLayoutManager());
        mRecycleDocumentType.setLayoutManager(new AutoLineFeedLayoutManager());

        // Both lists are still null here; the real data is handed over later through setmData1 in
        // success.
        settingCommonTypesAdater = new SettingCommonTypesAdater(this, data1);
        selectTypeAdapter = new SelectTypeAdapter(this, data2);
        mRecycleSelectType.setAdapter(selectTypeAdapter);
        mRecycleDocumentType.setAdapter(settingCommonTypesAdater);


        settingCommonTypesAdater.setListener(new SettingCommonTypesAdater.onListener() {
            @Override
            public void OnListener(int position) {
                // A selected item is deselected unless it is the last chosen type, so at least one
                // stays chosen. For example, with one chosen type, tapping it only shows a toast
                // and changes nothing.
                if (data1.get(position).isSelect()) {
                    if (data2.size() == 1) {
                        ToastUtils.show("最少保留一个类型");
                        return;
                    }
                    //取消第一个列表里面的选中
                    data1.get(position).setSelect(false);
                    //移除第二个列表里面对应的数据
                    if (data2 != null && data2.size() > 0) {
                        // The chosen entry is found by its Chinese name rather than by id, and
                        // only the first match is removed.
                        for (int i = 0; i < data2.size(); i++) {
                            if (data2.get(i).getTypeCn().equals(data1.get(position).getTypeCn())) {
                                data2.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    //当前item没有被选中，为第一个列表里选中item
                    data1.get(position).setSelect(true);
                    //为第二个列表添加数据
                    data2.add(new CustomPublishTypesBean.DataBean(data1.get(position).getId(), data1.get(position).getType(), data1.get(position).getTypeCn()));
                }
                //刷新第一个列表
                settingCommonTypesAdater.notifyDataSetChanged();

                //为第二个列表从新设置数据，让其更新视图
                selectTypeAdapter.setmData1(data2);

                //设置数量
                mTvSeletQuantityNum.setText("（数量：" + data2.size() + "）");

            }
        });

        // Tapping a chosen type removes it without the at-least-one check used in the full list.
        selectTypeAdapter.setListener(new SelectTypeAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                if (data2 != null && data1 != null) {
                    //遍历第一个列表，取消与第二个列表当前条目对应数据的选中
                    for (int i = 0; i < data1.size(); i++) {
                        // Every full-list entry with the same id is deselected; the loop does not
                        // stop at the first match.
                        if (data2.get(position).getId() == data1.get(i).getId()) {
                            data1.get(i).setSelect(false);
                        }
                    }

                    //删除第二个列表数据
                    data2.remove(position);
                    //更新列表
                    selectTypeAdapter.setmData1(data2);
                    //更新第一个列表
                    settingCommonTypesAdater.setmData1(data1);
                }

            }
        });
    }

    @Override
    public void initData() {
        /**
         * 获取已选择常用类型
         */
        presenter.getpost("home/getCustomPublishTypes", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), CustomPublishTypesBean.class);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                //确认按钮
                // Nothing is sent until the chosen types have loaded.
                if (data2 == null) {
                    break;
                }
                // Ids are collected in chosen-list order, so the upload keeps the user's ordering.
                List<Integer> publishTypeIds = new ArrayList<>();
                for (int i = 0; i < data2.size(); i++) {
                    publishTypeIds.add(data2.get(i).getId());
                }
                /**
                 * 提交用户自定义发布类型列表
                 */
                map.clear();
                // The list becomes a JSON array in the body, for example {"publishTypeIds":[3,7]}.
                map.put("publishTypeIds", publishTypeIds);
                presenter.getpost("home/uploadCustomPublishTypes", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), SuccesBean.class);

                break;

            case R.id.tv_restore_default:
                //恢复默认设置按钮
                ServiceAlertDialog alertDialog = new ServiceAlertDialog(this, "提示", "已选类型为空，将使用默认设置", "取消", "确定");
                alertDialog.setListener(new ServiceAlertDialog.onListener() {
                    @Override
                    public void OnListener() {
                        /**
                         * 恢复默认设置 数组为【空】
                         */
                        map.clear();
                        map.put("publishTypeIds", new ArrayList<Integer>());
                        presenter.getpost("home/uploadCustomPublishTypes", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), SuccesBean.class);
                    }
                });
                alertDialog.show();

                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_setting_common_types;
    }

    @Override
    public void success(Object data) {
        if (data instanceof AllPublishTypesBean) {
            AllPublishTypesBean bean = (AllPublishTypesBean) data;
            if (bean.getData() != null) {
                data1 = bean.getData();


                // Each full-list type whose id is in the chosen list is marked selected. For
                // example, chosen ids {2,5} against all ids {1,2,3,5} mark types 2 and 5.
                for (int i = 0; i < data2.size(); i++) {

                    for (int j = 0; j < data1.size(); j++) {
                        if (data1.get(j).getId() == data2.get(i).getId()) {
                            data1.get(j).setSelect(true);
                        }
                    }
                }


                // Sorts by Chinese name length, shortest first; names of lengths 4, 2 and 3 end up
                // as 2, 3, 4. Collections.sort is stable, so names of equal length keep the
                // server's order.
                Collections.sort(data1, new Comparator<AllPublishTypesBean.DataBean>() {
                    @Override
                    public int compare(AllPublishTypesBean.DataBean data, AllPublishTypesBean.DataBean t1) {
                        if (data.getTypeCn().length() < t1.getTypeCn().length()) {
                            return -1;
                        } else if (data.getTypeCn().length() == t1.getTypeCn().length()) {
                            return 0;
                        }else{
                            return 1;
                        }
                    }
                });


                settingCommonTypesAdater.setmData1(data1);
            }
        } else if (data instanceof SuccesBean) {
            SuccesBean bean = (SuccesBean) data;
            // Both the confirm upload and the restore-default upload end here. Code 0 posts
            // MessageEvent("", 99999) on the default bus and closes the screen; any other code
            // leaves it open with no message.
            if (bean.getCode() == 0) {
                Log.d("TAG", "update: 发送刷新消息");
                MessageEvent messageEvent = new MessageEvent("", 99999);
                EventBus.getDefault().post(messageEvent);
                finish();
            }
        } else if (data instanceof CustomPublishTypesBean) {
            CustomPublishTypesBean bean1 = (CustomPublishTypesBean) data;
            // If the chosen types come back null, the all-types request is never sent and the full
            // list stays empty.
            if (bean1.getData() != null) {
                /**
                 * 获取当前用户选择的常用类型
                 */
                data2 = bean1.getData();
                selectTypeAdapter.setmData1(data2);
                mTvSeletQuantityNum.setText("（数量：" + data2.size() + "）");

                /**
                 * 获取到数据，调接口获取所有类型
                 */
                presenter.getpost("home/getAllPublishTypes", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), AllPublishTypesBean.class);
            }
        }
    }


    /**
     * Request failures are dropped with no message to the user.
     */
    @Override
    public void error(String error) {

    }


}

/*
 * Reuses VideoTopActivity's title bar, list and presenter but replaces its request. initData asks
 * for the department names and the first page of recent videos, and success tells the two replies
 * apart by their type. The names fill departments, which the menu dialog reads; choosing an entry
 * stores its name in department and reloads the list.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.VideoRecenNewAdapter;
import com.example.infoxmed_android.bean.AllDepartmentBean;
import com.example.infoxmed_android.bean.CollegeRangeBean;
import com.example.infoxmed_android.bean.RecentNewBean;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.weight.dialog.CollegeMenuDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Course videos, newest first: extra "title". The title bar's right icon opens CollegeMenuDialog,
 * the departments of the courses ("全部" first); choosing one reloads the list for it.
 */
public class RecentNewActivity extends VideoTopActivity {
    /**
     * Menu entries: index 0 is the "全部" entry, and the rest are the server's names in the server's
     * order.
     */
    private final List<CollegeRangeBean.DataBean> departments = new ArrayList<>();
    private CollegeMenuDialog menuDialog;
    /**
     * An empty string stands for every department; load sends it as it is.
     */
    private String department = "";

    @Override
    public void initView() {
        super.initView();
        new TitleBuilder(this).setRightIco(R.drawable.college_menu_shape).setRightIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });
    }

    @Override
    public void initData() {
        // super.initData is not called, so the ranking request of VideoTopActivity is never sent
        // from here.
        presenter.getpost("college/video/getAllDepartment", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"), AllDepartmentBean.class);
        load();
    }

    private void load() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("department", department);
        map.put("pageNum", 1);
        // Only the first 20 videos are fetched; no further pages are requested in this class.
        map.put("pageSize", 20);
        presenter.getpost("college/video/getRecentNew", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), RecentNewBean.class);
    }

    private void showMenu(View anchor) {
        // Until the department list has arrived, taps on the menu icon do nothing.
        if (departments.isEmpty()) {
            return;
        }
        // The dialog is built once; later taps show the same dialog with the same listener.
        if (menuDialog != null) {
            menuDialog.show();
            return;
        }
        menuDialog = new CollegeMenuDialog(this, departments, anchor);
        menuDialog.setListener(new CollegeMenuDialog.onListener() {
            @Override
            public void OnListener(int position) {
                // Example: with entries [全部, A, B], position 2 sets department to "B" and position
                // 0 clears it back to "".
                department = position == 0 ? "" : departments.get(position).getFirst_category();
                load();
            }
        });
    }

    @Override
    public void success(Object data) {
        if (data instanceof RecentNewBean) {
            recyclerView.setAdapter(new VideoRecenNewAdapter(this, ((RecentNewBean) data).getData()));
        } else if (data instanceof AllDepartmentBean) {
            List<String> names = new ArrayList<>(((AllDepartmentBean) data).getData());
            names.add(0, "全部");
            for (String name : names) {
                CollegeRangeBean.DataBean bean = new CollegeRangeBean.DataBean();
                bean.setFirst_category(name);
                departments.add(bean);
            }
        }
    }
}

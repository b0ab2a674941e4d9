/*
 * Reads a bundled JSON list of FDA drug records and shows their names as a sorted list with sticky
 * group headers. initView sets up the title bar, where the left icon closes the screen and the
 * right icon opens DictionarySearchActivity, then calls initDrugList. initDrugList reads the whole
 * raw resource into one string, parses it with Gson into FdaBean, and copies each record's name
 * into array and then into namelist. It then sorts namelist and attaches the adapter and both
 * decorations. initData is empty, so the list is built once, synchronously, inside initView.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.GeneralMoreAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.bean.FdaBean;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 美国FDA界面
 */
public class FDAActivity extends BaseActivity {

    /**
     * List view configured by initDrugList; it must be found before that call.
     */
    private RecyclerView rlId;
    /**
     * One name per record, in the same order as records; filled only by initDrugList.
     */
    private String[] array;

    /**
     * Parsed records from the raw resource, in resource order; set only when the read produced
     * text.
     */
    private List<FdaBean.Data> records;
    //这里设置数据源
    private List<ContactsBean> namelist = new ArrayList<>();
    /**
     * Vertical layout manager created inside initDrugList, only on the branch that builds the
     * list.
     */
    private LinearLayoutManager manager;
    /**
     * Adapter over the sorted namelist; the sticky header decoration is built from this same
     * instance.
     */
    private GeneralMoreAdapter generalMoreAdapter;

    private Handler mHandler = new Handler();
    private boolean isScale = false;


    @Override
    public void initView() {

        new TitleBuilder(this).setTitleText("FDA").setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightIco(R.drawable.icon_clinicalcase)
                .setRightIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(DictionarySearchActivity.class);
                    }
                });

        // Looked up here because initDrugList, called next, sets its layout manager, decorations
        // and adapter.
        rlId = findViewById(R.id.rl_id);

        initDrugList();
    }

    private void initDrugList() {
        // Stays empty if opening or reading the resource throws, since both catch blocks only
        // print the trace; the code below then takes the logging branch.
        String resultString = "";
        try {
            //打开raw目录下文件数据流
            InputStreamReader read = new InputStreamReader(getResources().openRawResource(R.raw.fda_drugs), "UTF-8");
            BufferedReader reader = new BufferedReader(read);
            //设置一个可变字符串存储读取的内容
            StringBuilder builder = new StringBuilder();
            //临时变量
            String lineTemp = null;
            //temp暂存每次读取一行文本
            while ((lineTemp = reader.readLine()) != null) {
                //将读取到的数据加入到stringbuilder中
                builder.append(lineTemp);
            }
            // Lines were appended without separators, so resultString is the resource text with
            // its line breaks removed, which JSON parsing does not need.
            read.close();
            reader.close();
            //将读取到的字符串取出
            resultString = builder.toString();
            Log.i("TAG", builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (resultString != "") {
            Gson gson = new Gson();
            // Gson maps the whole document onto FdaBean; getData yields one FdaBean.Data per drug
            // record.
            FdaBean fdaBean = gson.fromJson(resultString, FdaBean.class);
            records = fdaBean.getData();

            // Sized to the record count so that array[i] holds the name of records.get(i).
            array = new String[records.size()];

            for (int i = 0; i < records.size(); i++) {

                //遍历item某属性值
                array[i] = records.get(i).getName();

            }

            for (int i = 0; i < array.length; i++) {

                ContactsBean contactsBean = new ContactsBean(array[i]);
                namelist.add(contactsBean);
            }

            // Sorts by ContactsBean's natural ordering, so the adapter shows names in that order
            // while array and records keep the resource order.
            Collections.sort(namelist);
            // recyclerview 分割线（线是有高度的）
            RecyclerView.ItemDecoration itemDecoration = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.dp_0_5)       // 分割线高度
                    .setLeftPadding(R.dimen.dp_20)
                    .setColorResource(R.color.color_F1F1F1)
                    .build();

            manager = new LinearLayoutManager(this);
            //设置 recyclerview 布局方式为竖直线性布局
            rlId.setHasFixedSize(true); // 让RecyclerView避免重新计算大小
            rlId.setLayoutManager(manager);
            rlId.addItemDecoration(itemDecoration);
            // The divider was added first at index 0; the sticky header decoration built from this
            // adapter is then inserted at index 1 and draws group headers above it.
            generalMoreAdapter = new GeneralMoreAdapter(this, namelist);

            //创建装饰类
            StickyHeaderDecoration decoration = new StickyHeaderDecoration(generalMoreAdapter);
            //为 recyclerview 设置适配器
            rlId.setAdapter(generalMoreAdapter);

            //载入吸顶分组头
            rlId.addItemDecoration(decoration, 1);

        } else {
            // Reached when nothing was read; no adapter is set and the list stays empty.
            Log.i("TAG", "resultString is null");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_f_d_a;
    }

}

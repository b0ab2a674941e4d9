/*
 * Fetches a document's Chinese text by the "id" intent extra and renders it as one styled string
 * in a TextView. initView reads the id and finds the view. initData then posts {documentId: id} to
 * home/getChinesePdf through OkHttpUtils, and the callback parses the JSON with Gson into
 * ChinesePdfBean. The title, the abstract and each section are appended in that order to a single
 * SpannableStringBuilder, with headings enlarged by RelativeSizeSpan, and the result replaces the
 * TextView's text. An id of 0 skips the request and shows a toast instead.
 */
package com.example.infoxmed_android.activity.home;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ChinesePdfBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ChPdfActivity extends BaseActivity {
    /**
     * Request body parameters; the map is cleared before each request so only documentId is sent.
     */
    private HashMap<String, Object> map = new HashMap<>();

    private int id;
    private TextView mContent;

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("中文").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id = getIntent().getIntExtra("id", 0);
        mContent = findViewById(R.id.content);
    }

    @Override
    public void initData() {
        // 0 is the default from getIntExtra, so it marks a missing id.
        if (id != 0) {
            map.clear();
            map.put("documentId", id);
            OkHttpUtils.build().postAsync(Urls.BASEURL + "home/getChinesePdf", map).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onResponse(String result) {
                    if (result != null) {
                        ChinesePdfBean bean = new Gson().fromJson(result, ChinesePdfBean.class);
                        if (bean.getData() != null) {
                            List<ChinesePdfBean.DataBean.SectionsBean> sections = bean.getData().getSections();
                            // Nothing is shown unless there is at least one section, so a response
                            // with a title but no sections leaves the TextView unchanged.
                            if (sections != null && !sections.isEmpty()) {
                                SpannableStringBuilder spannable = new SpannableStringBuilder();
                                //设置标题
                                SpannableStringBuilder titleBuilder = new SpannableStringBuilder(bean.getData().getTitleZh() + "\n\n");
                                // The span covers only the title characters and not the two
                                // trailing newlines; for a 6-character title it runs from index 0
                                // up to 6.
                                int length = bean.getData().getTitleZh().length();
                                titleBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, length, 0);
                                spannable.append(titleBuilder);
                                if (bean.getData().getAbstractZh() != null && !bean.getData().getAbstractZh().isEmpty() && bean.getData().getAbstractZh().length() > 0) {
                                    spannable.append(bean.getData().getAbstractZh() + "\n\n");
                                }
                                for (ChinesePdfBean.DataBean.SectionsBean section : sections) {
                                    String n = section.getN();
                                    String headingZh = section.getHeadingZh();
                                    String textZh = section.getTextZh();
                                    // A section with empty text gets a single newline after its
                                    // heading, while one with text gets blank lines after both the
                                    // heading and the body.
                                    if (textZh.isEmpty()) {
                                        //textZh 为空时只显示标题
                                        SpannableStringBuilder headingBuilder = new SpannableStringBuilder(n + headingZh + "\n");
                                        // n and the heading are joined without a separator, so the
                                        // enlarged span covers both; for n "1." and heading "方法"
                                        // it spans 4 characters.
                                        int headingLength = n.length() + headingZh.length();
                                        headingBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, headingLength, 0);
                                        spannable.append(headingBuilder);
                                        continue;
                                    }
                                    SpannableStringBuilder sectionBuilder = new SpannableStringBuilder(n + headingZh + "\n\n" + textZh + "\n\n");
                                    int headingLength = n.length() + headingZh.length();
                                    sectionBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, headingLength, 0);
                                    spannable.append(sectionBuilder);
                                }
                                mContent.setText(spannable);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            Toast.makeText(this, "请求错误", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_play_station;
    }
}

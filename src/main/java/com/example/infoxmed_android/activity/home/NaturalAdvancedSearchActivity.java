/*
 * Collects search criteria for fund projects and opens NaturalSearchActivity with them in a
 * Bundle. Each dropdown is fetched on tap from one dictionary endpoint through the presenter:
 * project category, three cascading subject levels and a classification. The reply reaches
 * success, which uses the shared category field to pick the picker to open and the label it fills.
 * Years are chosen in WheeiViewDialog, which calls back OnListener, and timetype names the field
 * to fill. A label that still shows its placeholder text is left out of the Bundle, including one
 * reset by picking the "默认" entry.
 */
package com.example.infoxmed_android.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.FilterFieldBean;
import com.example.infoxmed_android.bean.MettingAllCountrBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.example.infoxmed_android.weight.dialog.WheeiViewDialog;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NaturalAdvancedSearchActivity extends BaseActivity implements View.OnClickListener, MyView, WheeiViewDialog.onListener {
    /**
     * Shared request body, serialized to JSON for each dictionary request. It holds "field" and,
     * for the second and third subject levels, also "parent".
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Built with this activity as its MyView, so parsed replies are handled in success.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Project category list from the last reply, with "默认" inserted at index 0.
     */
    private List<String> data1;
    private boolean type = false;
    /**
     * Last subject or classification list returned, with "默认" inserted at index 0 before a picker
     * shows it.
     */
    private List<String> data3;
    /**
     * Classification list kept after its first fetch, so later taps on rl_xkfl reopen the picker
     * from it. It already starts with "默认", so it is not prefixed again.
     */
    private List<String> mXkflData;
    private EditText etEnterProjectName;
    private EditText etResponsiblePersonName;
    private EditText etUnitName;
    private EditText etProjectApprovalNumber;
    private EditText etAmount;
    private EditText etAmounts;
    private TextView mTvStartTime;
    private TextView mTvFinishTime;
    private TextView tvSelectProject;
    private TextView tvLevelSubject;
    private RelativeLayout relativeSecond;
    private TextView tvTwoSubject;
    private RelativeLayout relativeThree;
    private TextView tvThreeSubject;
    private TextView mTvMedicalsCiences;
    private WheeiViewDialog wheeiViewDialog;
    private RelativeLayout mRlXkfl;
    private TextView mTvVip;
    /**
     * Names the dropdown in progress: 1 is project category, 2 to 4 are the first to third subject
     * levels, and 5 is classification. Both success and the picker listener branch on it, so it
     * must still hold the tapped row's value when the reply arrives and when the user confirms.
     */
    private int category;
    /**
     * Set to 0 when the year dialog opens for the start year and 1 for the finish year; OnListener
     * reads it to choose the field.
     */
    private int timetype;
    /**
     * Starting value of both year fields, the year that gets the member icon and the year that the
     * member check in onClick keeps from non-members: the newest year of the fund data.
     */
    private String todayYear = String.valueOf(WheeiViewDialog.LAST_YEAR);
    /**
     * Member icon drawn at the right of a year field while that field holds todayYear.
     */
    private Drawable drawable;

    @Override
    public int intiLayout() {
        return R.layout.activity_nature_advanced_search;
    }

    /**
     * Only finds views and makes this activity the click listener of each tappable label. Year
     * texts, the icon and the year dialog are set up in initData.
     */
    @Override
    public void initView() {
        new TitleBuilder(this)
                .setTitleText("高级搜索")
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        etEnterProjectName = findViewById(R.id.et_enter_project_name);
        etResponsiblePersonName = findViewById(R.id.et_responsible_person_name);
        etUnitName = findViewById(R.id.et_unit_name);
        etProjectApprovalNumber = findViewById(R.id.et_project_approval_number);
        etAmount = findViewById(R.id.et_amount);
        etAmounts = findViewById(R.id.et_amounts);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvFinishTime = findViewById(R.id.tv_finish_time);
        tvSelectProject = findViewById(R.id.tv_select_project);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvLevelSubject = findViewById(R.id.tv_level_subject);
        relativeSecond = findViewById(R.id.relative_second);
        tvTwoSubject = findViewById(R.id.tv_two_subject);
        relativeThree = findViewById(R.id.relative_three);
        tvThreeSubject = findViewById(R.id.tv_three_subject);
        mTvMedicalsCiences = findViewById(R.id.tv_medicals_ciences);
        mRlXkfl = findViewById(R.id.rl_xkfl);
        mTvVip = findViewById(R.id.tv_vip);

        tvSure.setOnClickListener(this);
        tvSelectProject.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvFinishTime.setOnClickListener(this);
        tvLevelSubject.setOnClickListener(this);
        tvTwoSubject.setOnClickListener(this);
        tvThreeSubject.setOnClickListener(this);
        mTvMedicalsCiences.setOnClickListener(this);
        mRlXkfl.setOnClickListener(this);


    }

    /**
     * Creates the year dialog and registers this activity as its listener, so picked years arrive
     * in OnListener.
     */
    @Override
    public void initData() {
        DotUtile.addUserUA(this, "[APP]国自然");
        wheeiViewDialog = new WheeiViewDialog(this);
        wheeiViewDialog.setListener(this);

        drawable = ContextCompat.getDrawable(this, R.mipmap.icon_coursevip);
        drawable.setBounds(0, PixelUtil.dip2px(this, 10), 0, 0);

        mTvStartTime.setText(todayYear);
        mTvFinishTime.setText(todayYear);
        // Both fields start with the icon, the same state OnListener gives any field whose year
        // equals todayYear.
        mTvStartTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mTvFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        mTvVip.setText("* " + todayYear + "年国自然数据已更新，仅会员可见");
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void success(Object data) {
        // Only the project-category request asks for MettingAllCountrBean, so this branch does not
        // check category. The "默认" entry at the front lets the user clear a choice.
        if (data instanceof MettingAllCountrBean && ((MettingAllCountrBean) data).getData() != null) {//项目类别
            data1 = ((MettingAllCountrBean) data).getData();
            data1.add(0, "默认");
            type = false;
            initSelectEduction(data1);
        } else if (data instanceof FilterFieldBean) {
            data3 = ((FilterFieldBean) data).getData();
            if (category == 2 && data3 != null) {
                data3.add(0, "默认");
                type = false;
                initSelectEduction(data3);
            } else if (category == 3 && data3 != null) {
                data3.add(0, "默认");
                type = false;
                initSelectEduction(data3);
            } else if (category == 4 && data3 != null) {
                data3.add(0, "默认");
                type = false;
                initSelectEduction(data3);
            } else if (category == 5 && data3 != null) {
                data3.add(0, "默认");
                mXkflData = data3;
                initHobbyOptionPicker(mXkflData);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // For a non-member, a start or finish year equal to todayYear is enough to show
                // MmemberDialog. It returns before any Bundle is built.
                if (!isVip()) {
                    if (mTvStartTime.getText().toString().equals(todayYear) || mTvFinishTime.getText().toString().equals(todayYear)) {
                        MmemberDialog mmemberDialog = new MmemberDialog(this);
                        mmemberDialog.builder().show();
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("etEnterProjectName", etEnterProjectName.getText().toString());
                bundle.putString("etResponsiblePersonName", etResponsiblePersonName.getText().toString());
                bundle.putString("etUnitName", etUnitName.getText().toString());
                bundle.putString("etProjectApprovalNumber", etProjectApprovalNumber.getText().toString());
                // Each picker label is sent only when its text differs from its placeholder.
                if (!mTvMedicalsCiences.getText().toString().equals("请选择分类")) {
                    bundle.putString("xkfl", mTvMedicalsCiences.getText().toString());
                }
                if (!tvLevelSubject.getText().toString().equals("请选择一级学科")) {
                    bundle.putString("yjxk", tvLevelSubject.getText().toString());
                }
                if (!tvTwoSubject.getText().toString().equals("请选择二级学科")) {
                    bundle.putString("ejxk", tvTwoSubject.getText().toString());
                }
                if (!tvThreeSubject.getText().toString().equals("请选择三级学科")) {
                    bundle.putString("sjxk", tvThreeSubject.getText().toString());
                }

                // Amounts go out as one "min-max" string; for example, 10 and 50 give "10-50". If
                // both fields are empty, no amount key is sent. If only one is filled, a toast is
                // shown and the search stops.
                if (etAmount.getText().toString() != null && etAmount.getText().toString().length() > 0 && etAmounts.getText().toString() != null && etAmounts.getText().toString().length() > 0) {
                    bundle.putString("etAmount", etAmount.getText().toString() + "-" + etAmounts.getText().toString());
                } else {
                    if (etAmount.getText().toString() != null && etAmount.getText().toString().length() > 0) {
                        if (etAmounts.getText().toString() != null && etAmounts.getText().toString().length() > 0) {
                            bundle.putString("etAmount", etAmount.getText().toString() + "-" + etAmounts.getText().toString());
                        } else {
                            ToastUtils.show("请输入完成金额");
                            return;
                        }
                    }
                    if (etAmounts.getText().toString() != null && etAmounts.getText().toString().length() > 0) {
                        if (etAmount.getText().toString() != null && etAmount.getText().toString().length() > 0) {
                            bundle.putString("etAmount", etAmount.getText().toString() + "-" + etAmounts.getText().toString());
                        } else {
                            ToastUtils.show("请输入完成金额");
                            return;
                        }
                    }
                }
                // The year range is always sent: the start text, a dash, then the finish text.
                bundle.putString("etTime", mTvStartTime.getText().toString() + "-" + mTvFinishTime.getText().toString());
                if (!tvSelectProject.getText().toString().equals("请选择项目类别")) {
                    bundle.putString("xmlb", tvSelectProject.getText().toString());
                }
                DotUtile.addUserUA(this, "[APP]国自然查询");
                // NaturalSearchActivity receives only the keys added above.
                IntentUtils.getIntents().Intent(this, NaturalSearchActivity.class, bundle);
                break;
            case R.id.tv_select_project:
                category = 1;
                // Cleared so that a "parent" key left over from a subject request is not sent.
                map.clear();
                map.put("field", "xmlb");
                presenter.getpost("medtools/gzr/getGzrjjFieldDict", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), MettingAllCountrBean.class);
                break;
            case R.id.tv_start_time:
                timetype = 0;
                // The picked year comes back through OnListener, which uses timetype to choose the
                // field.
                wheeiViewDialog.show(mTvStartTime.getText().toString());

                break;
            case R.id.tv_finish_time:
                timetype = 1;
                wheeiViewDialog.show(mTvFinishTime.getText().toString());
                break;
            case R.id.tv_level_subject:
                map.clear();
                map.put("field", "yjxk");
                presenter.getpost("medtools/gzr/getGzrjjFieldDict", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), FilterFieldBean.class);
                category = 2;
                break;
            case R.id.tv_two_subject:

                map.clear();
                // The second level is requested under the text of the first-level label.
                // relativeSecond is made visible only by a real first-level choice.
                map.put("parent", tvLevelSubject.getText().toString());
                map.put("field", "ejxk");
                presenter.getpost("medtools/gzr/getGzrjjFieldDict", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), FilterFieldBean.class);
                category = 3;
                break;
            case R.id.tv_three_subject:
                map.clear();
                // The third level is requested the same way, keyed by the second-level label's
                // text.
                map.put("parent", tvTwoSubject.getText().toString());
                map.put("field", "sjxk");
                presenter.getpost("medtools/gzr/getGzrjjFieldDict", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), FilterFieldBean.class);
                category = 4;
                break;
            case R.id.rl_xkfl:
                category = 5;
                // Once a list is cached it is reused instead of sending another request. A null
                // reply leaves the cache empty, so the next tap asks again.
                if (mXkflData != null) {
                    initHobbyOptionPicker(mXkflData);
                } else {
                    map.clear();
                    map.put("field", "xkfl");
                    presenter.getpost("medtools/gzr/getGzrjjFieldDict", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), FilterFieldBean.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择类型
     */
    private void initSelectEduction(List<String> strings) {
        // The listener reads category when the user confirms, not when the picker is built.
        // options1 indexes the same list that success prefixed, so index 0 is always "默认".
        OptionsPickerView pickerViews = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (category == 1) {
                    if (strings.get(options1).equals("默认")) {
                        tvSelectProject.setText("请选择项目类别");
                        tvSelectProject.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tvSelectProject.setText(strings.get(options1));
                        tvSelectProject.setTextColor(getResources().getColor(R.color.color_000000));
                    }

                } else if (category == 2) {
                    if (strings.get(options1).equals("默认")) {
                        tvLevelSubject.setText("请选择一级学科");
                        tvLevelSubject.setTextColor(getResources().getColor(R.color.color_666666));
                        relativeSecond.setVisibility(View.GONE);
                        relativeThree.setVisibility(View.GONE);
                    } else {
                        tvLevelSubject.setText(strings.get(options1));
                        tvLevelSubject.setTextColor(getResources().getColor(R.color.color_000000));
                        relativeSecond.setVisibility(View.VISIBLE);
                        relativeThree.setVisibility(View.GONE);
                    }
                    tvTwoSubject.setTextColor(getResources().getColor(R.color.color_666666));
                    tvThreeSubject.setTextColor(getResources().getColor(R.color.color_666666));
                    tvTwoSubject.setText("请选择二级学科");
                    tvThreeSubject.setText("请选择三级学科");
                } else if (category == 3) {
                    // A new second-level pick likewise resets level three, and level three is
                    // shown only for a real choice.
                    if (strings.get(options1).equals("默认")) {
                        tvTwoSubject.setText("请选择二级学科");
                        tvTwoSubject.setTextColor(getResources().getColor(R.color.color_666666));
                        relativeThree.setVisibility(View.GONE);
                    } else {
                        tvTwoSubject.setText(strings.get(options1));
                        tvTwoSubject.setTextColor(getResources().getColor(R.color.color_000000));
                        relativeThree.setVisibility(View.VISIBLE);
                    }
                    tvThreeSubject.setTextColor(getResources().getColor(R.color.color_666666));
                    tvThreeSubject.setText("请选择三级学科");
                } else if (category == 4) {
                    if (strings.get(options1).equals("默认")) {
                        tvThreeSubject.setText("请选择三级学科");
                        tvThreeSubject.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tvThreeSubject.setText(strings.get(options1));
                        tvThreeSubject.setTextColor(getResources().getColor(R.color.color_000000));
                    }
                }

            }
        }).setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.color_4B639F))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.color_4B639F))
                .setTextColorCenter(getResources().getColor(R.color.color_4B639F))
                .setSelectOptions(0)
                .setLineSpacingMultiplier(2.3f)
                .setOutSideCancelable(true)
                .build();

        // Every list reaching here starts with "默认", and the builder selects index 0, so the wheel
        // opens on that entry.
        pickerViews.setPicker(strings);// 添加数据源
        pickerViews.show();
    }

    /**
     * Picking "默认" restores the placeholder "请选择分类", which onClick treats as no classification
     * filter. Unlike the subject labels, this label's text colour is never changed.
     */
    private void initHobbyOptionPicker(List<String> mList) {
        OptionsPickerView pvOptions = new
                OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {//选择学科
                        if (mList.get(options1).equals("默认")) {
                            mTvMedicalsCiences.setText("请选择分类");
                        } else {
                            mTvMedicalsCiences.setText(mList.get(options1));
                        }

                    }
                })
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.color_4B639F))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.color_4B639F))
                .setTextColorCenter(getResources().getColor(R.color.color_4B639F))
                .setSelectOptions(0)
                .setLineSpacingMultiplier(1.8f)
                .setOutSideCancelable(true)
                .build();
        pvOptions.setPicker(mList);
        pvOptions.show();
    }

    @Override
    public void OnListener(String year) {
        if (timetype == 0) {
            if (todayYear != null && todayYear.equals(year)) {
                mTvStartTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                mTvStartTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mTvStartTime.setText(year);
        } else if (timetype == 1) {
            if (todayYear != null && todayYear.equals(year)) {
                mTvFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                mTvFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mTvFinishTime.setText(year);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed here so its window does not outlive the activity.
        if (wheeiViewDialog != null) {
            wheeiViewDialog.dismiss();
            wheeiViewDialog = null;
        }
    }
}

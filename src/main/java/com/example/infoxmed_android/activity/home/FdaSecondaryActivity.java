/*
 * Shows every field of one FDA product record on a details screen. The record arrives in the
 * serializable "data" extra and the screen title in the "title" extra. All views are looked up and
 * filled once in initView, and initData is empty.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.FdaSecondBean;
import com.example.infoxmed_android.utile.TitleBuilder;

public class FdaSecondaryActivity extends BaseActivity {

    private TextView tvTitle;

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        new TitleBuilder(this).setTitleText(title).setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Only tvTitle is kept as a field; the other views are filled from the "data" record
        // (FdaSecondAdapter hands it over) right here.
        tvTitle = findViewById(R.id.tv_title);
        TextView tvDetailsTitle = findViewById(R.id.tv_details_title);
        TextView tvApplicationNumber = findViewById(R.id.tv_application_number);
        TextView tv_product_no = findViewById(R.id.tv_product_no);
        TextView tv_application_type = findViewById(R.id.tv_application_type);
        TextView tv_active_ingredient = findViewById(R.id.tv_active_ingredient);
        TextView tv_give_way = findViewById(R.id.tv_give_way);
        TextView tv_dose = findViewById(R.id.tv_dose);
        TextView tv_drugs = findViewById(R.id.tv_drugs);
        TextView tv_bioequivalence = findViewById(R.id.tv_bioequivalence);
        TextView tv_originally = findViewById(R.id.tv_originally);
        TextView tv_product = findViewById(R.id.tv_product);
        TextView tv_applicant = findViewById(R.id.tv_applicant);
        TextView tv_market = findViewById(R.id.tv_market);
        // The "data" extra must be a FdaSecondBean.DataBean; every setText below reads from it.
        FdaSecondBean.DataBean data = (FdaSecondBean.DataBean) getIntent().getSerializableExtra("data");
        tvTitle.setText(data.getDrugName());
        // The view with id tv_details_title shows the approval date, not a title.
        tvDetailsTitle.setText(data.getApprovalDate());
        tvApplicationNumber.setText(data.getApplNo());
        tv_product_no.setText(data.getProductNo());
        tv_application_type.setText(data.getApplType());
        tv_active_ingredient.setText(data.getActiveIngredient());
        // The view ids do not match the getter names, so the mapping is: route to tv_give_way,
        // strength to tv_dose, form to tv_drugs, and getTeCode to tv_bioequivalence.
        tv_give_way.setText(data.getRoute());
        tv_dose.setText(data.getStrength());
        tv_drugs.setText(data.getForm());
        tv_bioequivalence.setText(data.getTeCode());
        // getRld fills tv_originally and getRs fills tv_product.
        tv_originally.setText(data.getRld());
        tv_product.setText(data.getRs());
        // The company fills the applicant view and the marketing status fills the market view.
        tv_applicant.setText(data.getCompany());
        tv_market.setText(data.getMarketingStatus());
    }

    @Override
    public void initData() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fda_secondary;
    }

}

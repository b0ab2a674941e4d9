/*
 * Shows one imported drug's details. initView passes a page string resource to DotUtile.addUserUA,
 * stores the intent's "id" extra and looks up the text views. initData posts that id with type "3"
 * to the presenter. success copies fields of ImportBean.DataBean into the views, so initView must
 * run before initData for the id to be set.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ImportBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 进口药品
 */

public class ImportActivity extends BaseActivity implements MyView{

    /**
     * success, not these names, decides what each view shows; for example, tvClasses receives the
     * registration number and tvProductionAddress the Chinese company name.
     */
    private TextView tvTitle,tvEnglish,tvMedicine,tvClasses,tvFormDrug,tvSpecification,
            tvMarketingAuthorizationHolder,tvAddressMarketingAuthorizationHolder,tvProductionUnit,
            tvDateApproval,tvProductionAddress,tvOriginalApprovalNumber,tvDrugStandardCode,
            tvNoteDrugStandardCode,tvNoteStandardCode;
    /**
     * Numbered views that success fills in order, from getCountryC in tvId2 through
     * getDrugStandardCode in tvId22.
     */
    private TextView tvId2,tvId3,tvId4,tvId5,tvId6,tvId7,tvId8,tvId9,tvId10,tvId11,tvId12,tvId13,tvId14,tvId15, tvId16,
            tvId17,tvId18,tvId19,tvId20,tvId21,tvId22;


        /**
         * Request fields, serialized with Gson in initData.
         */
        private HashMap<String,Object> map = new HashMap<>();
        /**
         * The presenter calls back into success or error on this activity.
         */
        private MyPresenterImpl presenter = new MyPresenterImpl(this);

    /**
     * Read from the launching intent in initView and sent as the request's "id" field in initData.
     */
    private String id;


    @Override
        public int intiLayout() {
            return R.layout.activity_import;
        }

        @Override
        public void initView() {
        // Passes this page's ua_NMPA_details_page string to DotUtile.addUserUA each time the view
        // is set up.
        DotUtile.addUserUA(this,getResources().getString(R.string.ua_NMPA_details_page));
            TitleBuilder builder = new TitleBuilder(this);
            builder.setTitleText("进口药品")
                    .setLeftIco(R.drawable.icon_back)
                    .setLeftIcoListening(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            id = getIntent().getStringExtra("id");

            tvTitle =findViewById(R.id.tv_title);
        tvEnglish =findViewById(R.id.tv_english);
        tvMedicine =findViewById(R.id.tv_medicine);
        tvClasses =findViewById(R.id.tv_classes);
        tvFormDrug =findViewById(R.id.tv_form_drug);
        tvSpecification =findViewById(R.id.tv_specification);
        tvMarketingAuthorizationHolder =findViewById(R.id.tv_marketing_authorization_holder);
        tvAddressMarketingAuthorizationHolder =findViewById(R.id.tv_address_marketing_authorization_holder);
        tvProductionUnit =findViewById(R.id.tv_production_unit);
        tvDateApproval =findViewById(R.id.tv_date_approval);
        tvProductionAddress =findViewById(R.id.tv_production_address);
        tvOriginalApprovalNumber =findViewById(R.id.tv_original_approval_number);
        tvDrugStandardCode =findViewById(R.id.tv_drug_standard_code);
        tvNoteDrugStandardCode =findViewById(R.id.tv_note_drug_standard_code);
        tvNoteStandardCode =findViewById(R.id.tv_note_standard_code);


        tvId2 = findViewById(R.id.tv_id2);
        tvId3 = findViewById(R.id.tv_id3);
        tvId4 = findViewById(R.id.tv_id4);
        tvId5 = findViewById(R.id.tv_id5);
        tvId6 = findViewById(R.id.tv_id6);
        tvId7 = findViewById(R.id.tv_id7);
        tvId8 = findViewById(R.id.tv_id8);
        tvId9 = findViewById(R.id.tv_id9);
        tvId10 = findViewById(R.id.tv_id10);
        tvId11 = findViewById(R.id.tv_id11);
        tvId12 = findViewById(R.id.tv_id12);
        tvId13 = findViewById(R.id.tv_id13);
        tvId14 = findViewById(R.id.tv_id14);
        tvId15 = findViewById(R.id.tv_id15);
        tvId16 = findViewById(R.id.tv_id16);
        tvId17 = findViewById(R.id.tv_id17);
        tvId18 = findViewById(R.id.tv_id18);
        tvId19 = findViewById(R.id.tv_id19);
        tvId20 = findViewById(R.id.tv_id20);
        tvId21 = findViewById(R.id.tv_id21);
        tvId22 = findViewById(R.id.tv_id22);

        }

        @Override
        public void initData() {
            // Both values are sent as JSON strings, including "3" for type.
            map.put("id",id);
            map.put("type","3");
            // The reply is parsed as ImportBean and delivered to success.
            presenter.getpost("medtools/getDetailByIdAndType", RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), new Gson().toJson(map)), ImportBean.class);
        }

        @Override
        public void success(Object result) {
            // Results of any other type are ignored.
            if (result instanceof ImportBean){
                ImportBean importBean = (ImportBean) result;
                ImportBean.DataBean data = importBean.getData();

                // Chinese and English product names go to the two title views at the top.
                tvTitle.setText(data.getProductNameC());
                tvEnglish.setText(data.getProductNameE());
                tvMedicine.setText(data.getProductCategory());
                tvClasses.setText(data.getRegistrationNumber());
                tvFormDrug.setText(data.getOriginalRegistrationNumber());
                tvSpecification.setText(data.getRegistrationRemark());
                tvProductionAddress.setText(data.getCompanyNameC());
                tvOriginalApprovalNumber.setText(data.getCompanyNameE());
                tvDrugStandardCode.setText(data.getStandardCodeRemark());
                tvNoteDrugStandardCode.setText(data.getAddressC());
                tvNoteStandardCode.setText(data.getAddressE());


                // Chinese and English pairs (country, market name, manufacturer, vendor address,
                // vendor country) fill consecutive numbered views.
                tvId2.setText(data.getCountryC());
                tvId3.setText(data.getCountryE());
                tvId4.setText(data.getMarketNameC());
                tvId5.setText(data.getMarketNameE());
                tvId6.setText(data.getDosageForm());
                tvId7.setText(data.getSpecification());
                tvId8.setText(data.getPackageSpec());
                tvId9.setText(data.getManufacturerC());
                tvId10.setText(data.getManufacturerE());
                tvId11.setText(data.getVendorAddressC());
                tvId12.setText(data.getVendorAddressE());
                tvId13.setText(data.getVendorCountryC());
                tvId14.setText(data.getVendorCountryE());
                // Dates are shown as the strings the bean returns, with no formatting here.
                tvId15.setText(data.getIssueDate());
                tvId16.setText(data.getExpirationDate());
                tvId17.setText(data.getSubPackageNumber());
                tvId18.setText(data.getSubPackagingName());
                tvId19.setText(data.getSubPackagingAddress());
                tvId20.setText(data.getSubPackageApprovalDate());
                tvId21.setText(data.getSubPackageExpireDate());
                tvId22.setText(data.getDrugStandardCode());

                
            }

        }

        /**
         * Request failures are ignored, so the views keep their layout defaults.
         */
        @Override
        public void error(String error) {

        }

}

/*
 * Shows one domestic drug record by posting its id and a fixed type "2" to
 * "medtools/getDetailByIdAndType" and writing the returned fields into fourteen labels. initView
 * reads the id and binds the labels, and initData sends the request, so initView has to run first;
 * the presenter then calls success with the parsed HomegrownBean.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.HomegrownBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 国产药详情页
 */
public class HomegrownActivity extends BaseActivity implements MyView {

  /**
   * Bound in initView and written only by success, so they keep their layout text until a record
   * arrives.
   */
  private TextView tvTitle, tvEnglish, tvMedicine, tvClasses, tvFormDrug, tvSpecification,
    tvMarketingAuthorizationHolder, tvAddressMarketingAuthorizationHolder,
    tvProductionUnit, tvDateApproval, tvProductionAddress, tvOriginalApprovalNumber,
    tvDrugStandardCode,tvNoteDrugStandardCode;
  /**
   * From the "id" intent extra; getStringExtra yields null when the extra is absent.
   */
  private String id;
  /**
   * Request body fields, filled in initData and serialized to JSON.
   */
  private HashMap<String, Object> map = new HashMap<String, Object>();
  /**
   * Created with this activity as its view, so responses come back through success and errors
   * through error.
   */
  private MyPresenterImpl presenter = new MyPresenterImpl(this);

  @Override
  public int intiLayout() {
    return R.layout.activity_homegrown;
  }

  @Override
  public void initView() {
    // Logs a page-view event keyed by a string resource.
    DotUtile.addUserUA(this, getResources().getString(R.string.ua_NMPA_details_page));
    new TitleBuilder(this)
      .setTitleText("国产药品")
      .setLeftIco(R.drawable.icon_back)
      .setLeftIcoListening(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    // Read here so initData can put it in the request.
    id = getIntent().getStringExtra("id");
    tvTitle = findViewById(R.id.tv_title);
    tvEnglish = findViewById(R.id.tv_english);
    tvMedicine = findViewById(R.id.tv_medicine);
    tvClasses = findViewById(R.id.tv_classes);
    tvFormDrug = findViewById(R.id.tv_form_drug);
    tvSpecification = findViewById(R.id.tv_specification);
    tvMarketingAuthorizationHolder = findViewById(R.id.tv_marketing_authorization_holder);
    tvAddressMarketingAuthorizationHolder = findViewById(R.id.tv_address_marketing_authorization_holder);
    tvProductionUnit = findViewById(R.id.tv_production_unit);
    tvDateApproval = findViewById(R.id.tv_date_approval);
    tvProductionAddress = findViewById(R.id.tv_production_address);
    tvOriginalApprovalNumber = findViewById(R.id.tv_original_approval_number);
    tvDrugStandardCode = findViewById(R.id.tv_drug_standard_code);
    tvNoteDrugStandardCode = findViewById(R.id.tv_note_drug_standard_code);

  }

  @Override
  public void initData() {
    // Example body: an id of "42" gives {"id":"42","type":"2"} once Gson serializes the map (key
    // order follows the HashMap).
    map.put("id",id);
    map.put("type","2");
    // The JSON is sent with a UTF-8 JSON media type, and the response is parsed into HomegrownBean
    // before it is passed to success.
    presenter.getpost("medtools/getDetailByIdAndType", RequestBody.create(MediaType.parse("application/json; " +
      "charset=utf-8"), new Gson().toJson(map)), HomegrownBean.class);
  }

  @Override
  public void success(Object data) {
    // Responses of any other type, or without a record, are ignored and leave the labels as laid out.
    if (data instanceof HomegrownBean && ((HomegrownBean) data).getData() != null) {
      HomegrownBean.DataBean data1 = ((HomegrownBean) (data)).getData();
      tvTitle.setText(data1.getProductName());
      tvEnglish.setText(data1.getEnglishName());
      tvMedicine.setText(data1.getApprovalNumber());
      tvClasses.setText(data1.getProductCategory());
      tvFormDrug.setText(data1.getDosageForm());
      tvSpecification.setText(data1.getSpecification());
      // getProductionUnit and getProductionAddress each fill two labels: the holder ones here and
      // the production ones below.
      tvMarketingAuthorizationHolder.setText(data1.getProductionUnit());
      tvAddressMarketingAuthorizationHolder.setText(data1.getProductionAddress());
      tvProductionUnit.setText(data1.getProductionUnit());
      tvDateApproval.setText(data1.getApprovalDate());
      tvProductionAddress.setText(data1.getProductionAddress());
      tvOriginalApprovalNumber.setText(data1.getOriginalApprovalNumber());
      tvDrugStandardCode.setText(data1.getDrugCode());
      tvNoteDrugStandardCode.setText(data1.getRemarkDrugCode());

    }
  }

  /**
   * Empty, so a failed request shows no message and leaves every label unchanged.
   */
  @Override
  public void error(String error) {

  }
}

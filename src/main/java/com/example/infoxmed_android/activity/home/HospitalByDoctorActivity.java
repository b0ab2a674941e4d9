/*
 * Shows one hospital's header, built from a Serializable "data" extra, above a paged list of its
 * doctors fetched from "doctor/getDoctorListByHospital". getDocList resets to page 1 and sets
 * isFirstLoad, so the next success replaces the rows. Load-more goes through mHandler, which
 * increments pageNum and calls getLoadDocList, whose result is appended. pageNum, isFirstLoad,
 * filter and the reused map are shared across these requests, and error rolls pageNum back. The
 * filter view, and with it every list request, exists only on API 24 and above.
 */
package com.example.infoxmed_android.activity.home;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.DoctorAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.home.HospitalDetailsBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.home.DoctorFilterView;
import com.example.infoxmed_android.weight.home.HospitalRankingView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 医院下面的医生列表
 */
public class HospitalByDoctorActivity extends BaseActivity implements MyView, BaseViewHolder.OnItemClickListener<DoctorBean.DataBean>, DoctorFilterView.onListener {

  private ImageView mIvPicture;
  private TextView mTvName;
  private TextView mTvType;
  private TextView mTvGrade;
  private FrameLayout mHospitalIndex;
  private TextView mTvDoctorCount;
  private FrameLayout mFilterView;
  private CustomRefreshRecyclerView mCustomRecyclerView;
  private DoctorAdapter mDoctorAdapter;
  private String hospitalId;
  private HospitalDetailsBean.DataBean hospitalDetails;
  private GradientDrawable gradientDrawable;
  private HashMap<String, Object> map = new HashMap<String, Object>();
  private MyPresenterImpl presenter = new MyPresenterImpl(this);
  /**
   * 1-based page index; getDocList resets it and each load-more increments it.
   */
  private int pageNum = 1;
  /**
   * A first page shorter than this switches load-more off.
   */
  private int pageSize = 10;
  /**
   * True means the next success replaces the list; false means it appends.
   */
  private boolean isFirstLoad = true;
  /**
   * Null until the filter view reports a choice; a blank value is not sent.
   */
  private String filter;

  /**
   * Built with the default constructor, so messages run on the looper of the thread that creates
   * the activity; msg.what is ignored.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      pageNum++;
      getLoadDocList();
    }
  };

  @Override
  public int intiLayout() {
    return R.layout.activity_student_sex;
  }

  @Override
  public void initView() {
    new TitleBuilder(this)
      .setTitleText(getIntent().getStringExtra("hospitalname"))
      .setLeftIco(R.drawable.icon_back)
      .setLeftIcoListening(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });

    hospitalId = getIntent().getStringExtra("hospitalId");
    // initData dereferences this without a check, so the extra must be supplied.
    hospitalDetails = (HospitalDetailsBean.DataBean) getIntent().getSerializableExtra("data");

    mIvPicture = findViewById(R.id.iv_picture);
    mTvName = findViewById(R.id.tv_name);
    mTvType = findViewById(R.id.tv_type);
    mTvGrade = findViewById(R.id.tv_grade);
    mHospitalIndex = findViewById(R.id.hospital_index);
    mTvDoctorCount = findViewById(R.id.tv_doctorCount);
    mFilterView = findViewById(R.id.filter);
    mCustomRecyclerView = findViewById(R.id.customRefreshRecyclerView);
    mCustomRecyclerView.setRefreshing(false);
    // 10dp vertical dividers between rows.
    mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL,getColor(R.color.color_F5F7FB), PixelUtil.dip2px(this,10.0F));
    mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Defers the next-page fetch to the handler instead of calling it inline.
        mHandler.sendEmptyMessage(1);
      }
    });
  }

  @Override
  public void initData() {
    DoctorFilterView mDoctorFilterView = null;
    // Below API 24 there is no filter view and no list request at all (see the check at the end of
    // this method).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      mDoctorFilterView = new DoctorFilterView(this, hospitalId);
      mDoctorFilterView.setListener(this);
      mFilterView.addView(mDoctorFilterView);
    }
    // Starts without data; rows arrive through refreshAdapter in success.
    mDoctorAdapter = new DoctorAdapter(this,R.layout.item_doctor,null);
    mDoctorAdapter.setOnItemClickListener(this);
    mCustomRecyclerView.setAdapter(mDoctorAdapter);
    String grade = hospitalDetails.getGrade();
    mTvName.setText(hospitalDetails.getHospital());
    // Two hospital fields joined by a single space.
    mTvType.setText(hospitalDetails.getXingzhi() + " " + hospitalDetails.getProperty());
    mTvDoctorCount.setText("医生：" + hospitalDetails.getDoctorCount() + "位");
    String cover = hospitalDetails.getCover();
    // A blank or null cover falls back to a fixed default image URL.
    if (StringUtils.isNotBlank(cover)) {
      GlideUtils.loadImage(this, cover, mIvPicture);
    } else {
      GlideUtils.loadImage(this, "https://img.hospital-app.example/%E9%BB%98%E8%AE%A4%E5%8C%BB%E9%99%A2%E5%9B%BE%E7%89%87.jpeg", mIvPicture);
    }

    // Cleared first so the container holds exactly one ranking view.
    mHospitalIndex.removeAllViews();
    mHospitalIndex.addView(new HospitalRankingView(this, hospitalDetails.getIndex()));

    // A grade of "三甲" gets a red-to-amber gradient and any other non-blank grade a blue one; a
    // blank grade hides the label and leaves gradientDrawable null.
    if (StringUtils.isNotBlank(grade)) {
      // 渐变颜色横向渐变 ,多个颜色进行设置
      if ("三甲".equals(grade)) {
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF657A,
          0XFFFFCC66});
      } else {
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF206BED,
          0XFFA4D7FF});
      }
      mTvGrade.setVisibility(View.VISIBLE);
      mTvGrade.setText(grade);
    } else {
      mTvGrade.setVisibility(View.GONE);
    }
    // Skipped when the grade is blank, so the hidden label gets no background.
    if (gradientDrawable != null) {
      // 设置图形角度
      gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
      // 通过渐变颜色设置到背景
      LayerDrawable drawable = new LayerDrawable(new Drawable[]{gradientDrawable});
      // setBackground exists from API 16; older devices use the deprecated setter.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        mTvGrade.setBackground(drawable);
      } else {
        mTvGrade.setBackgroundDrawable(drawable);
      }
    }
    // The doctor-count badge always gets this green-to-blue rounded gradient.
    GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0XFF51E1B0,
      0XFF85C2FF});
    drawable1.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
    LayerDrawable mDoctorCountDrawable = new LayerDrawable(new Drawable[]{drawable1});
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mTvDoctorCount.setBackground(mDoctorCountDrawable);
    } else {
      mTvDoctorCount.setBackgroundDrawable(mDoctorCountDrawable);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      getDocList();
    }
  }

  @Override
  public void onItemClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {
    // When the check returns true the click is dropped, so nothing opens and no event is logged.
    if (NoDoubleClick.check(500L)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("doctorId", String.valueOf(itemData.getId()));
    IntentUtils.getIntents().Intent(this, DoctorDetailsActivity.class, bundle);
    // Logs an event carrying the tapped doctor's id after the details screen is launched.
    DotUtile.addUserUA(this, "A$002$003",String.valueOf(itemData.getId()));
  }

  @Override
  public void onItemLongClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {

  }

  @Override
  public void success(Object data) {
    // Other response types, and responses without data, change nothing.
    if (data instanceof DoctorBean) {
      DoctorBean bean = (DoctorBean) data;
      if (bean!=null && bean.getData()!=null){
        List<DoctorBean.DataBean> dataBeans = bean.getData();
        // First page: a non-empty list replaces the rows, and a short page (for example 7 of 10)
        // switches load-more off; an empty list shows the empty view. The flag is cleared either
        // way, so later pages append.
        if (isFirstLoad) {
          if (dataBeans!=null && dataBeans.size()>0){
            mCustomRecyclerView.showRecyclerView();
            mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
            if (dataBeans.size() < pageSize) {
              mCustomRecyclerView.setLoadMoreEnabled(false);
            }
          }else {
            mCustomRecyclerView.showEmptyView();
          }
          isFirstLoad = false;
        } else {
          // Later pages stop the load-more indicator first, then either append or show "暂无更多" and
          // switch load-more off, because an empty page is always shorter than pageSize.
          mCustomRecyclerView.finishLoadMore();
          if (dataBeans != null && dataBeans.size() > 0) {
            mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
          } else {
            if (dataBeans.size() < pageSize) {
              mCustomRecyclerView.setLoadMoreEnabled(false);
            }
            ToastUtils.show("暂无更多");
          }
        }

      }
    }
  }

  @Override
  public void error(String error) {
    // A failed next page is asked for again by the next load-more.
    mCustomRecyclerView.finishLoadMore();
    // Never drops below 1. Example: a failed page 3 sets pageNum back to 2, and the next load-more
    // raises it to 3 again.
    if (pageNum > 1) {
      pageNum--;
    }
    ToastUtils.show(error);
  }

  /**
   * 筛选条件
   * @param context 筛选条件
   */
  @Override
  public void OnListener(String context) {
    // Stored so later pages carry the same filter, and the list restarts from page 1.
    filter = context;
    getDocList();
  }

  @Override
  public void OnOrientationListener(int position, String orientationContext) {

  }

  private void getDocList() {
    // Cleared so a filter that is now blank is not left over from the previous request.
    map.clear();
    pageNum = 1;
    isFirstLoad = true;
    map.put("hospitalId", hospitalId);
    if (StringUtils.isNotBlank(filter)) {
      map.put("filter", filter);
    }
    map.put("pageNum", pageNum);
    map.put("pageSize", pageSize);
    // Scrolls back to the top, since the result will replace the whole list.
    mCustomRecyclerView.setRecyclerViewTop();
    presenter.getpost1("doctor/getDoctorListByHospital", map, DoctorBean.class);
  }

  /**
   * Same request as getDocList, but it keeps the current pageNum and isFirstLoad, so the result is
   * appended.
   */
  private void getLoadDocList() {
    map.clear();
    map.put("hospitalId", hospitalId);
    if (StringUtils.isNotBlank(filter)) {
      map.put("filter", filter);
    }
    map.put("pageNum", pageNum);
    map.put("pageSize", pageSize);
    presenter.getpost1("doctor/getDoctorListByHospital", map, DoctorBean.class);
  }
}

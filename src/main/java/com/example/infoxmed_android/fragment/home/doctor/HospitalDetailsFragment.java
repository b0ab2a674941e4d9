/*
 * Shows one hospital's details page, with the hospital id taken from the fragment arguments.
 * loadData posts that id to the details endpoint, and success fills the header, badges, cover,
 * ranking, full name, intro and address. It then requests the first page of the hospital's
 * doctors, so that request is sent only after a details response has arrived. Both responses come
 * back through success, which tells them apart by bean type. Both request builders clear and
 * refill the one shared map. The intro is toggled between a seven-line ellipsized view and
 * unlimited lines by the open and close rows.
 */
package com.example.infoxmed_android.fragment.home.doctor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.HospitalByDoctorActivity;
import com.example.infoxmed_android.adapter.home.DoctorAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.home.HospitalDetailsBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.dialog.MyCommunityDialog;
import com.example.infoxmed_android.weight.home.HospitalRankingView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HospitalDetailsFragment extends BasesFragment implements MyView, View.OnClickListener {


    private TextView mFeedback;
    private TextView mTvName;
    private TextView mTvType;
    private TextView mTvGrade;
    private FrameLayout mHospitalIndex;
    private LinearLayout mLinOpen;
    private LinearLayout mLinClose;
    private TextView mTvDoctorCount;
    private ImageView mIvPicture;
    private TextView quancheng;
    private TextView mTvIntro;
    private TextView mHospitalAddress;
    private TextView mTvMore;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DoctorAdapter mDoctorAdapter;
    private HospitalDetailsBean.DataBean hospitalDetails;
    /**
     * Request parameters shared by both requests; each builder clears it first, so keys from the
     * other request never leak in.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * The presenter is built with this fragment as its MyView, so both responses arrive in success
     * or error.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * pageNum and pageSize are never changed here, so only the first five doctors are ever
     * requested.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    /**
     * Kept as a field because it is only reassigned when the grade is not blank, and the null
     * check below reads it.
     */
    private GradientDrawable gradientDrawable;

    @Override
    public int getLayout() {
        return R.layout.people_face_layout;
    }

    /**
     * The id stored under "id" is read back by both request builders through getArguments.
     */
    public static HospitalDetailsFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        HospitalDetailsFragment fragment = new HospitalDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        mFeedback = view.findViewById(R.id.feedback);
        mTvName = view.findViewById(R.id.tv_name);
        mTvType = view.findViewById(R.id.tv_type);
        mTvGrade = view.findViewById(R.id.tv_grade);
        mHospitalIndex = view.findViewById(R.id.hospital_index);
        mLinOpen = view.findViewById(R.id.lin_open);
        mLinClose = view.findViewById(R.id.lin_close);
        mTvDoctorCount = view.findViewById(R.id.tv_doctorCount);
        mIvPicture = view.findViewById(R.id.iv_picture);
        quancheng = view.findViewById(R.id.quancheng);
        mTvIntro = view.findViewById(R.id.intro);
        mHospitalAddress = view.findViewById(R.id.hospital_address);
        mTvMore = view.findViewById(R.id.tv_more);
        mCustomRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
        // All four clickable views share onClick, which tells them apart by view id.
        mFeedback.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mLinOpen.setOnClickListener(this);
        mLinClose.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Pull-to-refresh is switched off; the list is filled once from the doctor response.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), PixelUtil.dip2px(getActivity(), 10));
        // 医生列表适配器
        mDoctorAdapter = new DoctorAdapter(getActivity(), R.layout.item_doctor, null);
        // The adapter starts with no data until the doctor response arrives.
        mCustomRecyclerView.setAdapter(mDoctorAdapter);
        // 获取医院详情数据
        getHospitalDetailsData();
    }


    /**
     * Failures are ignored, so views keep their layout defaults or the last values shown.
     */
    @Override
    public void error(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                new MyCommunityDialog(getActivity(), "添加客服").builder().show();
                break;
            case R.id.lin_open:
                // Expanding removes the line cap and the ellipsis, then swaps the open row for the
                // close row.
                mTvIntro.setMaxLines(Integer.MAX_VALUE);
                mTvIntro.setEllipsize(null);
                mLinOpen.setVisibility(View.GONE);
                mLinClose.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_close:
                // Collapsing restores the seven-line cap, the same count setIntro checks before
                // showing the open row.
                mTvIntro.setMaxLines(7);
                mTvIntro.setEllipsize(TextUtils.TruncateAt.END);
                mLinOpen.setVisibility(View.VISIBLE);
                mLinClose.setVisibility(View.GONE);
                break;
            case R.id.tv_more:
                // hospitalDetails stays null until the details response arrives, so tapping "more"
                // before then does nothing.
                if (hospitalDetails != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", hospitalDetails);
                    // The activity gets the whole bean plus its name and id as separate string
                    // extras.
                    bundle.putString("hospitalname", hospitalDetails.getHospital());
                    bundle.putString("hospitalId", String.valueOf(hospitalDetails.getId()));
                    IntentUtils.getIntents().Intent(getActivity(), HospitalByDoctorActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void success(Object data) {

        // The presenter delivers both responses here, and the bean class chosen in each request
        // decides which branch runs.
        if (data instanceof HospitalDetailsBean) {
            HospitalDetailsBean mHospitalDetailsBean = (HospitalDetailsBean) data;
            // With no data the views are left as they are, but the doctor request below is still
            // sent.
            if (mHospitalDetailsBean.getData() != null) {
                hospitalDetails = mHospitalDetailsBean.getData();
                String grade = hospitalDetails.getGrade();
                mTvName.setText(hospitalDetails.getHospital());
                // The two values are joined by one space, e.g. "A" and "B" give "A B".
                mTvType.setText(hospitalDetails.getXingzhi() + " " + hospitalDetails.getProperty());
                // A count of 120 shows as "医生：120位".
                mTvDoctorCount.setText("医生：" + hospitalDetails.getDoctorCount() + "位");
                String cover = hospitalDetails.getCover();
                // A blank or null cover falls back to a fixed default image address.
                if (StringUtils.isNotBlank(cover)) {
                    GlideUtils.loadImage(getActivity(), cover, mIvPicture);
                } else {
                    GlideUtils.loadImage(getActivity(), "https://img.infox-med.com/%E9%BB%98%E8%AE%A4%E5%8C%BB%E9%99%A2%E5%9B%BE%E7%89%87.jpeg", mIvPicture);
                }
                // Old children are removed first, so a repeated response replaces the ranking view
                // instead of stacking a second one.
                mHospitalIndex.removeAllViews();
                mHospitalIndex.addView(new HospitalRankingView(getActivity(), hospitalDetails.getIndex()));
                // The grade badge is shown only for a non-blank grade; "三甲" gets the red-to-yellow
                // gradient and every other grade gets the blue one.
                if (StringUtils.isNotBlank(grade)) {
                    // 三甲医院与其他等级使用不同的渐变色
                    if ("三甲".equals(grade)) {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF657A, 0xFFFFCC66});
                    } else {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF206BED, 0xFFA4D7FF});
                    }
                    mTvGrade.setVisibility(View.VISIBLE);
                    mTvGrade.setText(grade);
                } else {
                    mTvGrade.setVisibility(View.GONE);
                }
                // Stays null until some response has carried a non-blank grade.
                if (gradientDrawable != null) {
                    //设置圆角
                    gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
                    // 设置背景
                    LayerDrawable layerDrawable1 = new LayerDrawable(new Drawable[]{
                            gradientDrawable
                    });
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mTvGrade.setBackground(layerDrawable1);
                    } else {
                        mTvGrade.setBackgroundDrawable(layerDrawable1);
                    }
                }
                // 设置渐变色
                GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF51E1B0, 0xFF85C2FF});
                //设置圆角
                gradientDrawable1.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
                // 设置背景
                LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[]{
                        gradientDrawable1
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvDoctorCount.setBackground(layerDrawable2);
                } else {
                    mTvDoctorCount.setBackgroundDrawable(layerDrawable2);
                }
                quancheng.setText(hospitalDetails.getFnoHospital());
                // A blank intro shows the placeholder "暂无".
                mTvIntro.setText(StringUtils.isNotBlank(hospitalDetails.getIntro()) ? hospitalDetails.getIntro() : "暂无");
                setIconText(hospitalDetails.getAddress(), mHospitalAddress);
                // This runs right after setText, so it depends on whatever layout the TextView
                // already has at this moment.
                setIntro(hospitalDetails.getIntro());
            }
            //获取医院对应的医生
            getHospitalDoc();
        } else if (data instanceof DoctorBean) {
            DoctorBean doctorDetailsBean = (DoctorBean) data;
            // Only a non-empty list is shown; refreshAdapter gets true and load-more is disabled,
            // so at most one page of five ever appears.
            if (doctorDetailsBean.getData() != null && doctorDetailsBean.getData().size() > 0) {
                mCustomRecyclerView.showRecyclerView();
                mDoctorAdapter.refreshAdapter(doctorDetailsBean.getData(), true);
                mCustomRecyclerView.setLoadMoreEnabled(false);
            }
        }
    }


    // 获取医院详情数据
    private void getHospitalDetailsData() {
        map.clear();
        map.put("hospitalId", getArguments().getString("id"));
        // The map is sent as a JSON body, e.g. {"hospitalId":"12"}, whereas the doctor request
        // passes the map itself to getpost1.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new JSONObject(map) + "");
        presenter.getpost("doctor/getHospitalInfo", body, HospitalDetailsBean.class);
    }

    // 获取医院对应的医生
    private void getHospitalDoc() {
        map.clear();
        map.put("hospitalId", getArguments().getString("id"));
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost1("doctor/getDoctorListByHospital", map, DoctorBean.class);
    }

    // 简介显示满7行时显示展开按钮
    private void setIntro(String text) {
        // The open row appears only when the laid-out intro has exactly seven lines. A null
        // layout, meaning no layout has been measured yet, leaves the row hidden.
        if (StringUtils.isNotBlank(text)) {
            if (mTvIntro.getLayout() != null && mTvIntro.getLayout().getLineCount() == 7) {
                mLinOpen.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Splits the text on newlines and puts a small icon before each line, with a blank line
     * between entries. For example "A\nB" becomes "  A\n\n  B", with an icon on the second space
     * of each pair. Blank text shows "暂无" instead.
     */
    private void setIconText(String string, TextView tv) {
        if (StringUtils.isNotBlank(string)) {
            String[] split = string.split("\n");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // One drawable instance, sized 8dp square, is shared by every span built in the loop.
            Drawable drawable = getResources().getDrawable(R.drawable.current_shape);
            for (int i = 0; i < split.length; i++) {
                String value = split[i];
                drawable.setBounds(0, 0, PixelUtil.dip2px(getActivity(), 8), PixelUtil.dip2px(getActivity(), 8));
                DynamicDrawableSpan imageSpan = new DynamicDrawableSpan() {
                    @Override
                    public Drawable getDrawable() {
                        return drawable;
                    }

                    @Override
                    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

                        Drawable d = getDrawable();
                        Rect rect = d.getBounds();
                        if (fm != null) {
                            Rect rect2 = new Rect();
                            // 获取文字的绘制区域，用于让图标与文字居中对齐
                            paint.getTextBounds(text.toString(), start, end, rect2);
                            int fontHeight = (rect2.top + rect2.bottom) / 2;
                            int drHeight = rect.height() / 2;
                            int top = fontHeight - drHeight;
                            int bottom = fontHeight + drHeight;
                            fm.ascent = top;
                            fm.descent = bottom;
                            fm.top = fm.ascent;
                            fm.bottom = fm.descent;
                        }
                        return rect.width() + PixelUtil.dip2px(getActivity(), 10);

                    }

                    @Override
                    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

                        Drawable b = getDrawable();
                        canvas.save();
                        int drawHeight = b.getBounds().height();
                        // Centres the icon between the line's top and bottom; for example top 0,
                        // bottom 40 and a 16px icon give an offset of 12.
                        int transY = (top + bottom - drawHeight) / 2;
                        // save and restore keep this translation from affecting later drawing on
                        // the same canvas.
                        canvas.translate(x, transY);
                        b.draw(canvas);
                        canvas.restore();

                    }
                };
                // The icon span covers only the second of the two spaces, so the first space stays
                // as plain text ahead of it.
                builder.append("  ");
                // 在行首插入图标
                builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(value);
                // Every line except the last is followed by an empty line, so no trailing blank
                // line is added.
                if (i < split.length - 1) {
                    // 非最后一行追加空行
                    builder.append("\n\n");
                }
            }
            tv.setText(builder);
        } else {
            tv.setText("暂无");
        }
    }
}

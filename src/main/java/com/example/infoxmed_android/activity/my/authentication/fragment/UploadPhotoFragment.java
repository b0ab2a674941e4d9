/*
 * Collects one certificate photo for identity certification and submits it together with details
 * the user entered earlier. The fragment's arguments carry a list of InformationBean entries, a
 * certification type and a department id, and the type decides both the placeholder and sample
 * images and which fields are sent. Tapping the picture opens a one-image gallery picker. The
 * chosen file is compressed with Luban and uploaded through the presenter, and the returned url is
 * stored and shown in place of the placeholder. Tapping submit, once a url exists, builds a JSON
 * body from the entries and posts it. A SuccesBean with code 0 asks the hosting
 * AuthenticationActivity to show another fragment; success() tells the two responses apart by bean
 * class.
 */
package com.example.infoxmed_android.activity.my.authentication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.bean.InformationBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.UrlBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.GlideEngine;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.MediaFileUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.loading.LoadingDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadPhotoFragment extends Fragment implements MyView, View.OnClickListener {
    private View rootView;
    private ImageView mIvPicture, mIvSamplePicture;
    private TextView mTvSample;
    /**
     * Entries read by position: index 0 is always the true name, while what indexes 1 to 3 hold
     * depends on mType (see onClick).
     */
    private List<InformationBean> informationBeans;
    private LinearLayout tvSubmit;
    /**
     * mType 1 to 8 selects images and submitted fields; both values default to 0 when the argument
     * is absent, and type 0 keeps the layout's own images and submits only trueName,
     * certificationType and url.
     */
    private int mType,mDepartmentId;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until an upload returns code 0; the submit button refuses to post while it is
     * null or empty.
     */
    private String url;
    /**
     * Reused for every submit and cleared first, so fields from an earlier type never leak into
     * the next request.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Built at field initialisation with this fragment as its view, so it exists before any click
     * can reach it.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upload_photo, container, false);
        // initView must run first because initData calls initImparity, which sets images and text
        // on the views found there.
        initView();
        initData();
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity(), "正在上传");
        mIvPicture = rootView.findViewById(R.id.iv_picture);
        mIvSamplePicture = rootView.findViewById(R.id.iv_sample_picture);
        mTvSample = rootView.findViewById(R.id.tv_sample);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        mIvPicture.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getArguments();

        // Without arguments nothing is read and the layout's default images remain.
        if (bundle != null) {
            // Unchecked cast; the "data" argument is expected to be a serialized List of
            // InformationBean.
            informationBeans = (List<InformationBean>) bundle.getSerializable("data");
            mType = bundle.getInt("type", 0);
            mDepartmentId = bundle.getInt("departmentId", 0);
            initImparity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picture:
                showPhoto();
                break;
            case R.id.tv_submit:
                if (url != null && !url.isEmpty()) {
                    map.clear();
                    // Index 0 is read for every type, including types outside 1 to 8.
                    map.put("trueName", informationBeans.get(0).getContent());
                    map.put("certificationType", mType);
                    // Index layout by type: 1 to 4 read hospital at 1 and title at 3 and send the
                    // department as an id; 5 and 6 read hospital at 1 and title at 2; 7 reads
                    // school, major and education at 1 to 3; 8 reads company at 1. Other values
                    // add no fields.
                    switch (mType) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // The display hospital wins when it is non-null and non-empty, else
                            // the typed content is used; e.g. showHospital "" with content "City
                            // Hospital" sends "City Hospital".
                            map.put("hospital",informationBeans.get(1).getShowHospital() != null && !informationBeans.get(1).getShowHospital().isEmpty()?informationBeans.get(1).getShowHospital():informationBeans.get(1).getContent());
                            map.put("departmentId", mDepartmentId);
                            map.put("title", informationBeans.get(3).getContent());
                            break;
                        case 5:
                        case 6:
                            map.put("hospital", informationBeans.get(1).getShowHospital() != null &&!informationBeans.get(1).getShowHospital().isEmpty()? informationBeans.get(1).getShowHospital(): informationBeans.get(1).getContent());
                            map.put("title", informationBeans.get(2).getContent());
                            break;
                        case 7:
                            map.put("school", informationBeans.get(1).getContent());
                            map.put("major", informationBeans.get(2).getContent());
                            map.put("education", informationBeans.get(3).getContent());
                            break;
                        case 8:
                            // isNotBlank also rejects whitespace, so a showHospital of "  " falls
                            // back to content here, whereas the hospital check in the cases above
                            // would send "  ".
                            map.put("company", StringUtils.isNotBlank(informationBeans.get(1).getShowHospital())? informationBeans.get(1).getShowHospital(): informationBeans.get(1).getContent());
                            break;
                    }
                    map.put("url", url);
                    // The map goes through JSONObject into a JSON string; the SuccesBean class
                    // tells the response apart in success(). No loading dialog is shown for this
                    // request.
                    presenter.getpost("identity/uploadInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            String.valueOf(new JSONObject(map))), SuccesBean.class);

                } else {
                    ToastUtils.show("请上传证件");
                }
                break;
        }
    }

    /**
     * Each type gets its own placeholder; type 7 alone uses a different sample image and
     * instruction text, and unknown types leave the layout unchanged.
     */
    public void initImparity() {
        switch (mType) {
            case 1:
                mIvPicture.setImageResource(R.mipmap.icon_certificate2);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 2:
                mIvPicture.setImageResource(R.mipmap.icon_certificate8);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 3:
                mIvPicture.setImageResource(R.mipmap.icon_certificate5);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 4:
                mIvPicture.setImageResource(R.mipmap.icon_certificate4);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 5:
                mIvPicture.setImageResource(R.mipmap.icon_certificate7);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 6:
                mIvPicture.setImageResource(R.mipmap.icon_certificate6);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            case 7:
                mIvPicture.setImageResource(R.mipmap.icon_certificate3);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate11);
                mTvSample.setText(R.string.upload_instructions1);
                break;
            case 8:
                mIvPicture.setImageResource(R.mipmap.icon_certificate1);
                mIvSamplePicture.setImageResource(R.mipmap.icon_certificate10);
                mTvSample.setText(R.string.upload_instructions);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(Object data) {
        // Both the photo upload and the form submit report here, distinguished only by the bean
        // class passed with each request.
        if (data instanceof UrlBean) {
            UrlBean urlBean = (UrlBean) data;
            if (urlBean.getCode() == 0) {
                // url is replaced only on code 0; on failure any previously uploaded url is kept,
                // so submit can still use it.
                url = urlBean.getData().getUrl();
                GlideUtils.loadImage(getActivity(), url, mIvPicture);
            } else {
                ToastUtils.show(urlBean.getMsg());
            }
            // Closed for every UrlBean, matching the show() made just before the upload request.
            loadingDialog.close();
        } else if (data instanceof SuccesBean) {
            SuccesBean succesBean = (SuccesBean) data;

            if (succesBean.getCode() == 0) {
                // The cast assumes the host activity is AuthenticationActivity; the null check
                // covers a fragment already detached from it.
                AuthenticationActivity activity = (AuthenticationActivity) getActivity();
                if (null != activity) {
                    activity.showAnotherFragment();
                }
            } else {
                ToastUtils.show(succesBean.getMsg());
            }
        }
    }

    @Override
    public void error(String err) {
        // A failed upload or submit: close the upload's loading dialog and say why.
        loadingDialog.close();
        ToastUtils.show(err);
    }

    /**
     * 压缩图片后上传
     */
    private void compressWithRx(File file) {
        // Luban's ignoreBy takes kilobytes, so images no larger than 3 * 1024 KB (3 MB) skip
        // compression, while larger ones are written into the app's private files directory.
        Luban.with(getActivity())
                .load(file)
                .ignoreBy(3 * 1024)
                .setTargetDir(getActivity().getFilesDir().getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // The dialog opens only once compression has finished; success() closes it
                        // when a UrlBean arrives, whatever its code, and error() when the request fails.
                        loadingDialog.show();
                        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
                        // The key splices a filename into the part name, so a multipart header
                        // built as name="key" becomes name="file0"; filename="photo.jpg" for a
                        // file named photo.jpg.
                        map.put("file0\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
                        // The UrlBean class routes the response to the url branch of success().
                        presenter.image("system/upload", map, UrlBean.class);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * Wraps a plain string as a text/plain request body.
     */
    public RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 调用相册选择照片
     */
    private void showPhoto() {

        // Styles the picker: white "完成" select text on a dark list, bottom bar colours and badge,
        // and slide-up/slide-down window animations.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        //相册列表主体部分相关风格样式设置
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectText("完成");
        selectMainStyle.setSelectTextColor(getActivity().getColor(R.color.ffffff));
        selectMainStyle.setMainListBackgroundColor(getActivity().getColor(R.color.color_393A3E));

        BottomNavBarStyle bottomBar = new BottomNavBarStyle();
        //预览的完成字体颜色
        bottomBar.setBottomPreviewSelectTextColor(getActivity().getColor(R.color.ffffff));
        //完成字体颜色
        bottomBar.setBottomSelectNumTextColor(getActivity().getColor(R.color.color_393A3E));
        //设置底部完成选择数量的背景图片
        bottomBar.setBottomSelectNumResources(R.drawable.bottom_select_num_shape);
        PictureWindowAnimationStyle mWindowAnimationStyle = new PictureWindowAnimationStyle();
        mWindowAnimationStyle.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        mWindowAnimationStyle.setActivityExitAnimation(R.anim.ps_anim_down_out);
        selectorStyle.setWindowAnimationStyle(mWindowAnimationStyle);
        selectorStyle.setBottomBarStyle(bottomBar);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // The picker is limited to images and a single selection, so index 0 of the result is the
        // only pick.
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .isOriginalControl(true)//设置是否开启原图功能
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        // An empty or null result returns without any message, leaving url
                        // unchanged.
                        if (null == result || result.size() == 0) {
                            return;
                        }
                        // 处理回调结果
                        File file = new File(((LocalMedia) result.get(0)).getRealPath());
                        // Only paths that MediaFileUtil recognizes as images are compressed;
                        // anything else shows "不支持此类型" and nothing is uploaded.
                        if (MediaFileUtil.isImageFileType(file.getPath())) {
                            compressWithRx(file);
                        } else {
                            ToastUtils.show("不支持此类型");
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}

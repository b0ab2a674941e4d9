/*
 * Collects the identity and profile details a user enters before verification and hands them to
 * the hosting AuthenticationActivity for its photo upload step. A grid of identity choices
 * controls which rows the form list below shows. Student mode has one choice and other modes have
 * eight. Picking a choice rebuilds the shared informationBeans list in place and refreshes its
 * adapter. Tapping a row opens a picker screen or dialog, and onActivityResult writes the result
 * back into a fixed row index, so each identity's row order must match those indexes. Save checks
 * that no row is empty, then passes the identity type, department id and rows in a Bundle.
 */
package com.example.infoxmed_android.activity.my.authentication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.DepartmentsActivity;
import com.example.infoxmed_android.activity.my.DoctorTitleActivity;
import com.example.infoxmed_android.activity.my.HospitalActivity;
import com.example.infoxmed_android.activity.my.MajorActivity;
import com.example.infoxmed_android.activity.my.RealNameActivity;
import com.example.infoxmed_android.activity.my.SchoolActivity;
import com.example.infoxmed_android.activity.my.UnitActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.adapter.DentityAdapter;
import com.example.infoxmed_android.adapter.InformationAdapter;
import com.example.infoxmed_android.bean.InformationBean;
import com.example.infoxmed_android.bean.MyFunctionBean;
import com.example.infoxmed_android.utile.OptionPickerUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NoAuthenticationFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    RecyclerView mRecycleIdentity, mRecycleInformation;
    /**
     * Identity choices shown in the grid. The route value acts as the selected flag: 1 for the
     * highlighted choice and 0 for the rest.
     */
    List<MyFunctionBean> list = new ArrayList<>();
    /**
     * The 1-based identity type sent as "type" on save. Grid positions 0–7 map to 1–8, and student
     * mode fixes it at 7. It stays 1 when no stored type exists.
     */
    int identity = 1;
    InformationAdapter informationAdapter;
    /**
     * Rows of the form. The adapter holds this same list, so it is cleared and refilled in place
     * rather than replaced, and onActivityResult addresses rows by index.
     */
    List<InformationBean> informationBeans = new ArrayList<>();
    List<String> educationLevels;

    /**
     * Set only by a department picker result, so it stays 0 if no department was chosen.
     */
    int departmentId = 0;
    LinearLayout mLinSave;

    private TextView mTvYourCurrent;

    public NoAuthenticationFragment(int state) {
        this.studentState = state;
    }

    /**
     * A value of 1 puts the fragment in student-only mode; any other value shows all eight
     * identities.
     */
    private int studentState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_authentication, container, false);
        // initData uses views looked up here, so initView must run first.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        mRecycleIdentity = rootView.findViewById(R.id.recycle_identity);
        mRecycleInformation = rootView.findViewById(R.id.recycle_information);
        mLinSave = rootView.findViewById(R.id.lin_save);
        mTvYourCurrent = rootView.findViewById(R.id.tv_your_current);

        mLinSave.setOnClickListener(this);
    }

    private void initData() {
        // Options for the education picker, loaded before either list is built.
        educationLevels = Arrays.asList(getResources().getStringArray(R.array.education_levels));
        initIdentityData();
        initInformationData();
    }

    private void initIdentityData() {
        // Student mode shows a single, already selected student choice and fixes identity at 7
        // (student).
        if (studentState == 1) {
            identity = 7;
            mTvYourCurrent.setText("您当前的身份");
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_student), getResources().getDrawable(R.mipmap.icon_information_student_no_select), "学生", 1));
        } else {
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_doctor), getResources().getDrawable(R.mipmap.icon_information_doctor_no_select), "医生", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_pharmacist), getResources().getDrawable(R.mipmap.icon_information_pharmacist_no_select), "药师", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_nurse), getResources().getDrawable(R.mipmap.icon_information_nurse_no_select), "护士", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_technician), getResources().getDrawable(R.mipmap.icon_information_technician_no_select), "技师", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_research), getResources().getDrawable(R.mipmap.icon_information_research_no_select), "研究员", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_teaching), getResources().getDrawable(R.mipmap.icon_information_teaching_no_select), "教学", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_student), getResources().getDrawable(R.mipmap.icon_information_student_no_select), "学生", 0));
            list.add(new MyFunctionBean(getResources().getDrawable(R.mipmap.icon_information_enterprise), getResources().getDrawable(R.mipmap.icon_information_enterprise_no_select), "企业", 0));


            //默认医生
            if (StringUtils.isNotBlank(SpzUtils.getString("identityType"))) {
                // A stored type of 0 is treated as doctor. Any other value n highlights position
                // n-1, so a stored 7 highlights 学生 at index 6. A non-numeric value makes parseInt
                // throw NumberFormatException. With no stored value, nothing is highlighted and
                // identity stays 1.
                identity = Integer.parseInt(SpzUtils.getString("identityType"));
                if (identity == 0) {
                    identity = 1;
                    list.get(0).setRoute(1);
                } else {
                    list.get(identity - 1).setRoute(1);
                }
            }
        }


        if (!list.isEmpty()) {
            // Four columns, so the eight choices form two rows.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            mRecycleIdentity.setLayoutManager(staggeredGridLayoutManager);
            DentityAdapter dentityAdapter = new DentityAdapter(getActivity(), list);
            mRecycleIdentity.setAdapter(dentityAdapter);
            dentityAdapter.setListener(new DentityAdapter.onListener() {
                @Override
                public void OnListener(int i) {
                    // Clearing every flag before setting the tapped one keeps exactly one choice
                    // highlighted.
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setRoute(0);
                    }
                    list.get(i).setRoute(1);
                    dentityAdapter.notifyDataSetChanged();
                    // Rebuilds the form rows for the tapped position. This callback only runs
                    // after initInformationData has created informationAdapter, which
                    // initSetInformationData needs.
                    initSetInformationData(i);
                    // Convert the position back to the 1-based identity, so index 6 (student)
                    // becomes 7; in student mode the only item, at 0, is the student too.
                    identity = studentState == 1 ? 7 : i + 1;
                }
            });
        }


    }

    private void initInformationData() {
        mRecycleInformation.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Divider between rows: light grey and 1dp high, converted to pixels.
        ItemDecorationPowerful decoration = new ItemDecorationPowerful(
                1,
                getActivity().getColor(R.color.color_F1F1F1),
                PixelUtil.dip2px(getActivity(), 1f));

        mRecycleInformation.addItemDecoration(decoration);

        informationAdapter = new InformationAdapter(getActivity(), informationBeans);
        mRecycleInformation.setAdapter(informationAdapter);


        informationAdapter.setListener(new InformationAdapter.onListener() {
            @Override
            public void OnListener(int i) {
                Intent intent;
                // The switch uses the row's title, not its position, because the same field sits
                // at different indexes for different identities. Each request code used here is
                // handled in onActivityResult.
                switch (informationBeans.get(i).getTitle()) {
                    case "真实姓名":
                        intent = new Intent(getActivity(), RealNameActivity.class);
                        // Prefills the name screen with the current content of row 0, which is the
                        // name row in every layout.
                        intent.putExtra("nickName", informationBeans.get(0).getContent());
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 4);
                        break;
                    case "医院":
                        intent = new Intent(getActivity(), HospitalActivity.class);
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 5);
                        break;
                    case "科室":
                        intent = new Intent(getActivity(), DepartmentsActivity.class);
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 6);
                        break;
                    case "职称":
                        intent = new Intent(getActivity(), DoctorTitleActivity.class);
                        intent.putExtra("isSave", false);
                        // The title screen receives the current 1-based identity.
                        intent.putExtra("mIdentityType", identity);
                        startActivityForResult(intent, 7);
                        break;
                    case "学校":
                        intent = new Intent(getActivity(), SchoolActivity.class);
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 8);
                        break;
                    case "专业":
                        intent = new Intent(getActivity(), MajorActivity.class);
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 9);
                        break;
                    case "学历":
                        // Education is chosen in a local dialog, so it needs no request code.
                        initEducationOptionPicker();
                        break;
                    case "单位":
                        intent = new Intent(getActivity(), UnitActivity.class);
                        intent.putExtra("isSave", false);
                        startActivityForResult(intent, 11);
                        break;

                }
            }
        });

        // Initial rows: student mode uses position 6. Other modes map the stored type the same way
        // initIdentityData does, with 0 or a missing value giving position 0.
        if (studentState == 1) {
            initSetInformationData(6);
        } else {
            int mIdentity;
            if (SpzUtils.getString("identityType") != null && !SpzUtils.getString("identityType").isEmpty()) {
                mIdentity = Integer.parseInt(SpzUtils.getString("identityType"));
            } else {
                mIdentity = 0;
            }

            if (mIdentity == 0) {
                initSetInformationData(0);
            } else {
                initSetInformationData(mIdentity - 1);
            }
        }


    }

    /**
     * Row layouts by position. Positions 0–3 give name, hospital, department, title (title at
     * index 3). Positions 4–5 give name, unit, title (title at index 2). Position 6 gives name,
     * school, major, education. Position 7 gives name, unit. Student mode ignores i and builds the
     * same four rows as position 6.
     */
    private void initSetInformationData(int i) {
        informationBeans.clear();
        informationBeans.add(new InformationBean("真实姓名", SpzUtils.getString("nickName"), "请输入真实姓名", false));
        if (studentState == 1) {
            informationBeans.add(new InformationBean("学校", SpzUtils.getString("school"), "请输入学校"));
            informationBeans.add(new InformationBean("专业", SpzUtils.getString("major"), "请输入专业"));
            informationBeans.add(new InformationBean("学历", SpzUtils.getString("education"), "请输入学历"));
        } else {
            switch (i) {
                //0医生;  1药师;  2护士;  3技师;
                case 0:
                case 1:
                case 2:
                case 3:
                    informationBeans.add(new InformationBean("医院", SpzUtils.getString("hospital"), "请输入医院", false));
                    // Department and title start empty, so they must be picked again after every
                    // identity change.
                    informationBeans.add(new InformationBean("科室", "", "请输入科室", false));
                    informationBeans.add(new InformationBean("职称", "", "请输入职称", false));
                    break;
                //4研究员;5教学;
                case 4:
                case 5:
                    // This unit row is prefilled from the stored hospital value.
                    informationBeans.add(new InformationBean("单位", SpzUtils.getString("hospital"), "请输入医院", false));
                    informationBeans.add(new InformationBean("职称", "", "请输入职称", false));
                    break;
                //6学生
                case 6:
                    informationBeans.add(new InformationBean("学校", SpzUtils.getString("school"), "请输入学校", false));
                    informationBeans.add(new InformationBean("专业", SpzUtils.getString("major"), "请输入专业", false));
                    informationBeans.add(new InformationBean("学历", SpzUtils.getString("education"), "请输入学历", false));
                    break;
                //7企业
                case 7:
                    // The enterprise unit row is prefilled from the stored company value instead.
                    informationBeans.add(new InformationBean("单位", SpzUtils.getString("company"), "请输入单位", false));
                    break;
            }
        }

        // The adapter shares informationBeans, so one refresh shows the rebuilt rows.
        informationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_save) {
            // Any row with null or empty content blocks saving. Rows are checked in order, and the
            // first gap stops the save with a single toast.
            for (int i = 0; i < informationBeans.size(); i++) {
                if (informationBeans.get(i).getContent() == null || informationBeans.get(i).getContent().equals("")) {
                    ToastUtils.show("请完善信息");
                    return;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("type", identity);
            bundle.putInt("departmentId", departmentId);
            // The adapter's list is passed as is; the cast works because it is an ArrayList, which
            // is Serializable.
            bundle.putSerializable("data", (Serializable) informationBeans);
            AuthenticationActivity authenticationActivity = (AuthenticationActivity) getActivity();
            // getActivity returns null once the fragment is detached, and in that case nothing is
            // shown.
            if (authenticationActivity != null) {
                authenticationActivity.showUploadPhotoFragment(bundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from cancelled pickers leave the rows unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                informationBeans.get(0).setContent(data.getStringExtra("trueName"));
            } else if (requestCode == 5) {
                String hospitalName = data.getStringExtra("hospital");
                // A value containing "|" shows only the text after the first "|", so "A|B" shows
                // "B". The full string is kept through setShowHospital.
                if (data.getStringExtra("hospital").contains("|")) {
                    hospitalName = data.getStringExtra("hospital").substring(data.getStringExtra("hospital").indexOf("|") + 1, data.getStringExtra("hospital").length());
                    informationBeans.get(1).setShowHospital(data.getStringExtra("hospital"));
                }
                informationBeans.get(1).setContent(hospitalName);
            } else if (requestCode == 6) {
                // 科室
                if (data != null) {
                    // The department id defaults to 0 when the extra is missing.
                    departmentId = data.getIntExtra("departmentId", 0);
                    informationBeans.get(2).setContent(data.getStringExtra("department"));
                }
            } else if (requestCode == 7) {
                // 进行职称的设置，首先先判断身份，不同身份显示不同的位置
                switch (identity) {
                    // Here identity is 1-based. Types 1–4 (doctor to technician) keep the title at
                    // row 3, and types 5–6 (researcher, teaching) keep it at row 2, matching
                    // initSetInformationData's layouts.
                    case 0:
                    case 1:
                        //1医生;  2药师;  3护士;  4技师;
                    case 2:
                    case 3:
                    case 4:
                        informationBeans.get(3).setContent(data.getStringExtra("title"));

                        break;
                    case 5:
                        //5研究员;
                    case 6:
                        //6教学
                        informationBeans.get(2).setContent(data.getStringExtra("title"));

                        break;
                }
            } else if (requestCode == 8) {
                //学校
                informationBeans.get(1).setContent(data.getStringExtra("schoolName"));
            } else if (requestCode == 9) {
                //专业
                informationBeans.get(2).setContent(data.getStringExtra("majorName"));
            } else if (requestCode == 11) {
                // The unit screen returns its value under the "hospital" key. The unit row sits at
                // index 1 for positions 4, 5 and 7.
                informationBeans.get(1).setContent(data.getStringExtra("hospital"));
            }
            // A single refresh covers whichever row was updated above.
            informationAdapter.notifyDataSetChanged();
        }
    }

    // 学历
    private void initEducationOptionPicker() {
        // The dialog opens with the first option preselected. The choice goes to row 3, which is
        // the education row in both layouts that include one.
        OptionPickerUtils.showOptionPicker(getActivity(), educationLevels, 0, new OptionPickerUtils.OptionPickerCallback() {
            @Override
            public void onOptionSelected(int selectedIndex) {
                informationBeans.get(3).setContent(educationLevels.get(selectedIndex));
                informationAdapter.notifyDataSetChanged();
            }
        });
    }
}

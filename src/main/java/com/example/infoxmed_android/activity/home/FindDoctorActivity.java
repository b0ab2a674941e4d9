/*
 * Hosts either the all-doctors list or the all-hospitals list, chosen by the integer "type" extra.
 * Type 1 shows DoctorFragment and type 2 shows HospitalFragment; each records its own user action
 * code and sets a title whose back icon closes the screen. Any other value, including the default
 * 0 when the extra is missing, commits an empty transaction and sets no title.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.home.doctor.DoctorFragment;
import com.example.infoxmed_android.fragment.home.doctor.HospitalFragment;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.TitleBuilder;

public class FindDoctorActivity extends BaseActivity {

    @Override
    public void initView() {
        int type = getIntent().getIntExtra("type", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (type == 1) {
            DotUtile.addUserUA(this,"A$002$013");
            // replace clears whatever is in R.id.fragment, so only one list fragment is hosted.
            transaction.replace(R.id.fragment, DoctorFragment.newInstance(0,null));
            new TitleBuilder(this).setTitleText("全部医生").setLeftIco(R.drawable.icon_back)
                    .setLeftIcoListening(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else if (type == 2) {
            DotUtile.addUserUA(this,"A$002$012");
            transaction.replace(R.id.fragment, HospitalFragment.newInstance(0,null));
            new TitleBuilder(this).setTitleText("全部医院").setLeftIco(R.drawable.icon_back)
                    .setLeftIcoListening(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }) ;
       }
        // A single commit covers both branches; with no matching type the transaction has no
        // operations.
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_base_x5_web_view;
    }
}

/*
 * Shows one calculator screen. It reads an integer "id" extra from the launching intent, sets a
 * title bar whose back icon finishes the activity, and adds the matching fragment into the
 * R.id.lin_add container. The id goes straight from initView into setBottomController, which picks
 * one of ten fragment classes through a switch, and initData does no work.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.wikipedia.ConsumptionFragment;
import com.example.infoxmed_android.fragment.wikipedia.HarrisBenedicFragment;
import com.example.infoxmed_android.fragment.wikipedia.IdealFragment;
import com.example.infoxmed_android.fragment.wikipedia.MetabolicFragment;
import com.example.infoxmed_android.fragment.wikipedia.NutritionFragment;
import com.example.infoxmed_android.fragment.wikipedia.Shizgal_RosdFragment;
import com.example.infoxmed_android.fragment.wikipedia.StandardWeightFragment;
import com.example.infoxmed_android.fragment.wikipedia.VeinsFillFragment;
import com.example.infoxmed_android.fragment.wikipedia.WeightBrocaFragment;
import com.example.infoxmed_android.fragment.wikipedia.WeightFragment;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * 计算器
 */
public class CalculatorDetailsActivity extends BaseActivity {


    @Override
    public int intiLayout() {
        return R.layout.activity_calculator_details;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, so the screen then shows the WeightFragment case.
        int id = getIntent().getIntExtra("id", 0);
        new TitleBuilder(this).setTitleText("info计算器")
                .setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBottomController(id);
    }

    @Override
    public void initData() {

    }

    /**
     * Builds one transaction, adds at most one fragment to it and commits it. It uses add rather
     * than replace, so a second call would put another fragment into the same container; initView
     * calls it once.
     */
    private void setBottomController(int index) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Indices 0 to 9 each map to one fragment. Any other value, such as -1 or 10, matches no
        // case, and the empty transaction is still committed, which leaves the container blank.
        switch (index) {
            case 0:
                t.add(R.id.lin_add, new WeightFragment());
                break;
            case 1:
                t.add(R.id.lin_add, new ConsumptionFragment());
                break;
            case 2:
                t.add(R.id.lin_add, new IdealFragment());
                break;
            case 3:
                t.add(R.id.lin_add, new StandardWeightFragment());//标准体重
                break;
            case 4:
                t.add(R.id.lin_add, new WeightBrocaFragment());
                break;

            case 5:
                t.add(R.id.lin_add, new HarrisBenedicFragment());
                break;

            case 6:
                t.add(R.id.lin_add, new Shizgal_RosdFragment());
                break;

            case 7:
                t.add(R.id.lin_add, new VeinsFillFragment());
                break;

            case 8:
                t.add(R.id.lin_add, new MetabolicFragment());
                break;
            case 9:
                t.add(R.id.lin_add, new NutritionFragment());
                break;
        }

        t.commit();
    }
}

/*
 * Adds two factors to the Harris-Benedict inputs; CalculatorFragment checks all five fields, then
 * result() reuses HarrisBenedicFragment.bee with the chosen sex.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Total energy expenditure: Harris-Benedict BEE times the activity and stress factors (Long).
 */
public class ConsumptionFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "每日能量消耗 = 基础能量消耗(Harris-Benedict) × 活动系数 × 应激系数";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"体重(kg)", "身高(cm)", "年龄(岁)", "活动系数(卧床1.2，下床活动1.3)", "应激系数(无应激1.0)"};
    }

    @Override
    protected boolean bySex() {
        return true;
    }

    @Override
    protected String result(double[] v, boolean male) {
        // bee reads only v[0..2], and v[3] and v[4] multiply its result: a man of 70 kg, 175 cm
        // and 30 years with factors 1.3 and 1.0 gives 1702.01 × 1.3 = 2212.62 kcal/天.
        return "每日能量消耗 = " + format(HarrisBenedicFragment.bee(male ? HarrisBenedicFragment.MEN : HarrisBenedicFragment.WOMEN, v) * v[3] * v[4]) + " kcal/天";
    }
}

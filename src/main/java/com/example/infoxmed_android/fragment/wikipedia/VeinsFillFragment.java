/*
 * Drops per minute for an infusion from its volume, drop factor and duration.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Drip rate of an infusion.
 */
public class VeinsFillFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "输液速度(滴/分) = 输液总量(ml) × 点滴系数(滴/ml) ÷ 输液时间(分钟)";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"输液总量(ml)", "点滴系数(滴/ml)", "输液时间(分钟)"};
    }

    @Override
    protected String result(double[] v, boolean male) {
        // e.g. 500 ml × 20 drops/ml ÷ 100 min = 100 drops per minute.
        return "输液速度 = " + format(v[0] * v[1] / v[2]) + " 滴/分";
    }
}

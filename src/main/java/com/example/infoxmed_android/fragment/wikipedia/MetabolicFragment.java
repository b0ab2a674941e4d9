/*
 * Estimates basal metabolic rate as a percentage from pulse and the two blood pressures, then
 * labels it low, normal or high.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Basal metabolic rate by Gale: pulse rate + pulse pressure - 111 (normal -10% to +15%).
 */
public class MetabolicFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "基础代谢率(Gale) = 脉率 + 脉压差 - 111 (正常值 -10% ~ +15%)";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"脉率(次/分)", "收缩压(mmHg)", "舒张压(mmHg)"};
    }

    @Override
    protected String result(double[] v, boolean male) {
        // Pulse pressure is v[1] − v[2]; e.g. 80 + (120 − 80) − 111 = 9, normal; the bounds −10
        // and 15 themselves count as normal.
        double bmr = v[0] + (v[1] - v[2]) - 111;
        return "基础代谢率 = " + format(bmr) + "%，" + (bmr < -10 ? "偏低" : bmr > 15 ? "偏高" : "正常");
    }
}

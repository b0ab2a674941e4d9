/*
 * Computes the nutritional risk index from albumin and the ratio of current to usual weight, then
 * grades it into four bands.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Nutritional risk index (Buzby): 1.519 × albumin (g/L) + 41.7 × current / usual weight.
 */
public class NutritionFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "营养风险指数 NRI = 1.519 × 血清白蛋白(g/L) + 41.7 × 目前体重 ÷ 平时体重";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"血清白蛋白(g/L)", "目前体重(kg)", "平时体重(kg)"};
    }

    @Override
    protected String result(double[] v, boolean male) {
        // e.g. albumin 40, weight 60 of usual 65: 60.76 + 38.49 = 99.25.
        double nri = 1.519 * v[0] + 41.7 * v[1] / v[2];
        // Exactly 100 grades as mild; 97.5 and 83.5 fall into the milder of the two bands they
        // separate.
        String grade = nri > 100 ? "无营养风险" : nri >= 97.5 ? "轻度营养不良" : nri >= 83.5 ? "中度营养不良" : "重度营养不良";
        return "NRI = " + format(nri) + "，" + grade;
    }
}

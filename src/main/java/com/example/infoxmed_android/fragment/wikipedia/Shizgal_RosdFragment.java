package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Basal energy expenditure by the Harris-Benedict equation as revised by Roza and Shizgal (1984).
 */
public class Shizgal_RosdFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "Roza-Shizgal：男 88.362 + 13.397W + 4.799H - 5.677A，"
                + "女 447.593 + 9.247W + 3.098H - 4.330A (W 体重 kg，H 身高 cm，A 年龄)";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"体重(kg)", "身高(cm)", "年龄(岁)"};
    }

    @Override
    protected boolean bySex() {
        return true;
    }

    @Override
    protected String result(double[] v, boolean male) {
        double bee = male ? 88.362 + 13.397 * v[0] + 4.799 * v[1] - 5.677 * v[2]
                : 447.593 + 9.247 * v[0] + 3.098 * v[1] - 4.330 * v[2];
        return "基础能量消耗 = " + f(bee) + " kcal/天";
    }
}

package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Basal energy expenditure by Harris and Benedict (1919).
 */
public class HarrisBenedicFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "Harris-Benedict：男 66.4730 + 13.7516W + 5.0033H - 6.7550A，"
                + "女 655.0955 + 9.5634W + 1.8496H - 4.6756A (W 体重 kg，H 身高 cm，A 年龄)";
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
        return "基础能量消耗 = " + f(harrisBenedict(v[0], v[1], v[2], male)) + " kcal/天";
    }
}

package com.example.infoxmed_android.fragment.wikipedia;

import java.math.BigDecimal;

/**
 * Basal energy expenditure by Harris and Benedict (1919): a + b·W + c·H - d·A with W in kg, H in
 * cm and A in years, one set of coefficients for men and one for women.
 */
public class HarrisBenedicFragment extends CalculatorFragment {
    static final double[] MEN = {66.4730, 13.7516, 5.0033, 6.7550};
    static final double[] WOMEN = {655.0955, 9.5634, 1.8496, 4.6756};

    static double bee(double[] c, double[] v) {
        return c[0] + c[1] * v[0] + c[2] * v[1] - c[3] * v[2];
    }

    protected String name() {
        return "Harris-Benedict";
    }

    protected double[] coefficients(boolean male) {
        return male ? MEN : WOMEN;
    }

    private String text(double[] c) {
        return plain(c[0]) + " + " + plain(c[1]) + "W + " + plain(c[2]) + "H - " + plain(c[3]) + "A";
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).toPlainString();
    }

    @Override
    protected String formula() {
        return name() + "：男 " + text(coefficients(true)) + "，女 " + text(coefficients(false)) + " (W 体重 kg，H 身高 cm，A 年龄)";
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
        return "基础能量消耗 = " + format(bee(coefficients(male), v)) + " kcal/天";
    }
}

/*
 * Ideal body weight in kg from one height in cm, with a separate base constant for each sex.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Ideal body weight by Devine.
 */
public class IdealFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "理想体重(Devine)：男 50 + 2.3 × (身高(英寸) - 60)，女 45.5 + 2.3 × (身高(英寸) - 60)";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"身高(cm)"};
    }

    @Override
    protected boolean bySex() {
        return true;
    }

    @Override
    protected String result(double[] v, boolean male) {
        // Dividing cm by 2.54 gives inches; e.g. male, 170 cm: 66.93 in, 50 + 2.3 × 6.93 = 65.94
        // kg.
        return "理想体重 = " + format((male ? 50 : 45.5) + 2.3 * (v[0] / 2.54 - 60)) + " kg";
    }
}

/*
 * Standard weight in kg from a height in cm, with its own offset and factor for men and women.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Standard weight: men (height - 80) × 0.7, women (height - 70) × 0.6.
 */
public class StandardWeightFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "标准体重：男 (身高(cm) - 80) × 0.7，女 (身高(cm) - 70) × 0.6";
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
        // e.g. 170 cm: male (170 − 80) × 0.7 = 63 kg, female (170 − 70) × 0.6 = 60 kg.
        return "标准体重 = " + format(male ? (v[0] - 80) * 0.7 : (v[0] - 70) * 0.6) + " kg";
    }
}

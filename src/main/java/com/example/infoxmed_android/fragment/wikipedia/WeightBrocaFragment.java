/*
 * Standard weight in kg from a single height in cm, the same for both sexes.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Standard weight by Broca, as improved by Katsura: (height - 100) × 0.9.
 */
public class WeightBrocaFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "Broca 改良公式：标准体重 = (身高(cm) - 100) × 0.9";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"身高(cm)"};
    }

    @Override
    protected String result(double[] v, boolean male) {
        // e.g. 170 cm: (170 − 100) × 0.9 = 63 kg; the male flag plays no part.
        return "标准体重 = " + format((v[0] - 100) * 0.9) + " kg";
    }
}

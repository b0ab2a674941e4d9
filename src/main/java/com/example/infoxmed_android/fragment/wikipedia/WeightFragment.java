/*
 * Body mass index from weight and height, labelled with one of four weight classes.
 */
package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Body mass index, graded by the Chinese adult cut-offs.
 */
public class WeightFragment extends CalculatorFragment {

    @Override
    protected String formula() {
        return "体重指数 BMI = 体重(kg) ÷ 身高(m)²";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"体重(kg)", "身高(cm)"};
    }

    @Override
    protected String result(double[] v, boolean male) {
        // Height is turned from cm to m in both factors; e.g. 70 kg, 175 cm: 70 ÷ 3.0625 = 22.86.
        double bmi = v[0] / (v[1] / 100 * v[1] / 100);
        // Each bound belongs to the heavier class: 24.0 is overweight and 28.0 is obese.
        String grade = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
        return "BMI = " + format(bmi) + " kg/m²，" + grade;
    }
}

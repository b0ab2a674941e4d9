package com.example.infoxmed_android.fragment.wikipedia;

/**
 * Basal energy expenditure by the Harris-Benedict equation as revised by Roza and Shizgal (1984).
 */
public class Shizgal_RosdFragment extends HarrisBenedicFragment {

    @Override
    protected String name() {
        return "Roza-Shizgal";
    }

    @Override
    protected double[] coefficients(boolean male) {
        return male ? new double[]{88.362, 13.397, 4.799, 5.677} : new double[]{447.593, 9.247, 3.098, 4.330};
    }
}

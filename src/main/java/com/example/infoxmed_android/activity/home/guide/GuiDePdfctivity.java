/*
 * Reuses PlayStationActivity's PDF screen, supplying only the file URL from the launching intent
 * and a fixed title.
 */
package com.example.infoxmed_android.activity.home.guide;

import com.example.infoxmed_android.activity.home.PlayStationActivity;

/**
 * A guideline's PDF, from the "qiniuUrl" extra.
 */
public class GuiDePdfctivity extends PlayStationActivity {

    @Override
    protected String getPdfUrl() {
        return getIntent().getStringExtra("qiniuUrl");
    }

    @Override
    protected String getPdfTitle() {
        return "指南";
    }
}

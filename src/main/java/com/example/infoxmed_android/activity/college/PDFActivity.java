package com.example.infoxmed_android.activity.college;

import com.example.infoxmed_android.activity.home.PlayStationActivity;

/**
 * A selected material's PDF in the app's PDF reader: extras "url" (the file), "title", and "id" /
 * "author" as SelectDataFragment passes them.
 */
public class PDFActivity extends PlayStationActivity {

    @Override
    protected String getPdfTitle() {
        return getIntent().getStringExtra("title");
    }
}

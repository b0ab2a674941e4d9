package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of home/getPdfFileLinkView: data is the PDF address.
 */
public class PdfFileLinkBean extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}

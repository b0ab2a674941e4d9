/*
 * Holds the translated title and abstract of one document.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of home/translateByDocumentId: the Chinese title and abstract of a document.
 */
public class TranslateByDocumentIdBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Either text may be null when the reply leaves it out.
     */
    public static class DataBean {
        private String docTitleZh;
        private String docAbstractZh;

        public String getDocTitleZh() {
            return docTitleZh;
        }

        public String getDocAbstractZh() {
            return docAbstractZh;
        }
    }
}

/*
 * Holds one page of materials, each with a title, author, cover picture and file address, plus a
 * selection flag that the client toggles.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * One page of selected materials of a classify (college/document/getByClassify). selected is the
 * row's multi-select state, kept on the client only.
 */
public class PublicDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String author;
        private String filePic;
        private String fileUrl;
        /**
         * transient marks selected as outside the row's stored state, so serializers that honour
         * the modifier neither read nor write it, and it starts false on every new row.
         */
        private transient boolean selected;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getFilePic() {
            return filePic;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

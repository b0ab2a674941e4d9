package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of question/getQuickExercise: the questions of one quick exercise. select is the option
 * the user picked (-1 while unanswered); it is kept here only, never sent by the server.
 */
public class QuickExerciseBean extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String title;
        private List<String> options;
        private int answer;
        private int select = -1;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getOptions() {
            return options;
        }

        public int getAnswer() {
            return answer;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}

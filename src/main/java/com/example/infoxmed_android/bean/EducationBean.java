package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of system/feedback/insertDocumentFeedback as the full-text request reads it.
 */
public class EducationBean extends BaseEntity {
}

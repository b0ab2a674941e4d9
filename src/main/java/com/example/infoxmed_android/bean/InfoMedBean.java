package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of system/getInitInfo.
 */
public class InfoMedBean extends BaseEntity {
}

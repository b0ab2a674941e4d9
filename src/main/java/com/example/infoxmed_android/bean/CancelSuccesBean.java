package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of system/removeCollect: code and msg only.
 */
public class CancelSuccesBean extends BaseEntity {
}

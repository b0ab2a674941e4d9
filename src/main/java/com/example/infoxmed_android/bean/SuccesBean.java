package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply that carries only code and msg.
 */
public class SuccesBean extends BaseEntity {
}

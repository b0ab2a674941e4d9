package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of user/getVipdayGiftStatus.
 */
public class VipDayBean extends BaseEntity {
}

package com.example.infoxmed_android.bean.my;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of user/isRegister: data is true when the phone number already has an account.
 */
public class RegisterBean extends BaseEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }
}

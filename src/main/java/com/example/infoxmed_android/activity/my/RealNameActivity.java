package com.example.infoxmed_android.activity.my;

/**
 * Enter the real name; starts with the nick name (extra nickName).
 */
public class RealNameActivity extends PickActivity {

    @Override
    protected String title() {
        return "真实姓名";
    }

    @Override
    protected String key() {
        return "trueName";
    }

    @Override
    public void initData() {
        super.initData();
        mEtPick.setText(getIntent().getStringExtra("nickName"));
    }
}

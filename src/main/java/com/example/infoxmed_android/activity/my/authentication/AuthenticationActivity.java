/*
 * Hosts the steps in one container, swapping fragments with replace, and ends by hiding that
 * container for a result text. The first fragment gets the state extra, 0 when missing.
 * showUploadPhotoFragment passes its bundle on as the next fragment's arguments, and
 * showAnotherFragment switches to the final text.
 */
package com.example.infoxmed_android.activity.my.authentication;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.authentication.fragment.NoAuthenticationFragment;
import com.example.infoxmed_android.activity.my.authentication.fragment.UploadPhotoFragment;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * Identity certification in three steps: the profile form (NoAuthenticationFragment; extra
 * "state" 1 offers the student identity only), the certificate upload (UploadPhotoFragment), then
 * the note that the request waits for review.
 */
public class AuthenticationActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("身份认证").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        show(new NoAuthenticationFragment(getIntent().getIntExtra("state", 0)));
    }

    private void show(Fragment fragment) {
        // commitNow applies the swap at once, so the new fragment is attached when show returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_authentication, fragment).commitNow();
    }

    public void showUploadPhotoFragment(Bundle bundle) {
        UploadPhotoFragment fragment = new UploadPhotoFragment();
        fragment.setArguments(bundle);
        show(fragment);
    }

    public void showAnotherFragment() {
        // Only visibility changes; the last fragment stays in the hidden container.
        findViewById(R.id.fl_authentication).setVisibility(View.GONE);
        findViewById(R.id.tv_authentication_result).setVisibility(View.VISIBLE);
    }
}

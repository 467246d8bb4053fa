/*
 * Shows the About screen with a fixed version label and three rows: one opens this package's store
 * page, one opens the privacy policy in ProxyInfoActivity, and one goes back.
 */
package com.syrevel.vpn.common.more;

import android.os.Bundle;
import android.view.View;

import bastaard.StorePage;

import dallator.ActivityAboutBinding;

import com.syrevel.vpn.common.ui.CommonActivity;

public class AboutActivity extends CommonActivity {

    private ActivityAboutBinding binding;

    private void openPrivacyPolicy(View v) {
        ProxyInfoActivity.open(this, "https://vpnapp.example/static/app/privacy-policy.html");
    }

    private void goBack(View v) {
        onBackPressed();
    }

    private void openAppMarket(View v) {
        StorePage.open(this, getPackageName());
    }



    private void initViews() {
        binding.appVersion.setText("V2.3.652");
        binding.checkForUpdatesLayout.setOnClickListener(this::openAppMarket);
        binding.privacyPolicyLayout.setOnClickListener(this::openPrivacyPolicy);
        binding.back.setOnClickListener(this::goBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before initViews, which reads its views.
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

}

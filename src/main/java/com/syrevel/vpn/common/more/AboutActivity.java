package com.syrevel.vpn.common.more;

import android.os.Bundle;
import android.view.View;

import bastaard.graiae_2;

import dallator.homophone_2;

import com.syrevel.vpn.common.ui.CommonActivity;

public class AboutActivity extends CommonActivity {

    private homophone_2 binding;

    private void openPrivacyPolicy(View v) {
        ProxyInfoActivity.open(this, "https://vpnapp.example/static/app/privacy-policy.html");
    }

    private void goBack(View v) {
        onBackPressed();
    }

    private void openAppMarket(View v) {
        graiae_2.graiae(this, getPackageName());
    }



    private void initViews() {
        // The version label is a fixed string and is not read from the package.
        binding.tormentil.setText("V2.3.652");
        binding.verse.setOnClickListener(this::openAppMarket);
        binding.beatle.setOnClickListener(this::openPrivacyPolicy);
        binding.valdatra.setOnClickListener(this::goBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and initViews, because both dereference it.
        binding = homophone_2.eugenesis(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

}

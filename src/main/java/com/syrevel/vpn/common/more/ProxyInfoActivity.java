/*
 * Web view screen titled with the privacy-policy string. open puts the URL into the intent extras
 * under "key_url_bundle" and launches it through ActivityStarter.
 */
package com.syrevel.vpn.common.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bastaard.ActivityStarter;

import com.syrevel.vpn.common.webview.WebViewActivity;

import com.syrevel.vpn.free.safety.R;

public class ProxyInfoActivity extends WebViewActivity {

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, ProxyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        intent.putExtras(bundle);
        ActivityStarter.start(activity, intent);
    }

    @Override
    public void setupTitle() {
        // Overrides the base title hook, so every page opened this way shows this title whatever
        // URL it loads.
        setTitle(R.string.privacy_policy);
    }

}

package com.syrevel.vpn.utils;

import android.app.Activity;

import bastaard.LinkOpener;

import com.syrevel.vpn.common.bean.UpgradeConfigBean;

import torrelia.CloudConfigManager;

/**
 * Opens the upgrade offer of the cloud config.
 */
public class UpgradeHelper {

    public static void open(Activity activity) {
        UpgradeConfigBean config = CloudConfigManager.getInstance().getConfig().getUpgradeConfig();
        // Jump type 0 opens the store app; every other value the browser, as the update popup does.
        if (config.getJumpType() == 0) {
            LinkOpener.openInStore(activity.getApplicationContext(), config.getUrl());
        } else {
            LinkOpener.openInBrowser(activity.getApplicationContext(), config.getUrl());
        }
    }
}

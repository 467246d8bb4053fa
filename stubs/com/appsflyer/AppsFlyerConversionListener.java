package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's conversion listener (see AppsFlyerLib): told the install's
 * attribution, or that it could not be had.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    // a deep link's attribution failed; the stand-in opens no deep links
    void onAttributionFailure(String error);
}

/*
 * Stand-in for the AppsFlyer attribution SDK, which is not served here: an attribution service,
 * not rebuilt. See README.md. Only the members the project calls, and those that the project's
 * own AppsFlyerLib$1 needs.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}

/*
 * Stand-in for the AppsFlyer attribution SDK, which is not served here: an attribution service,
 * not rebuilt. See README.md. Only the members the project calls, and those that the project's
 * own AppsFlyerLib$1 needs.
 */
package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Reads a deep link's parameters. */
final class t {

    interface c {
        void ˊ(Map<String, String> parameters);

        void ˏ(String error);
    }

    /** Hands the link's query parameters to the callback, or why there are none. */
    static void resolve(Uri link, c callback) {
        Map<String, String> parameters = new HashMap<>();
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                parameters.put(name, link.getQueryParameter(name));
            }
        }
        if (parameters.isEmpty()) {
            callback.ˏ("no parameters in " + link);
        } else {
            callback.ˊ(parameters);
        }
    }
}

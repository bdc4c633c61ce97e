/*
 * Opens titleOneActivity with a deep-link URI and checks what reaches the attribution listener and
 * what is stored. A link with query parameters arrives as a map, and its parameters are stored as
 * JSON under deeplinkAttribution in the appsflyer-data preferences. A link without parameters is
 * reported as a failure and stores an empty object.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvetro.hfd.activity.titleOneActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final List<Object> heard = new ArrayList<>();

    private void open(String link) {
        // The listener puts either the attribution map or the failure text into heard, so each
        // test can check that exactly one callback came.
        AppsFlyerLib.ॱˊ = new AppsFlyerConversionListener() {
            public void onInstallConversionDataLoaded(Map<String, String> data) {
            }

            public void onInstallConversionFailure(String error) {
            }

            public void onAppOpenAttribution(Map<String, String> data) {
                heard.add(data);
            }

            public void onAttributionFailure(String error) {
                heard.add(error);
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), titleOneActivity.class).setData(Uri.parse(link));
        // setup runs create, start and resume, so the link is handled before it returns.
        Robolectric.buildActivity(titleOneActivity.class, intent).setup();
    }

    private static String stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null);
    }

    @Test
    public void aDeepLinksParametersAreStoredAndHandedToTheListener() throws Exception {
        open("neaby://open?campaign=spring&source=mail");
        assertEquals(1, heard.size());
        assertEquals("spring", ((Map<?, ?>) heard.get(0)).get("campaign"));
        JSONObject stored = new JSONObject(stored());
        assertEquals("mail", stored.getString("source"));
    }

    @Test
    public void aDeepLinkWithoutParametersIsAFailure() {
        open("neaby://open");
        assertEquals(1, heard.size());
        // The failure text is a fixed phrase followed by the whole link.
        assertEquals("no parameters in neaby://open", heard.get(0));
        assertEquals("{}", stored());
    }
}

package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Merges each result into the shared map attribution, stores it under "deeplinkAttribution", then
 * hands it to AppsFlyerLib.access$1800.
 */
final class AppsFlyerLib$1 implements t.c {
  private AppsFlyerLib lib;
  private Map attribution;
  private WeakReference contextRef;

  AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
    this.lib = lib;
    attribution = map;
    contextRef = reference;
  }

  // Stores the attribution data as JSON while the context is still alive.
  private void storeAttribution(Map<String, String> map) {
    // The context is held weakly; once it has been collected, nothing is stored.
    if (contextRef.get() != null) {
      String s = new JSONObject(map).toString();
      AppsFlyerLib.access$1700((Context) contextRef.get(), "deeplinkAttribution", s);
    }
  }

  @Override
  public final void ˊ(Map<String, String> map) {
    // Incoming keys overwrite keys already in attribution before the merged map is stored and
    // forwarded.
    Iterator<String> iterator = map.keySet().iterator();
    while (iterator.hasNext()) {
      String s = iterator.next();
      attribution.put(s, map.get(s));
    }
    storeAttribution(this.attribution);
    AppsFlyerLib.access$1800(this.attribution);
  }

  @Override
  public final void ˏ(String error) {
    // Nothing is stored or reported when AppsFlyerLib.ॱˊ is null.
    if (AppsFlyerLib.ॱˊ != null) {
      storeAttribution(this.attribution);
      AppsFlyerLib.ॱˊ.onAttributionFailure(error);
    }
  }
}

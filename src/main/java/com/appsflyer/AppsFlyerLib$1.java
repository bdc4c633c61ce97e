package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Merges each result into the shared map ॱ, stores it under "deeplinkAttribution", then hands it
 * to AppsFlyerLib.access$1800.
 */
final class AppsFlyerLib$1 implements t.c {
  private AppsFlyerLib ˋ;
  private Map ॱ;
  private WeakReference ˎ;

  AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
    ˋ = lib;
    ॱ = map;
    ˎ = reference;
  }

  // Stores the attribution data as JSON while the context is still alive.
  private void ˋ(Map<String, String> map) {
    // The context is held weakly; once it has been collected, nothing is stored.
    if (ˎ.get() != null) {
      String s = new JSONObject(map).toString();
      AppsFlyerLib.access$1700((Context) ˎ.get(), "deeplinkAttribution", s);
    }
  }

  @Override
  public final void ˊ(Map<String, String> map) {
    // Incoming keys overwrite keys already in ॱ before the merged map is stored and forwarded.
    Iterator<String> iterator = map.keySet().iterator();
    while (iterator.hasNext()) {
      String s = iterator.next();
      ॱ.put(s, map.get(s));
    }
    ˋ(this.ॱ);
    AppsFlyerLib.access$1800(this.ॱ);
  }

  @Override
  public final void ˏ(String error) {
    // Nothing is stored or reported when AppsFlyerLib.ॱˊ is null.
    if (AppsFlyerLib.ॱˊ != null) {
      ˋ(this.ॱ);
      AppsFlyerLib.ॱˊ.onAttributionFailure(error);
    }
  }
}

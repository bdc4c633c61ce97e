/*
 * Loads the SDK's JSON configuration from assets under "nio/" and then initializes the AdMob and
 * Audience Network SDKs. Before parsing, placeholders of the form {lang:key} are filled from a
 * language table. init must run first: it sets appContext, config and currentLang, and the getters
 * that use them throw NullPointerException before that. An asset named debug.config turns on
 * Util.DEBUG and selects config.debug.json instead of config.json. Ads are found in two steps: a
 * module entry gives a platform and an ad name, and these are looked up in the top-level "ads"
 * section to build an AdInfo. Local settings are kept as strings in the SharedPreferences file
 * "_j_cfg".
 */
package ad;

import ad.def.AdInfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    /**
     * Stays null until init; the null check in init makes its body run only once per process.
     */
    private static JSONObject config;

    /**
     * Group 1 is the placeholder type and group 2 is the key, each made of letters, digits, '_' or
     * '-'. For example "{lang:title}" gives type "lang" and key "title".
     */
    private static final Pattern placeholderPattern = Pattern.compile("\\{([a-zA-Z0-9_\\-]+?)\\:([a-zA-Z0-9_\\-]+?)\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * Pairs a language code with the parsed string table for that language.
     */
    static final class LangTable{
        public String languageCode;
        public JSONObject strings;
        public LangTable(String languageCode, JSONObject strings){
            this.languageCode = languageCode;
            this.strings = strings;
        }
    }

    private static LangTable currentLang;

    /**
     * Built lazily by lang() on the first key missing from currentLang, then reused.
     */
    private static LangTable fallbackLang;

    private static Context appContext;

    public static void init(Activity activity) {
        if (config == null) {
            appContext = activity.getApplicationContext();

            // Any non-empty content in nio/debug.config enables debug mode; a missing asset reads
            // as null, which counts as empty.
            Util.DEBUG = !Util.isEmpty(Util.readAssetAsString(activity, getSdkFilePath("debug.config"), "utf-8"));

            if(Util.DEBUG){
                Log.d("Config", "---------------ADSDK-v14调试模式开启----------------");

                Toast.makeText(appContext, "---------------ADSDK-v14调试模式开启----------------", Toast.LENGTH_SHORT).show();
            }

            //应用语言
            String lang = Locale.getDefault().toString().split("_")[0];

            if(Util.DEBUG)
                Log.d("Config", "Language:" + lang);

            // The table is loaded before the config because the config's placeholders are filled
            // from it.
            currentLang = new LangTable(lang, loadLangTable(activity, lang));

            // In debug mode this reads nio/config.debug.json. A missing file gives null, which
            // replacePlaceholders passes through and the next check turns into "{}".
            String jsonStr = replacePlaceholders(Util.readAssetAsString(activity, getSdkFilePath("config" + (Util.DEBUG?".debug":"") + ".json"), "utf-8"), currentLang.strings);

            if (Util.isEmpty(jsonStr)) {
                jsonStr = "{}";
            }

            // Invalid JSON falls back to an empty object, so the getters still work and return
            // their defaults.
            try {
                config = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                config = new JSONObject();
            }

            //必要SDK初始化
            if (Util.DEBUG)
            Log.d("配置", "ADMOB初始化，APPID：" + getAppId("admob"));
            // The app id comes from the config's "appid" object, or is "" when that entry is
            // missing.
            MobileAds.initialize(activity, getAppId("admob"));

            // In debug mode only, the test device id is read from the config key
            // "facebook_test_device".
            if(Util.DEBUG)
                AdSettings.addTestDevice(getString("facebook_test_device"));
            AudienceNetworkAds.initialize(activity);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        }
    }

    /**
     * Only placeholders of type "lang" (any case) are replaced; other types stay as written
     * through mat.group(). A key missing from the table becomes "". Example: "Hi {lang:x} {env:y}"
     * with x = "Yo" gives "Hi Yo {env:y}".
     */
    private static final String replacePlaceholders(String content, JSONObject langStrings){
        if (content == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        Matcher mat = placeholderPattern.matcher(content);

        while (mat.find()) {
            String type = mat.group(1);
            String key = mat.group(2);

            String replacement = "";

            if(("lang").equalsIgnoreCase(type)){
                replacement = langStrings.optString(key, "");
            } else {
                replacement = mat.group();
            }

            // quoteReplacement makes '$' and '\' in the replacement literal instead of group
            // references.
            mat.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }

        // Copies the text after the last match; without it, everything after the final placeholder
        // would be dropped.
        mat.appendTail(sb);

        return sb.toString();
    }

    /**
     * Tries nio/lang_<lang>.json, then nio/lang_en.json, then an empty object; a parse failure
     * also gives an empty object, so the result is never null.
     */
    private static JSONObject loadLangTable(Context context, String lang) {
        String jsonStr = null;

        jsonStr = Util.readAssetAsString(context, getSdkFilePath("lang_" + lang + ".json"), "utf-8");

        if (Util.isEmpty(jsonStr)) {
            jsonStr = Util.readAssetAsString(context, getSdkFilePath("lang_en.json"), "utf-8");
        }

        if (Util.isEmpty(jsonStr)) {
            jsonStr = "{}";
        }

        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getAppId(String platform) {
        JSONObject appIds = getJSONObject("appid");
        return appIds == null ? "" : appIds.optString(platform);
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static final boolean getBoolean(String key) {
        return config.optBoolean(key);
    }

    public static final String getHomeActivity() {
        return getString("homeActivity");
    }

    public static String getHost() {
        return config.optString("host", "api.host.example");
    }

    public static JSONObject getJSONObject(String key) {
        return config.optJSONObject(key);
    }

    /**
     * setLocalCfg stores every value as a string, so this parses it back; a stored value that is
     * not an integer makes parseInt throw NumberFormatException.
     */
    public static int getLocalInt(String key, int defaultVal) {
        String val = appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).getString(key, null);
        if (val != null) {
            return Integer.parseInt(val);
        }

        return defaultVal;
    }

    public static String getLocalString(String key, String defaultVal) {
        return appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).getString(key, defaultVal);
    }

    /**
     * adId is an index into the module's "ads" array. A missing module or an index out of range
     * gives null.
     */
    public static final AdInfo getModuleAdInfo(String adModule, int adId) {
        // Here "ads" must be an array; if it is an object, optJSONArray returns null and so does
        // this method.
        JSONObject module = config.optJSONObject(adModule);
        JSONArray adIds = module == null ? null : module.optJSONArray("ads");
        if (adIds == null) {
            return null;
        }

        JSONObject adOb = adIds.optJSONObject(adId);
        if (adOb == null) {
            return null;
        }

        return getPlatformAdInfo(adOb.optString("platform"), adOb.optString("adName"));
    }

    /**
     * Here "ads" must be an object keyed by name. The entry's own "adName" field, not the key, is
     * looked up. Example: mob.ads.interstitial = {platform:"admob", adName:"inter1"} resolves to
     * ads.admob.inter1.
     */
    public static final AdInfo getModuleAdInfo(String adModule, String adName) {
        JSONObject module = config.optJSONObject(adModule);
        JSONObject ads = module == null ? null : module.optJSONObject("ads");
        JSONObject adOb = ads == null ? null : ads.optJSONObject(adName);
        if (adOb == null) {
            return null;
        }

        return getPlatformAdInfo(adOb.optString("platform"), adOb.optString("adName"));
    }

    /**
     * Returns null when the "ads" section, the platform, the ad or its "id" is missing or empty.
     */
    public static final AdInfo getPlatformAdInfo(String platform, String adName) {
        JSONObject ads = Config.getJSONObject("ads");
        JSONObject pf = ads == null ? null : ads.optJSONObject(platform);
        if (pf == null) {
            return null;
        }

        JSONObject adOb = pf.optJSONObject(adName);
        if (adOb == null) {
            return null;
        }

        AdInfo info = new AdInfo();
        info.platformAdId = adOb.optString("id");

        if (Util.isEmpty(info.platformAdId)) {
            return null;
        }

        // The type comes from the entry's "type" field, and platformAdName is the lookup name, not
        // the id.
        info.typeFromString(adOb.optString("type"));
        info.platformAdName = adName;
        info.platform = platform;

        return info;
    }

    /**
     * Every SDK asset lives under "nio/"; for example "lang_en.json" becomes "nio/lang_en.json".
     */
    public static String getSdkFilePath(String filename) {
        return "nio/" + filename;
    }

    public static final String getString(String key) {
        return config.optString(key);
    }

    public static final boolean has(String key) {
        return config.has(key);
    }

    public static final String lang(String key){
        // The null default tells a missing key apart from a key whose value is empty.
        String val = currentLang.strings.optString(key, null);

        if(val == null){
            if(fallbackLang == null){
                // When the current language is already English, the fallback is an empty table, so
                // nio/lang_en.json is not loaded twice and a missing key gives "".
                if("en".equalsIgnoreCase(currentLang.languageCode)){
                    fallbackLang = new LangTable("", new JSONObject());
                } else {
                    fallbackLang = new LangTable("en", loadLangTable(appContext, "en"));
                }
            }
            val = fallbackLang.strings.optString(key, "");
        }

        return val;
    }

    /**
     * A null value removes the key; any other value is stored as its toString(), which getLocalInt
     * and getLocalString read back. commit() writes synchronously.
     */
    public static void setLocalCfg(String key, Object value) {
        SharedPreferences.Editor prefs = appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).edit();
        if(value == null){
            prefs.remove(key);
        } else {
            prefs.putString(key, value.toString());
        }
        prefs.commit();

        if (Util.DEBUG) {
            Log.d("Configer", "Config: " + key + " = " + value);
        }
    }
}

/*
 * A plain holder that is filled field by field, and type alone through typeFromString. It holds no
 * validation of its own.
 */
package ad.def;

/**
 * One ad of the config: the platform, the ad's name there, its id on that platform and its type.
 */
public class AdInfo {

    public String platform;

    public String platformAdName;

    public String platformAdId;

    /**
     * "interstitial", "reward" or any other text of the config, as it was read.
     */
    public String type;

    /**
     * Stores the text unchanged, with no check against the known types.
     */
    public void typeFromString(String value) {
        type = value;
    }
}

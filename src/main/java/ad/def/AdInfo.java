package ad.def;

/**
 * One ad of the config: the platform, the ad's name there, its id on that platform and its type.
 */
public class AdInfo {

    public String platform;

    public String platformAdName;

    public String platformAdId;

    /**
     * "interstitial" or "reward" as these very literals, so that callers may compare with ==;
     * any other text is kept as it is.
     */
    public String type;

    public void typeFromString(String value) {
        if ("interstitial".equals(value)) {
            type = "interstitial";
        } else if ("reward".equals(value)) {
            type = "reward";
        } else {
            type = value;
        }
    }
}

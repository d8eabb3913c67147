package app.core.ads.config;

/**
 * One network's settings from assets/AdConfig.json. Empty ids turn a format off; among ready
 * networks the lower order is tried first.
 */
public class AdNetworkConfig {

    public String appId;
    public String appKey;
    public String bannerId;
    public String interId;
    public String rewardId;
    public String nativeId;

    /**
     * Each format has its own order, so one network can lead one format and trail another; float
     * and box have orders but no id of their own.
     */
    public int bannerOrder;
    public int interOrder;
    public int videoOrder;
    public int nativeOrder;
    public int floatOrder;
    public int boxOrder;
}

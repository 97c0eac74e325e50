/*
 * Reads the upgrade screen's options from remote config under the keys in Entitlements; nothing is
 * cached, so each call reads the current value.
 */
package unnamed;

/**
 * What the upgrade screen offers, read from remote config.
 */
public final class AdsState {
    public static final AdsState instance = new AdsState();

    public boolean isAdsAvailable() {
        return RemoteConfig.getInstance().getBoolean(Entitlements.ADS_AVAILABLE);
    }

    /** The benefits as HTML, or null when remote config has none. */
    public String getBenefitsHtml() {
        String html = RemoteConfig.getInstance().getString(Entitlements.BENEFITS_HTML);
        return html.isEmpty() ? null : html;
    }
}

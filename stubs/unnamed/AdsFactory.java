package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's entry point, which is not rebuilt here. It serves no ads.
 */
public final class AdsFactory {
    private static String appId;

    private AdsFactory() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static String getAppId() {
        return appId;
    }

    public static RewardedVideo createRewardedAd(Context context) {
        return new RewardedVideo();
    }
}

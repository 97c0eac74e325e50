package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's rewarded video, which is not rebuilt here. A load fails with "no
 * fill" (code 3) unless a test's own call to setFill(true) lets it load; showing a loaded ad
 * plays it through to the reward.
 */
public final class RewardedVideo {
    public static final int ERROR_NO_FILL = 3;
    private static boolean fill;

    private RewardedAdListener listener;
    private boolean loaded;

    public static void setFill(boolean willFill) {
        fill = willFill;
    }

    public void setListener(RewardedAdListener adListener) {
        listener = adListener;
    }

    public void removeListener(RewardedAdListener adListener) {
        if (listener == adListener) {
            listener = null;
        }
    }

    public void load(String adUnitId, AdRequest request) {
        loaded = fill;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onRewardedAdLoaded();
        } else {
            listener.onRewardedAdFailedToLoad(ERROR_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedAdOpened();
        listener.onRewardedAdStarted();
        listener.onRewardedAdCompleted();
        listener.onUserEarnedReward(new EarnedReward());
        listener.onRewardedAdClosed();
        listener.onAdDismissed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}

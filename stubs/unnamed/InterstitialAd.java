package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad, which is not rebuilt here. It never fills unless a
 * test's own call to setFill(true) lets the next load succeed; showing a loaded ad closes it at
 * once.
 */
public final class InterstitialAd {
    private static boolean fill;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static void setFill(boolean willFill) {
        fill = willFill;
    }

    public void setAdUnitId(String id) {
        // the stand-in serves no ad unit
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

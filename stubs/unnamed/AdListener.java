package unnamed;

/** Stand-in for the ads SDK's interstitial listener. */
public class AdListener {
    public void onAdClosed() {
    }
}

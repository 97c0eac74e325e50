/*
 * Receives the result of MobileAdsInitializer's startup on its owner's behalf. Either outcome
 * marks the owner initialized and reports elapsed milliseconds since the owner's startTime.
 * Failure goes on to the owner's errorHandler. Success hands the string result to the owner's
 * executor wrapped in a CallbackRunner.
 */
package unnamed;

public final class MobileAdsInitCallback implements ResultCallback {
    public final MobileAdsInitializer owner;

    public MobileAdsInitCallback(MobileAdsInitializer mobileAdsInitializer) {
        this.owner = mobileAdsInitializer;
    }

    @Override
    public final void onFailure(Throwable th) {
        // The lock is this callback, not the owner, so it orders only calls made through this one
        // instance.
        synchronized (this) {
            this.owner.isInitialized = true;
            // The long difference is cast to int, which stays exact up to 2^31 − 1 ms, about 24.8
            // days.
            this.owner.reportResult("com.google.android.gms.ads.MobileAds", false, "Internal Error.", (int) (AdConfig.getInstance().getCurrentTimeMillis() - this.owner.startTime));
            this.owner.errorHandler.onFailure(new Exception());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast runs before the lock; a non-String result throws ClassCastException and nothing
        // is reported.
        String str = (String) obj;
        synchronized (this) {
            this.owner.isInitialized = true;
            this.owner.reportResult("com.google.android.gms.ads.MobileAds", true, "", (int) (AdConfig.getInstance().getCurrentTimeMillis() - this.owner.startTime));
            // The runner executes later on the executor's thread, after this method has returned.
            this.owner.executor.execute(new CallbackRunner(this, str));
        }
    }
}

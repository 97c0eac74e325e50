/*
 * Common base for the screens: it ties each screen to the shared BillingStore and turns billing
 * callbacks into overridable hooks. Billing connects on every onStart. Setup and purchase results
 * arrive through the final Listener methods, which call onBillingReady, onPurchased or
 * onPurchaseFailed. The first two of these run onRefresh and then adjustBottomLayout. The
 * entitlement checks ask the store on every call, so they reflect its latest state.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen: billing and the entitlements read from it, the app preferences, and the
 * subscriptions disposed with the screen.
 *
 * Entitlements: Pro is bought as "full_app"; Pro Plus as "clicker.pro_plus" or, by Pro owners, as
 * "clicker.pro_to_pro_plus". isPurchased: a plan was bought. isPro: Pro or Pro Plus bought, or the
 * day of Pro from a rewarded ad is running. isProPlus: Pro Plus bought. isPremium (no
 * interstitial ads): the same as isPro.
 */
public class BaseActivity extends AppCompatActivity implements BillingStore.Listener {
    public static final String SKU_PRO = "full_app";
    public static final String SKU_PRO_PLUS = "clicker.pro_plus";
    public static final String SKU_PRO_TO_PRO_PLUS = "clicker.pro_to_pro_plus";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that getAppPreferences is already set for anything that
        // calls back during it, such as restored fragments.
        appPreferences = new AppPreferences(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BillingStore.getInstance().startConnection(this);
    }

    @Override
    protected void onDestroy() {
        // Once disposed, the composite also disposes anything that is added to it later.
        disposables.dispose();
        super.onDestroy();
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public boolean isBillingAvailable() {
        return BillingStore.getInstance().isAvailable();
    }

    public boolean isProPurchased() {
        return BillingStore.getInstance().isOwned(SKU_PRO);
    }

    public boolean isProPlusPurchased() {
        BillingStore store = BillingStore.getInstance();
        return store.isOwned(SKU_PRO_PLUS) || store.isOwned(SKU_PRO_TO_PRO_PLUS);
    }

    public boolean isPurchased() {
        return isProPurchased() || isProPlusPurchased();
    }

    public boolean isPro() {
        // Example: a running ad reward alone makes isPro true while isPurchased stays false; Pro
        // Plus bought as the upgrade makes both isPro and isProPlus true.
        return isPurchased() || appPreferences.isProRewardActive();
    }

    public boolean isProPlus() {
        return isProPlusPurchased();
    }

    public boolean isPremium() {
        return isPro();
    }

    public void purchase(String sku) {
        BillingStore.getInstance().launchPurchase(sku, this);
    }

    @Override
    public final void onBillingSetupFinished(boolean available) {
        onBillingReady();
    }

    @Override
    public final void onPurchaseResult(String sku, int code) {
        if (code == BillingStore.OK) {
            onPurchased(sku);
        } else {
            onPurchaseFailed(code);
        }
    }

    /** The purchase state is known: the screen refreshes what depends on it. */
    public void onBillingReady() {
        onRefresh();
        adjustBottomLayout();
    }

    public void onPurchased(String sku) {
        onRefresh();
        adjustBottomLayout();
    }

    public void onPurchaseFailed(int errorCode) {
    }

    public void onRefresh() {
    }

    public void adjustBottomLayout() {
    }

    /** Called by the rewarded ad when it is dismissed. */
    public void onAdDismissed() {
    }
}

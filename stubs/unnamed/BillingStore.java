package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid: no
 * SKU is owned, and a purchase ends as cancelled by the user (code 1). Only a test's own call
 * (setAvailable, setOwned, setPurchasesSucceed) changes that.
 */
public final class BillingStore {
    /** The purchase went through. */
    public static final int OK = 0;
    /** The user cancelled the purchase. */
    public static final int USER_CANCELED = 1;
    /** Billing is not available on this device. */
    public static final int BILLING_UNAVAILABLE = 3;

    /** What the store reports back to a screen. */
    public interface Listener {
        void onBillingSetupFinished(boolean available);

        void onPurchaseResult(String sku, int code);
    }

    private static final BillingStore INSTANCE = new BillingStore();

    private boolean available = true;
    private boolean purchasesSucceed;
    private final Set<String> owned = new HashSet<>();

    public static BillingStore getInstance() {
        return INSTANCE;
    }

    public void startConnection(Listener listener) {
        listener.onBillingSetupFinished(available);
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isOwned(String sku) {
        return available && owned.contains(sku);
    }

    public void launchPurchase(String sku, Listener listener) {
        if (!available) {
            listener.onPurchaseResult(sku, BILLING_UNAVAILABLE);
        } else if (purchasesSucceed) {
            owned.add(sku);
            listener.onPurchaseResult(sku, OK);
        } else {
            listener.onPurchaseResult(sku, USER_CANCELED);
        }
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setOwned(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }

    public void setPurchasesSucceed(boolean succeed) {
        purchasesSucceed = succeed;
    }

    /** Back to the unpaid state. */
    public void reset() {
        available = true;
        purchasesSucceed = false;
        owned.clear();
    }
}

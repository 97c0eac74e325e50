/*
 * Adapts a ServiceClient connection listener onto a ConnectionHandler, passing each integer event
 * and each Bundle event straight to the delegate unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class CallbackForwarder implements ServiceClient.ConnectionListener {
    public final ConnectionHandler delegate;

    public CallbackForwarder(final ConnectionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(final int n) {
        this.delegate.handleEvent(n);
    }

    @Override
    public final void onBundleEvent(final Bundle bundle) {
        this.delegate.handleBundleEvent(bundle);
    }
}

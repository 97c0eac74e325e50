/*
 * Writes a held Bundle into a target Bundle under the key "content_info". The target must be a
 * Bundle or the cast fails.
 */
package unnamed;

import android.os.Bundle;

public final class BundleContentInfo implements SignalWriter {
    public final Bundle contentInfo;

    public BundleContentInfo(final Bundle contentInfo) {
        this.contentInfo = contentInfo;
    }

    @Override
    public final void populate(final Object o) {
        ((Bundle)o).putBundle("content_info", contentInfo);
    }
}

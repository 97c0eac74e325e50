/*
 * Base for asynchronous work whose execute call reports completion through a future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class BackgroundTask {
    public abstract ListenableFuture<Void> execute();
}

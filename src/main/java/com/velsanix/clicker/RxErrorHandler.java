/*
 * Global RxJava error handler, installed through RxJavaPlugins, that logs each undeliverable error
 * at error level together with its stack trace.
 */
package com.velsanix.clicker;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class RxErrorHandler implements Consumer<Throwable> {

    public static final RxErrorHandler instance = new RxErrorHandler();

    @Override
    public final void accept(Throwable it) {
        Timber.e(it, "Unprocessed exception received from RxJava. Probably the subscription was disposed");
    }

}

package com.velsanix.clicker;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

/**
 * Installed as the global Rx error handler. Errors that reach it are only logged and never
 * rethrown.
 */
public final class RxErrorHandler<T> implements Consumer<Throwable> {

    public static final RxErrorHandler instance = new RxErrorHandler();

    @Override
    public final void accept(Throwable it) {
        Logger.e(it, "Unprocessed exception received from RxJava. Probably the subscription was disposed");
    }

}

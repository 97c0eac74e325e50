/*
 * Stateless shared listener that logs the outcome of a remote config fetch: a debug line on
 * success, and on failure a warning with the exception's message.
 */
package com.velsanix.clicker;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import unnamed.CompletionListener;
import unnamed.TaskResult;

public final class RemoteConfigLogListener implements CompletionListener<Boolean> {

    public static final RemoteConfigLogListener INSTANCE = new RemoteConfigLogListener();

    @Override
    public final void onComplete(TaskResult<Boolean> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Timber.d("New remote config fetched", new Object[0]);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("Failed to fetch remote config: ");
            Exception exception = task.getException();
            // With no exception, or an exception with no message, StringBuilder appends "null", so
            // the warning reads "Failed to fetch remote config: null".
            Timber.w(builder.append(exception != null ? exception.getMessage() : null).toString());
        }

    }
}

/*
 * Runs once the remote config defaults task has finished and starts fetchAndActivate on the
 * RemoteConfig it was built with, without checking how the defaults task ended. The fetch result
 * goes to RemoteConfigLogListener.
 */
package com.velsanix.clicker;

import kotlin.jvm.internal.Intrinsics;
import unnamed.CompletionListener;
import unnamed.RemoteConfig;
import unnamed.TaskResult;

public final class FetchCompleteListener implements CompletionListener<Void> {

    public final RemoteConfig remoteConfig;

    @Override
    public final void onComplete(TaskResult<Void> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigLogListener.INSTANCE);
    }

    public FetchCompleteListener(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}

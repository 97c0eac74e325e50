/*
 * Builds a new ViewSignalSource on every get(), pulling a task executor, context, scheduler and
 * view group from the four injected providers.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public final class ProviderFactory implements InstanceFactory {
    public final InstanceProvider<TaskExecutor> taskExecutorProvider;
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<Scheduler> schedulerProvider;
    public final InstanceProvider<ViewGroup> viewGroupProvider;

    public ProviderFactory(InstanceProvider<TaskExecutor> taskExecutorProvider, InstanceProvider<Context> contextProvider, InstanceProvider<Scheduler> schedulerProvider, InstanceProvider<ViewGroup> viewGroupProvider) {
        this.taskExecutorProvider = taskExecutorProvider;
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewGroupProvider = viewGroupProvider;
    }

    @Override
    public final Object get() {
        // The providers are queried in constructor-argument order on each call and nothing is
        // cached here, so any sharing of instances depends on the providers themselves.
        return new ViewSignalSource(taskExecutorProvider.get(), contextProvider.get(), schedulerProvider.get(), viewGroupProvider.get());
    }
}

/*
 * Builds a new ContextExecutorTask on every get() call from an executor, a task dependency and a
 * context, each taken from its own InstanceSource at that moment, so nothing is cached here.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutorTaskFactory implements ObjectFactory {
	public ContextExecutorTaskFactory(InstanceSource<Executor> executorProvider, InstanceSource<TaskDependency> dependencyProvider,
			InstanceSource<Context> contextProvider) {
		this.executorProvider = executorProvider;
		this.dependencyProvider = dependencyProvider;
		this.contextProvider = contextProvider;
	}
	@Override
	public final Object get() {
		return new ContextExecutorTask(executorProvider.get(), dependencyProvider.get(),
				contextProvider.get());
	}
	public final InstanceSource<Executor> executorProvider;
	public final InstanceSource<TaskDependency> dependencyProvider;
	public final InstanceSource<Context> contextProvider;
}

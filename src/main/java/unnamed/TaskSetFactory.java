/*
 * Provides a set of executor bindings. The set is either a single ExecutorBinding pairing the task
 * handler with the executor, or empty, depending on the TASK_HANDLER_ENABLED flag read on each
 * get() call. Both providers are queried before the flag is checked.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TaskSetFactory implements ObjectFactory {
  public static TaskSetFactory create(InstanceSource<Executor> executorProvider, InstanceSource<TaskHandler> taskProvider) {
    return new TaskSetFactory(executorProvider, taskProvider);
  }
  public TaskSetFactory(InstanceSource<Executor> executorProvider, InstanceSource<TaskHandler> taskProvider) {
    this.executorProvider = executorProvider;
    this.taskProvider = taskProvider;
  }
  @Override
  public final Object get() {
    Executor executor = executorProvider.get();
    TaskHandler handler = taskProvider.get();
    Set setResult;
    if (FlagValues.getInstance().get(FeatureFlags.TASK_HANDLER_ENABLED).booleanValue()) {
      setResult = Collections.singleton(new ExecutorBinding<>(handler, executor));
    } else {
      setResult = Collections.emptySet();
    }
    // Both branches yield a non-null set, so this check only passes the set through.
    return (Set) ProvisionChecks.checkNotNull(setResult, "Cannot return null from a non-@Nullable @Provides method");
  }
  public final InstanceSource<Executor> executorProvider;
  public final InstanceSource<TaskHandler> taskProvider;
}

/*
 * Builds an ExecutorBinding from two injected providers, one for the ScheduledService and one for
 * the Executor that goes with it. create() only forwards to the constructor, so the two ways of
 * building a factory behave the same.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory2 implements ValueFactory {

	public final ValueProvider<ScheduledService> transitionProvider;
	public final ValueProvider<Executor> executorProvider;


	@Override
	public final Object get() {
		// Each call asks the service provider first and the executor provider second, then wraps
		// the pair in a new ExecutorBinding, so no binding is shared between calls.
		ScheduledService service = this.transitionProvider.get();
		Executor executor = this.executorProvider.get();
		ExecutorBinding binding = new ExecutorBinding<>(service, executor);
		Guards.checkNotNull(binding, "Cannot return null from a non-@Nullable @Provides method");
		return (ExecutorBinding) binding;
	}

	public ProviderFactory2(ValueProvider<ScheduledService> transitionProvider, ValueProvider<Executor> executorProvider) {
		super();
		this.transitionProvider = transitionProvider;
		this.executorProvider = executorProvider;
	}

	public static ProviderFactory2 create(ValueProvider<ScheduledService> transitionProvider, ValueProvider<Executor> executorProvider) {
		return new ProviderFactory2(transitionProvider, executorProvider);
	}
}

/*
 * Supplies an ExecutorBinding that pairs the ModuleService from the injected provider with
 * AppExecutors.DEFAULT. Each get() call asks the provider again and builds a new binding, and
 * create() only forwards to the constructor.
 */
package unnamed;

public final class ModuleFactory implements ValueFactory {

	public final ValueProvider<ModuleService> provider;


	@Override
	public final Object get() {
		ModuleService service = this.provider.get();
		ExecutorBinding binding = new ExecutorBinding<>(service, AppExecutors.DEFAULT);
		Guards.checkNotNull(binding, "Cannot return null from a non-@Nullable @Provides method");
		return (ExecutorBinding) binding;
	}

	public ModuleFactory(ServiceModule module, ValueProvider<ModuleService> provider) {
		super();
		this.provider = provider;
	}

	public static ModuleFactory create(ServiceModule module, ValueProvider<ModuleService> provider) {
		return new ModuleFactory(module, provider);
	}
}

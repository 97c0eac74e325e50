/*
 * Keeps a one-time initialization flag for a component that registers itself with its registry
 * when constructed and tells the registry when it becomes initialized. Either initialize method
 * throws if the component is already initialized, and checkInitialized throws until one of them
 * succeeds.
 */
package unnamed;

public abstract class InitializableBase extends RegistryComponent {
    public boolean initialized;

    public InitializableBase(final ComponentRegistry componentRegistry) {
        super(componentRegistry);
        // Runs before any subclass constructor body, so the registry receives a partly built
        // object.
        this.registry.register(this);
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (this.isInitialized()) {
            return;
        }
        throw new IllegalStateException("Not initialized");
    }

    public final void initializeUnlessDeferred() {
        if (!this.initialized) {
            // A deferred component stays uninitialized and may be initialized later. This path
            // never calls onInitialize.
            if (!this.isInitializationDeferred()) {
                this.registry.onComponentInitialized();
                this.initialized = true;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public final void initializeNow() {
        if (!this.initialized) {
            this.onInitialize();
            this.registry.onComponentInitialized();
            this.initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public abstract boolean isInitializationDeferred();

    public void onInitialize() {
    }
}

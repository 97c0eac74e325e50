/*
 * Returns the ViewModel stored under a key and creates one through the factory when the store has
 * none of the requested class. The default key is made from the class's canonical name, so each
 * class shares one instance per store.
 */
package unnamed;

public class ViewModelProvider {

    public final Factory factory;
    public final ViewModelStore store;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels");
        }

        // For a class a.B the key is "androidx.lifecycle.ViewModelProvider.DefaultKey:a.B".
        return getViewModelForKey("androidx.lifecycle" + ".ViewModelProvider" + ".DefaultKey:" + canonicalName, modelClass);
    }

    public <T extends ViewModel> T getViewModelForKey(String key, Class<T> modelClass) {
        ViewModel old = store.get(key);
        // A missing entry or one of another class fails this check, and the new model then
        // replaces whatever was stored under the key.
        if (modelClass.isInstance(old)) {
            return (T) old;
        }

        ViewModel viewModel;
        // A KeyedFactory is given the key as well, because its one-argument create always throws.
        if (factory instanceof ViewModelProvider.KeyedFactory) {
            viewModel = ((ViewModelProvider.KeyedFactory) factory).create(key, modelClass);
        } else {
            viewModel = factory.create(modelClass);
        }
        store.put(key, viewModel);
        return (T) viewModel;
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    public abstract static class KeyedFactory implements Factory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            throw new UnsupportedOperationException("create(String, Class<?>) must be called on implementaions "
                    + "of KeyedFactory");
        }

        public abstract <T extends ViewModel> T create(String key, Class<T> modelClass);
    }
}

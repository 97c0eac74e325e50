/*
 * Holds one Component, which init builds from the application, and serves it to screens through
 * component(). init must run before component() is used; until then component() returns null. The
 * Component creates the ApiClient factory and the network scanner once, and each inject overload
 * sets a screen's dependencies from them.
 */
package unnamed;

import android.app.Application;

import com.velsanix.clicker.ui.clicker.HostControlActivity;
import com.velsanix.clicker.ui.hosts.HostListActivity;
import com.velsanix.clicker.ui.settings.SettingsActivity;
import com.velsanix.clicker.ui.upgrade.UpgradeActivity;

/**
 * Creates the app's services once and hands them to the screens.
 */
public final class AppInjector {
    public static final AppInjector instance = new AppInjector();

    private Component component;

    public void init(InjectorListener listener) {
        component = new Component(listener.getApplication());
    }

    public static Component component() {
        return instance.component;
    }

    public static final class Component {
        private final ApiClient.Factory apiClientFactory = new ApiClient.Factory();
        private final NetworkScanner networkScanner;

        Component(Application application) {
            // The scanner and HostControlActivity receive the same factory, so all HTTP lookups
            // share one client.
            networkScanner = new NetworkScanner(new LocalAddressFinder(application), apiClientFactory,
                    new CredentialStore(application), NetworkScanner.DEFAULT_PORT);
        }

        public ApiClient.Factory getApiClientFactory() {
            return apiClientFactory;
        }

        public void inject(HostControlActivity activity) {
            activity.setWsClientFactory(WebSocketClient.Companion);
            activity.setApiClientFactory(apiClientFactory);
            activity.setVncClientFactory(VncWebSocketClient.Companion);
        }

        public void inject(HostListActivity activity) {
            activity.setHostScanner(networkScanner);
        }

        public void inject(SettingsActivity activity) {
        }

        public void inject(UpgradeActivity activity) {
        }
    }
}

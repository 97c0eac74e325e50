/*
 * Wraps the application so that AppInjector.init can build its Component from it.
 */
package unnamed;

import android.app.Application;

/** Hands the application to AppInjector.init. */
public final class InjectorListener {
    private final Application application;

    public InjectorListener(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}

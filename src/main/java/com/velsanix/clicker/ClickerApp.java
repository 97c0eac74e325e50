/*
 * Sets up process-wide state when the app process starts. onCreate first stores the application
 * context in a static field, initializes the injector and applies the saved night mode. It then
 * runs the helpers in a fixed order: crash reporting and modules, remote config, debug logging,
 * the global RxJava error handler, event tracking and ads. getAppContext and the Companion's
 * test-lab check read the static context, so they work only after onCreate has run.
 */
package com.velsanix.clicker;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import io.reactivex.plugins.RxJavaPlugins;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import unnamed.AdsFactory;
import unnamed.AppInjector;
import unnamed.AppPreferences;
import unnamed.CrashReporter;
import unnamed.DefaultModule;
import unnamed.Entitlements;
import unnamed.EventTracker;
import unnamed.InitEvent;
import unnamed.InjectorListener;
import unnamed.Modules;
import unnamed.RemoteConfig;
import unnamed.StringDecoder;

public final class ClickerApp extends Application {
    public static final ClickerApp.Companion Companion = new ClickerApp.Companion();

    /**
     * Null until onCreate assigns it; the Companion check throws if it is read before then.
     */
    public static Context appContext;

    public static final Context getAppContext() {
        return appContext;
    }

    public final void setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(RxErrorHandler.instance);
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        // MultiDex.install loads the secondary dex files so that classes stored in them can be
        // found. It runs before onCreate, and after super so that the base context is already
        // attached.
        MultiDex.install(this);
    }

    public final void initLibraries() {
        CrashReporter.Builder builder = new CrashReporter.Builder();
        builder.setDebugEnabled(false);
        Modules.init(this, builder.build(), new DefaultModule());
        EventTracker.instance.post(new InitEvent(this));
    }

    public final void initStartupHooks() {
        // The defaults are set first; once that task completes, the fetch starts.
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(Entitlements.DEFAULTS).addOnCompleteListener(new FetchCompleteListener(remoteConfig));
    }

    public final void plantLogTree() {
        Timber.plant(new Timber.DebugTree());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that isFirebaseTestLab, called later in this method, finds a context
        // instead of throwing.
        appContext = this;
        AppInjector.instance.init(new InjectorListener(this));
        AppPreferences preferences = new AppPreferences(this);
        AppCompatDelegate.setDefaultNightMode(preferences.getNightMode());
        this.initLibraries();
        this.initStartupHooks();
        this.plantLogTree();
        this.setRxErrorHandler();
        // Tracking is turned off only when the system setting "firebase.test.lab" reads exactly
        // "true"; a missing setting reads as null and leaves tracking on.
        EventTracker.instance.setEnabled(!Companion.isFirebaseTestLab());
        String decoded = StringDecoder.instance.decode("Y2EtYXBwLXB1Yg==");
        // Ads are initialized with an ID made of StringDecoder's output followed by a fixed
        // suffix.
        AdsFactory.initialize(this, decoded + "-0000000000000000~0000000000");
    }

    public static final class Companion {

        public final boolean isFirebaseTestLab() {
            Context context = ClickerApp.getAppContext();
            if (context == null) {
                // Reached only when the context has not been stored yet.
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            } else {
                return Intrinsics.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
            }
        }

        public Companion() {
        }
    }
}

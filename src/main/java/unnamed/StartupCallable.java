/*
 * Holds the context, executor and providers needed at startup. Each call builds a new StartupTask
 * from this object, starts it and returns it, so the caller gets a task that is already running.
 * The static getters let code that holds only the callable read each dependency.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class StartupCallable implements Callable {
    public final SettingsProvider settings;

    public final ClockProvider clock;

    public final FlagsProvider flags;
    public final LoggerProvider logger;
    public final Context context;
    public final Executor executor;

    public StartupCallable(final Context context, final Executor executor, final SettingsProvider settings, final ClockProvider clock, final FlagsProvider flags, final LoggerProvider logger) {
        this.context = context;
        this.executor = executor;
        this.settings = settings;
        this.clock = clock;
        this.flags = flags;
        this.logger = logger;
    }

    @Override
    public final Object call() {
        StartupTask task = new StartupTask(this);
        // The task is started before it is returned, so the caller never sees a task that has not
        // begun.
        task.start();
        return task;
    }
    
    public static Context getContext(StartupCallable callable) {
    	return callable.context;
    }
    
    public static Executor getExecutor(StartupCallable callable) {
    	return callable.executor;
    }
    
    public static SettingsProvider getSettings(StartupCallable callable) {
    	return callable.settings;
    }
    
    public static ClockProvider getClock(StartupCallable callable) {
    	return callable.clock;
    }
    
    public static FlagsProvider getFlags(StartupCallable callable) {
    	return callable.flags;
    }
    
    public static LoggerProvider getLogger(StartupCallable callable) {
    	return callable.logger;
    }
}

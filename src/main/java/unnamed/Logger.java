package unnamed;

import timber.log.Timber;

/**
 * Logging over Timber, under the method names the app's files call.
 */
public final class Logger {
    private Logger() {
    }

    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void e(Throwable error) {
        Timber.e(error);
    }

    public static void e(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    public static void log(String message, Object[] args) {
        Timber.d(message, args);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(Throwable error) {
        Timber.e(error);
    }

    public static void error(Throwable error, String message) {
        Timber.e(error, message);
    }

    public static Tagged tagged(String tag) {
        return new Tagged(tag);
    }

    /** Logs under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void error(Throwable error, String message) {
            Timber.tag(tag).e(error, message);
        }
    }
}

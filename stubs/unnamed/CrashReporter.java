package unnamed;

/**
 * Stand-in for the crash-reporting service, which can't be had here: a kit that reports nothing.
 */
public final class CrashReporter implements Module {
    private final boolean debugEnabled;

    CrashReporter(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public String getName() {
        return "crash-reporter";
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static final class Builder {
        private boolean debugEnabled;

        public Builder setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        public CrashReporter build() {
            return new CrashReporter(debugEnabled);
        }
    }
}

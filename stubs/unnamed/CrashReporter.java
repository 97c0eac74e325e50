package unnamed;

/**
 * Stand-in for the crash-reporting service, which can't be had here: a kit that reports nothing.
 */
public final class CrashReporter implements Module {
    @Override
    public String getName() {
        return "crash-reporter";
    }

    public static final class Builder {
        public Builder setDebugEnabled(boolean enabled) {
            // nothing is reported, in debug or not
            return this;
        }

        public CrashReporter build() {
            return new CrashReporter();
        }
    }
}

package unnamed;

/** Stand-in for the crash-reporting service's default kit. */
public final class DefaultModule implements Module {
    @Override
    public String getName() {
        return "default";
    }
}

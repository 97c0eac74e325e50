package unnamed;

/** Stand-in for a crash-reporting kit. */
public interface Module {
    String getName();
}

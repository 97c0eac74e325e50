package unnamed;

/** What ComponentResolver.resolve returns. */
public interface ComponentInfo {
}

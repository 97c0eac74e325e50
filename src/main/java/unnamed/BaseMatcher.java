package unnamed;

/** Base type of AbstractRangeMatcher. */
public abstract class BaseMatcher {
}

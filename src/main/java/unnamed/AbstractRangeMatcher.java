/*
 * Abstract BaseMatcher whose subclasses define matching another matcher within a start–end range.
 */
package unnamed;

public abstract class AbstractRangeMatcher extends BaseMatcher {
    public abstract boolean matchesRange(BaseMatcher other, int start, int end);

    public AbstractRangeMatcher() {
    }
}

/*
 * Implementations write into the target they are given and return nothing.
 */
package unnamed;

/** Writes a signal into the object it is given (BundleContentInfo). */
public interface SignalWriter {
    void populate(Object target);
}

/*
 * Contract for testing whether a class is handled and resolving its ComponentInfo.
 */
package unnamed;

public interface ComponentResolver {
    boolean isSupported(Class<?> cls);
    ComponentInfo resolve(Class<?> cls);
}

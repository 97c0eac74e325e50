/*
 * Implementations create the engine for the named algorithm, or throw NoSuchAlgorithmException.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Creates a crypto engine by algorithm name (MacProvider). */
public interface EngineFactory {
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}

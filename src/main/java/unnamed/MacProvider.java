/*
 * Creates a javax.crypto.Mac for an algorithm name, from the given security provider, or from the
 * default provider lookup when provider is null.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;

public final class MacProvider implements EngineFactory {

	@Override
	public final Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
		if (provider == null) {
			return Mac.getInstance(algorithm);
		}
		return Mac.getInstance(algorithm, provider);
	}
}

/*
 * Declares a TypedFactory for ProvidedValue without adding any members.
 */
package unnamed;

public final class ProvidedValueFactory implements TypedFactory<ProvidedValue> {
}

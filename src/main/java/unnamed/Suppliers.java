/*
 * Wraps suppliers for memoizing and for returning a fixed instance. memoize leaves a supplier that
 * already memoizes as it is, and otherwise picks a wrapper that matches whether the delegate is
 * Serializable.
 */
package unnamed;

import java.io.Serializable;

public final class Suppliers
{
	public static <T> Supplier<T> memoize(Supplier<T> delegate) {
	    if (!(delegate instanceof NonSerializableMemoizingSupplier) &&
	        !(delegate instanceof SerializableSupplier)) {
	      return (delegate instanceof Serializable) ?
	          new SerializableSupplier<T>(delegate) :
	          new NonSerializableMemoizingSupplier<T>(delegate);
	    }
	    return delegate;
	  }
	
	 public static <T> Supplier<T> ofInstance(T instance) {
		    return new InstanceSupplier<T>(instance);
		  }
}

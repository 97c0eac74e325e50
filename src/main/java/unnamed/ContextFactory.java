/*
 * Wraps the ContextSource from its provider in a new ContextHolder each time get() is called.
 */
package unnamed;

public final class ContextFactory implements ObjectFactory {
  public final InstanceSource<ContextSource> contextProvider;

  public ContextFactory(InstanceSource<ContextSource> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final  Object get() {

    // contextProvider is ContextSource


    return new ContextHolder(contextProvider.get());
  }
}

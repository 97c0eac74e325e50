package unnamed;

/**
 * {@code Runnable} that passes the target's owner and the name on to {@link MobileAdsInitializer}.
 */
public final class CallbackRunner implements Runnable {

  public final MobileAdsInitCallback target;
  public final String name;

  @Override
  public final void run() {
    // Reads target.owner when run executes, not when this runner is constructed.
    MobileAdsInitializer.dispatch(target.owner, name);
  }

  public CallbackRunner(final MobileAdsInitCallback target, final String name) {
    this.target = target;
    this.name = name;
  }
}

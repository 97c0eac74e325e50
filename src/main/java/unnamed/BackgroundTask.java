package unnamed;

public abstract class BackgroundTask {
    public abstract ListenableFuture<Void> execute();
}

package unnamed;

/**
 * Stand-in for the remote-config client's task: it is complete when created, and a listener
 * added to it is called at once.
 */
public final class TaskResult<T> {
    private final T result;
    private final Exception exception;

    private TaskResult(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> TaskResult<T> success(T result) {
        return new TaskResult<>(result, null);
    }

    public static <T> TaskResult<T> failure(Exception exception) {
        return new TaskResult<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public TaskResult<T> addOnCompleteListener(CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}

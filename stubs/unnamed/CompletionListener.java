package unnamed;

/** Stand-in for the remote-config client's task completion listener. */
public interface CompletionListener<T> {
    void onComplete(TaskResult<T> task);
}

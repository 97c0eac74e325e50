package unnamed;

/**
 * Simple {@code RuntimeException} extension.
 */
public class AdException extends RuntimeException
{

    /**
     * Constructor
     * @param message message detailing the cause of this exception
     */
    public AdException(final String message) {
        // Unchecked, so methods that throw it need no throws clause and callers are not forced to
        // catch it.
        super(message);
    }

    /**
     * Constructor
     * @param message message detailing the cause of this exception
     * @param cause cause of this exception
     */
    public AdException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

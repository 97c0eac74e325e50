/*
 * Receives a finished fetch's name, status, any error, body and response headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface NetworkCallback {
    void onFetchComplete(String name, int status, Throwable error, byte[] body, Map<String, List<String>> headers);
}

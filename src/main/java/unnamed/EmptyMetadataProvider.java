package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Metadata provider that always returns an empty metadata map.
 */
public final class EmptyMetadataProvider implements MetadataProvider {

    /** Returns a completed future holding an empty map whenever called. */
    @Override
    public final FutureResult<Map<String, String>> fetchMetadata(
            Context context, Set<String> metadataKeys) {
        // Context and keys are ignored; the returned map is immutable.
        return CompletedFutures.of(Collections.<String, String>emptyMap());
    }
}

/*
 * Builds the OkHttp client used for the web socket, with 5-second connect, read and write timeouts
 * and a ping every second. It is a Kotlin no-argument lambda, so its single INSTANCE can be passed
 * to lazy, and each invoke builds a new client.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    public OkHttpClientFactory() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .pingInterval(1, TimeUnit.SECONDS).build();
    }
}

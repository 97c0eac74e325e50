/*
 * Makes blocking HTTP lookups against a desktop host and wraps them in Rx sources. The request
 * runs when the source is subscribed, on the subscriber's thread. Both lookups go through get,
 * which fails on any non-2xx status, and Gson maps the body onto a type. Factory shares one client
 * with short timeouts across all the ApiClients it builds.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The HTTP side of a desktop host: GET /info describes the host, GET /apps names the app in the
 * foreground.
 */
class ApiClient(private val address: String, private val port: Int, private val client: OkHttpClient) {

    private class Info(
        val name: String? = null,
        val platform: String? = null,
        val version: String? = null,
        val needsAuth: Boolean = false
    )

    /** The host's description; fails when nothing (or no desktop app) answers. */
    fun info(): Single<HostInfo> = Single.fromCallable {
        val info = gson.fromJson(get("/info"), Info::class.java)
        /**
         * A missing name falls back to the address and a missing platform to an empty string, but
         * a missing version fails the Single with IOException.
         */
        HostInfo(
            address, port, info.name ?: address, info.platform ?: "",
            info.version ?: throw IOException("Not a desktop host: $address:$port"), info.needsAuth
        )
    }

    fun apps(): Observable<ApiResponse> = Observable.fromCallable {
        gson.fromJson(get("/apps"), ApiResponse::class.java)
    }

    private fun get(path: String): String {
        val request = Request.Builder().url("http://$address:$port$path").build()
        // use closes the response on every path; a status such as 404 becomes IOException "HTTP
        // 404 for /info".
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $path")
            return response.body()!!.string()
        }
    }

    class Factory {
        /**
         * The 1-second connect timeout keeps probes of silent addresses short while NetworkScanner
         * scans.
         */
        private val client = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()

        fun build(address: String, port: Int) = ApiClient(address, port, client)
    }

    private companion object {
        val gson = Gson()
    }
}

/** The host's answer to GET /apps: {"app": "powerpoint"}. */
class ApiResponse(@SerializedName("app") private val app: String? = null) {
    /** The foreground app's name, lower case; empty when the host names none. */
    fun apps(): Single<String> = Single.just(app?.lowercase() ?: "")
}

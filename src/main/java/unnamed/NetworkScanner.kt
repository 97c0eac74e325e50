/*
 * Scans for hosts by sending the host-info request to many addresses at once and collecting the
 * hosts that answer. Each subscription to scanHosts works out its own addresses and raises a
 * shared counter that isScanning reads. It lowers the counter once, when the scan ends or is
 * disposed.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Finds desktop hosts: every address of each local network (its /24) is asked for the host's
 * info on the desktop app's port. The system property "clicker.scan.addresses" (addresses,
 * comma-separated) names the addresses to ask in place of the local networks.
 */
class NetworkScanner(
    private val addressFinder: LocalAddressFinder,
    private val apiClientFactory: ApiClient.Factory,
    private val credentialStore: CredentialStore,
    private val port: Int
) {
    private val scans = AtomicInteger()

    fun isScanning() = scans.get() > 0

    /** The known hosts first, then the list again each time a new host answers. */
    fun scanHosts(initialHosts: List<HostInfo>): Observable<List<HostInfo>> = Observable.defer {
        // The count drops before the end is signalled, so isScanning is false once it arrives.
        val addresses = addressesToScan()
        val ended = AtomicBoolean()
        // Guarded so the count drops only once, even if both the end and a dispose reach it.
        val end = Action { if (ended.compareAndSet(false, true)) scans.decrementAndGet() }
        scans.incrementAndGet()
        // At most 32 probes run at once, and a failing or silent address gives no item instead of
        // ending the scan. Every answer emits the list, so a host already listed emits it
        // unchanged.
        Observable.fromIterable(addresses)
            .flatMap({ address ->
                apiClientFactory.build(address, port).info()
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .onErrorResumeNext(Observable.empty())
            }, PARALLEL_PROBES)
            .map { it.copy(savedPassword = credentialStore.savedPassword(it.address, it.port)) }
            .scan(initialHosts) { hosts, host ->
                if (hosts.any { it.address == host.address && it.port == host.port }) hosts else hosts + host
            }
            .doOnTerminate(end)
            .doOnDispose(end)
    }

    fun addressesToScan(): List<String> {
        val setting = System.getProperty(ADDRESSES_SETTING)
        if (!setting.isNullOrBlank()) {
            return setting.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
        return addressFinder.getLocalAddresses()
            .map { it.substringBeforeLast('.') }
            .distinct()
            .flatMap { prefix -> (1..254).map { "$prefix.$it" } }
    }

    companion object {
        const val DEFAULT_PORT = 8947
        const val ADDRESSES_SETTING = "clicker.scan.addresses"
        private const val PARALLEL_PROBES = 32
    }
}

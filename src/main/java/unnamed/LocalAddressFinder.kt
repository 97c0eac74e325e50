package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Patterns
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Collections
import timber.log.Timber

class LocalAddressFinder(private val context: Context) {
 companion object {

 }
 fun isHotspotEnabled(): Boolean {
  try {
   val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
   (wifiManager as WifiManager).apply {
    // Calls the non-public getWifiApState by reflection. Any exception, such as a missing method
    // or failed cast, is logged and yields false. Otherwise the result is true only for state 13.
    val method = wifiManager::class.java.getDeclaredMethod("getWifiApState")
    method.isAccessible = true
    val stateInt = method.invoke(this) as Int
    return stateInt == 13
   }
  } catch (e: Exception) {
   Timber.e(e, "Cannot fetch hotspot status")
  }

  return false
 }

 fun isEmulator(): Boolean {
  // The Build fields are matched by substring, and any single match counts. A null PRODUCT is
  // treated as empty.
  return ((Build.FINGERPRINT.contains("generic")
          || Build.FINGERPRINT.contains("unknown")
          || Build.MODEL.contains("google_sdk")
          || Build.MODEL.contains("Emulator")
          || Build.MODEL.contains("Android SDK built for x86")
          || Build.MANUFACTURER.contains("Genymotion")
          || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
          || Build.HARDWARE.contains("goldfish")
          || Build.HARDWARE.contains("vbox86")
          || (Build.PRODUCT ?: "").contains("google_sdk")))
 }

 fun getLocalAddresses() = if(isEmulator()) {
  listOf("10.0.2.1")
 } else {
  // Hotspot state is only logged here and does not change the result.
  if (isHotspotEnabled()) {
   Timber.i("Hotspot enabled")
  }
  getInterfaceAddresses()
 }

 fun getWifiAddress(): String? {
  val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  var isWifiConnected = false
  // On API 23 and above, any network with Wi-Fi or Ethernet transport counts, not just the active
  // one. Older versions require the active network to be connected Wi-Fi.
  isWifiConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   cm.allNetworks.filter {
    val networkCapabilities = cm.getNetworkCapabilities(it) ?: return@filter false
    networkCapabilities.hasTransport(
     NetworkCapabilities.TRANSPORT_WIFI
    ) ||
            networkCapabilities.hasTransport(
             NetworkCapabilities.TRANSPORT_ETHERNET
            )
   }.any()

  } else {
   cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI && cm.activeNetworkInfo?.isConnected ?: false
  }

  isWifiConnected = isWifiConnected || isHotspotEnabled()

  if (!isWifiConnected) return null

  val wifiManager = context.applicationContext
   .getSystemService(Context.WIFI_SERVICE) as WifiManager
  val wifiInfo = wifiManager.connectionInfo
  val hostAddress = wifiInfo.ipAddress.intToInetAddress().hostAddress

  if (hostAddress == "0.0.0.0") return null

  return hostAddress
 }

 fun getInterfaceAddresses(): List<String> {
  val result = mutableListOf<String>()
  try {
   val networkInterfaces = NetworkInterface.getNetworkInterfaces()
   val interfaces = Collections.list(networkInterfaces).filter {
    it.isValidInterface
   }
   interfaces.forEach {
    // Loopback addresses are dropped before the format check.
    val inetAddresses = Collections.list(it.inetAddresses).filterNot(InetAddress::isLoopbackAddress)
    for (inetAddress in inetAddresses) {
     // Patterns.IP_ADDRESS matches dotted IPv4 only, so IPv6 strings such as "fe80::1%wlan0" are
     // skipped.
     if (!inetAddress.hostAddress.isIpAddress()) continue
     Timber.d("%s %s", it.displayName, inetAddress.hostAddress)
     result += inetAddress.hostAddress
    }
   }
  } catch (ex: SocketException) {
   // On a SocketException, the list built so far is kept and the Wi-Fi address is still tried.
   Timber.e(ex)
  }

  val wifiAddress = getWifiAddress()
  // The Wi-Fi address is added only if the interface scan did not already include it.
  if (wifiAddress != null && wifiAddress !in result) {
   result += wifiAddress
  }

  return result.toList().filterNot { it == "0.0.0.0" }
 }

 val NetworkInterface.isValidInterface: Boolean
  get() {
   return try {
    // Interface flag queries can throw, and any throwable marks the interface invalid. Names match
    // by substring, for example "wlan0" or "eth1".
    if (isLoopback || isPointToPoint || isVirtual) return false

    val name = name
    name.contains("wlan") || name.contains("eth") || name.contains("bt-pan")
   } catch (throwable: Throwable) {
    false
   }
  }

 fun Int.intToInetAddress(): InetAddress {
  val addressBytes =
   byteArrayOf(
    (0xff and this).toByte(),
    (0xff and (this shr 8)).toByte(),
    (0xff and (this shr 16)).toByte(),
    (0xff and (this shr 24)).toByte()
   )
  try {
   return InetAddress.getByAddress(addressBytes)
  } catch (e: UnknownHostException) {
   // getByAddress rejects only illegal lengths, and four bytes is always legal.
   throw AssertionError()
  }
 }

 fun String.isIpAddress(): Boolean {
  val patterIpv4 = Patterns.IP_ADDRESS
  return patterIpv4.matcher(this).matches()
 }
}

/*
 * Carries a host between screens and through fragment arguments as a Parcelable; the scanner and
 * ManualConnectDialog use copy to attach savedPassword.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A desktop host: where it listens and what it reported about itself. savedPassword is the
 * encrypted password kept for it (CredentialStore), if any.
 */
data class HostInfo(
    val address: String,
    val port: Int,
    val name: String,
    val platform: String,
    val version: String,
    val needsAuth: Boolean,
    val savedPassword: String? = null
) : Parcelable {

    /**
     * The field order here must match the reads in createFromParcel; needsAuth travels as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeInt(port)
        dest.writeString(name)
        dest.writeString(platform)
        dest.writeString(version)
        dest.writeInt(if (needsAuth) 1 else 0)
        dest.writeString(savedPassword)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HostInfo> {
            // Every string except savedPassword is read with !!, because only savedPassword is
            // nullable.
            override fun createFromParcel(source: Parcel) = HostInfo(
                source.readString()!!, source.readInt(), source.readString()!!, source.readString()!!,
                source.readString()!!, source.readInt() == 1, source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<HostInfo>(size)
        }
    }
}

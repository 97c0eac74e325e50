/*
 * Holds a sorted array of SchemeEntry records with unique uuids and moves it through Android
 * Parcels. Each record is a uuid with a mime type, data bytes and a flag. The set sorts with its
 * own compare, which places trailing-UUID entries last, then rejects any uuid that appears twice.
 * Parceling writes the sorted array, and the Parcel constructor reads it back in the same order
 * without checking it again. Both classes cache their hash codes and compare by array contents.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public final class SchemeDataSet implements Parcelable, Comparator {
    public static final Parcelable.Creator<SchemeDataSet> CREATOR;
    public final SchemeEntry[] schemeDatas;
    public final int schemeDataCount;
    public int cachedHashCode;

    public SchemeDataSet(SchemeEntry... array) {
        this(true, array);
    }

    public SchemeDataSet(boolean b, SchemeEntry... array) {
        int i = 0;
        // Cloning keeps sorting from reordering the caller's array. Sorting also puts equal uuids
        // next to each other, so one adjacent pass finds all duplicates. An empty or single-entry
        // array skips the loop.
        SchemeEntry[] array2 = (SchemeEntry[])array.clone();
        Arrays.sort(array2, this);
        while (i < array2.length - 1) {
            if (array2[i].uuid.equals(array2[i + 1].uuid)) {
                final UUID uuid = array2[i + 1].uuid;
                final int n = String.valueOf(uuid).length();
                // 25 is the length of the fixed message prefix.
                final StringBuilder sb = new StringBuilder(n + 25);
                sb.append("Duplicate data for uuid: ");
                sb.append(uuid);
                throw new IllegalArgumentException(sb.toString());
            }
            ++i;
        }
        this.schemeDatas = array2;
        this.schemeDataCount = array2.length;
    }

    public SchemeDataSet(final Parcel parcel) {
        // Does not sort or check for duplicates, and relies on the order in which writeToParcel
        // wrote the entries.
        this.schemeDatas = parcel.createTypedArray(SchemeEntry.CREATOR);
        this.schemeDataCount = this.schemeDatas.length;
    }

    public final SchemeEntry getSchemeData(final int n) {
        return this.schemeDatas[n];
    }

    // Entries with the trailing UUID sort after all others.
    @Override
    public final int compare(final Object o, final Object o2) {
        final SchemeEntry schemeData = (SchemeEntry)o;
        final SchemeEntry schemeData2 = (SchemeEntry)o2;
        // Two trailing entries tie at 0, and the duplicate check then rejects them because their
        // uuids are equal.
        if (UuidConstants.TRAILING_UUID.equals(schemeData.uuid)) {
            return UuidConstants.TRAILING_UUID.equals(schemeData2.uuid) ? 0 : 1;
        }
        if (UuidConstants.TRAILING_UUID.equals(schemeData2.uuid)) {
            return -1;
        }
        return schemeData.uuid.compareTo(schemeData2.uuid);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && SchemeDataSet.class == o.getClass()) {
            // Element order matters, but arrays are sorted on construction, so sets built from
            // differently ordered inputs still compare equal.
            return Arrays.equals(this.schemeDatas, ((SchemeDataSet)o).schemeDatas);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 0 marks the hash as not yet computed, so a set whose real hash is 0 recomputes it on
        // every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = Arrays.hashCode(this.schemeDatas);
        }
        return this.cachedHashCode;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    static {
        CREATOR = new SchemeDataSetCreator();
    }

    /**
     * One scheme record. Its three references must be non-null when it is built directly, while
     * parcel-built entries take whatever the parcel holds.
     */
    public static final class SchemeEntry implements Parcelable {
        public static final Parcelable.Creator<SchemeEntry> CREATOR;
        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;
        public final boolean requiresSecureDecryption;
        public int cachedHashCode;

        public SchemeEntry(final UUID uuid, final String s, final byte[] data) {
            this(uuid, s, data, false);
        }

        public SchemeEntry(final UUID uuid, final String s, final byte[] data, final boolean b) {
            NullChecks.checkNotNull(uuid);
            this.uuid = uuid;
            NullChecks.checkNotNull((Object) s);
            this.mimeType = s;
            NullChecks.checkNotNull(data);
            this.data = data;
            this.requiresSecureDecryption = b;
        }

        public SchemeEntry(final Parcel parcel) {
            // Reads fields in the same order writeToParcel writes them: two longs for the uuid,
            // the mime string, the bytes, then one byte for the flag.
            this.uuid = new UUID(parcel.readLong(), parcel.readLong());
            this.mimeType = parcel.readString();
            this.data = parcel.createByteArray();
            this.requiresSecureDecryption = (parcel.readByte() != 0);
        }

        public static UUID getUuid(final SchemeEntry entry) {
            return entry.uuid;
        }

        @Override
        public final boolean equals(final Object o) {
            // requiresSecureDecryption is ignored by both equality and hashCode, so the two stay
            // consistent.
            return o instanceof SchemeEntry && (o == this || (this.mimeType.equals(((SchemeEntry)o).mimeType) && EqualityUtil.areEqual(this.uuid, ((SchemeEntry)o).uuid) && Arrays.equals(this.data, ((SchemeEntry)o).data)));
        }

        @Override
        public final int hashCode() {
            if (this.cachedHashCode == 0) {
                // Uses the usual 31-multiplier combination of uuid, mime type and data contents,
                // with the same 0-means-uncomputed caching.
                this.cachedHashCode = (this.uuid.hashCode() * 31 + this.mimeType.hashCode()) * 31 + Arrays.hashCode(this.data);
            }
            return this.cachedHashCode;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel parcel, final int n) {
            parcel.writeLong(this.uuid.getMostSignificantBits());
            parcel.writeLong(this.uuid.getLeastSignificantBits());
            parcel.writeString(this.mimeType);
            parcel.writeByteArray(this.data);
            parcel.writeByte((byte)(this.requiresSecureDecryption ? 1 : 0));
        }

        static {
            CREATOR = new SchemeEntryCreator();
        }
    }
}

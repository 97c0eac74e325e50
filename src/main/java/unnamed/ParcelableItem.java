/*
 * Holds one item's texts, creation date, status and selection flag, and copies them to and from an
 * Android Parcel. writeToParcel and the Parcel constructor must keep the same field order, because
 * a Parcel stores values without names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableItem implements Parcelable {
    public String title;

    public String summary;

    public String link;

    public Date createdAt;

    public ItemStatus status;

    public String imageUrl;

    public String source;

    public boolean selected;

    /**
     * The Android runtime uses CREATOR to rebuild items from a Parcel and to make typed arrays of
     * them.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR =
            new Creator<ParcelableItem>() {
                @Override
                public ParcelableItem createFromParcel(Parcel source) {
                    return new ParcelableItem(source);
                }

                @Override
                public ParcelableItem[] newArray(int size) {
                    return new ParcelableItem[size];
                }
            };
    public ParcelableItem() {}

    public ParcelableItem(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.link = in.readString();
        long tmpCreatedAt = in.readLong();
        // The -1 that writeToParcel stores for a null date is turned back into null here.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        int tmpStatus = in.readInt();
        // Status travels as its enum ordinal, so reordering the ItemStatus constants changes how
        // existing parcels decode; -1 stands for null.
        this.status = tmpStatus == -1 ? null : ItemStatus.values()[tmpStatus];
        this.imageUrl = in.readString();
        this.source = in.readString();
        // The flag is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.link);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.imageUrl);
        dest.writeString(this.source);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}

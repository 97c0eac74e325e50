package unnamed;

/** Status of a ParcelableItem; it travels as its ordinal. */
public enum ItemStatus {
}

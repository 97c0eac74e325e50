/*
 * Holds field values keyed by descriptors in a sorted small map, checking each value's Java type
 * as it is stored. setField copies repeated lists and checks every element; clone replays all
 * entries through setField, while mergeFrom and mergeEntry write to the map directly. A stored
 * LazyField raises hasLazyField, which makes iterator wrap its entries, and getField resolves lazy
 * values before returning them. makeImmutable freezes the map once and records that in
 * isImmutable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FieldSet<FieldDescriptorType extends
        FieldSet.FieldDescriptor<FieldDescriptorType>> {

  /**
   * clone and mergeFrom visit this map in two passes, array entries first and then overflow
   * entries, so both kinds are covered.
   */
  public final SmallSortedMap<FieldDescriptorType, Object> fields;
  /**
   * Starts false for sets made by the no-argument constructor and is set only by makeImmutable;
   * nothing shown clears it.
   */
  public boolean isImmutable;

  /**
   * Set by setField when a top-level value is a LazyField, and copied by clone; iterator checks it
   * to decide whether to wrap entries.
   */
  public boolean hasLazyField = false;

  // Builds an immutable empty set when the class is loaded.
  static {
    new FieldSet<>(true);
  }

  public FieldSet() {
    this.fields = SmallSortedMap.newFieldMap(16);
  }

  public boolean isImmutable() {
    return this.isImmutable;
  }

  public Iterator<Map.Entry<FieldDescriptorType, Object>> iterator() {
    // Entries are wrapped only after a lazy value has been stored; otherwise callers get the map's
    // own entry iterator.
    if (hasLazyField) {
      return new LazyField.LazyIterator<FieldDescriptorType>(fields.entrySet().iterator());
    }
    return fields.entrySet().iterator();
  }

  public void makeImmutable() {
    // A second call returns at once, so the map is frozen no more than once.
    if (isImmutable) {
      return;
    }

    fields.makeImmutable();

    isImmutable = true;
  }

  @SuppressWarnings("unchecked")
  public static <T extends FieldSet.FieldDescriptor<T>> FieldSet<T> newFieldSet() {
    return new FieldSet<T>();
  }

  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldSet)) {
      return false;
    }

    final FieldSet<?> other = (FieldSet<?>) o;
    // Only the entries are compared; isImmutable and hasLazyField play no part, and hashCode below
    // uses the same map so equal sets hash alike.
    return fields.equals(other.fields);
  }

  public int hashCode() {
    return fields.hashCode();
  }

  public Object getField(final FieldDescriptorType descriptor) {
    Object o = this.fields.get(descriptor);
    // Lazy values are resolved on read, so callers get the value LazyField.getValue returns, or
    // null when the descriptor has no entry.
    if (o instanceof LazyField) {
      return ((LazyField) o).getValue();
    }
    return o;
  }

  @SuppressWarnings("unchecked")
  public FieldSet<FieldDescriptorType> clone() {
    // The copy starts mutable even when this set is frozen, and each value passes through setField
    // again, so repeated lists are copied and re-checked; single values, byte arrays and LazyField
    // objects are stored by reference.
    final FieldSet<FieldDescriptorType> clone = FieldSet.newFieldSet();
    for (int i = 0; i < this.fields.getNumArrayEntries(); i++) {
      final Map.Entry<FieldDescriptorType, Object> entry = this.fields.getArrayEntryAt(i);
      clone.setField(entry.getKey(), entry.getValue());
    }
    for (final Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
      clone.setField(entry.getKey(), entry.getValue());
    }
    // Copied after the loop so the clone carries the flag exactly as this set holds it.
    clone.hasLazyField = hasLazyField;
    return clone;
  }

  public FieldSet(final boolean dummy) {
    // The boolean argument is never read; this constructor only builds an empty map and freezes it
    // at once.
    this.fields = SmallSortedMap.newFieldMap(0);
    makeImmutable();
  }

  public void setField(final FieldDescriptorType descriptor, Object value) {
    // A repeated field must come as a List, or IllegalArgumentException is thrown before anything
    // is stored.
    if (descriptor.isRepeated()) {
      if (!(value instanceof List)) {
        throw new IllegalArgumentException(
                                           "Wrong object type used with protocol message reflection.");
      }

      // Wrap the contents in a new list so that the caller cannot change the list's contents
      // after setting it.
      final List newList = new ArrayList();
      // The list is copied before its elements are checked, so the stored list is exactly the one
      // that was checked; a null element throws NullPointerException from verifyType.
      newList.addAll( (List) value);
      for (final Object element : newList) {
        verifyType(descriptor.getLiteType(), element);
      }
      value = newList;
    } else {
      verifyType(descriptor.getLiteType(), value);
    }
    
    // Only a LazyField stored as the whole value sets the flag; LazyField elements inside a
    // repeated list leave it unchanged.
    if (value instanceof LazyField) {
        hasLazyField = true;
    }
    
    this.fields.put(descriptor, value);
  }

  public static void verifyType(final WireFormat.FieldType descriptor,
                                 final Object value) {
    // Null is rejected before the type switch for every field type.
    if (value == null){
      throw new NullPointerException();
    }

    boolean isValid = false;
    // Each Java type accepts only its boxed class, with three widenings: ENUM takes an Integer,
    // BYTE_STRING takes a ByteString or a byte[], and MESSAGE takes a LazyField; an INT field
    // given 5L therefore fails.
    switch (descriptor.getJavaType()) {
      case INT:
        isValid = value instanceof Integer;
        break;
      case LONG:
        isValid = value instanceof Long;
        break;
      case FLOAT:
        isValid = value instanceof Float;
        break;
      case DOUBLE:
        isValid = value instanceof Double;
        break;
      case BOOLEAN:
        isValid = value instanceof Boolean;
        break;
      case STRING:
        isValid = value instanceof String;
        break;
      case BYTE_STRING:
        isValid = (value instanceof ByteString) || (value instanceof byte[]);
        break;
      case ENUM:
        isValid = value instanceof Integer;
        break;
      case MESSAGE:
        isValid = (value instanceof MessageLite) || (value instanceof LazyField);
        break;
    }

    // A Java type with no case above leaves isValid false and is rejected in the same way.
    if (!isValid) {
      throw new IllegalArgumentException(
                                         "Wrong object type used with protocol message reflection.");
    }
  }


  /**
   * Descriptors compare to each other, which gives the map its sort order; mergeFrom is the hook
   * mergeEntry uses to combine two message values.
   */
  public static interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {
    boolean isRepeated();
    WireFormat.FieldType getLiteType();
    WireFormat.JavaType getLiteJavaType();
    MessageLite.Builder mergeFrom(
    		MessageLite.Builder to, MessageLite from);
  }
  
  /**
   * Merges every entry of other into this set, array entries before overflow entries, reading
   * other without changing it.
   */
  public void mergeFrom(final FieldSet<FieldDescriptorType> other) {
    for (int i = 0; i < other.fields.getNumArrayEntries(); i++) {
      mergeEntry(other.fields.getArrayEntryAt(i));
    }
    for (final Map.Entry<FieldDescriptorType, Object> entry : other.fields.getOverflowEntries()) {
      mergeEntry(entry);
    }
  }
  
  /**
   * A byte array is copied so the two sets never share one mutable array; any other value is
   * returned unchanged.
   */
  public final Object cloneIfBytes(Object value) {
    if (value instanceof byte[]) {
      byte[] arr = (byte[]) value;
      byte[] copy = new byte[arr.length];
      System.arraycopy(arr, 0, copy, 0, arr.length);
      return copy;
    }
    
    return value;
  }
  
  public final void mergeEntry(final Map.Entry<FieldDescriptorType, Object> entry) {
    final FieldDescriptorType descriptor = entry.getKey();
    Object otherValue = entry.getValue();
    // A lazy value is resolved first, so the branches below always see the real value.
    if (otherValue instanceof LazyField) {
        otherValue = ((LazyField) otherValue).getValue();
    }

    // Repeated values are appended to the list already stored, which is changed in place; merging
    // [3] into [1, 2] gives [1, 2, 3], and a missing field starts from an empty list.
    if (descriptor.isRepeated()) {
      Object value = getField(descriptor);
      if (value == null) {
        value = new ArrayList();
      }
      for (final Object element : (List) otherValue) {
        ((List) value).add(cloneIfBytes(element));
      }
      // Writes go straight to the map, so merged values skip verifyType and never update
      // hasLazyField.
      this.fields.put(descriptor, value);
    } else if (descriptor.getLiteJavaType() == WireFormat.JavaType.MESSAGE) {
      final Object value = getField(descriptor);
      if (value == null) {
        this.fields.put(descriptor, cloneIfBytes(otherValue));
      } else {
        this.fields.put(
        	descriptor, 
        	descriptor.mergeFrom(((MessageLite)value).toBuilder(), 
        			(MessageLite)otherValue).build());
      }
    } else {
      // Any other single value from other replaces this set's value.
      this.fields.put(descriptor, cloneIfBytes(otherValue));
    }
  }
}

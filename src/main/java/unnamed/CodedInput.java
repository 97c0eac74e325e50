package unnamed;

/**
 * Reads and decodes protocol message fields.
 */
public abstract class CodedInput {

    /**
     * Creates a new instance reading len bytes of a byte array from index off;
     * the immutability argument is not used.
     */
    public static CodedInput newInstance(byte[] buf,
                                                  int off,
                                                  int len, boolean immutable) {
        final ArrayCodedInput result = new ArrayCodedInput(buf, off, len, false, null);
        try {
            // Limits reads to len bytes; a format error surfaces as IllegalArgumentException.
            result.setLimit(len);
        } catch (InputFormatException ex) {
            throw new IllegalArgumentException(ex);
        }
        return result;
    }

    /**
     * Decode a ZigZag-encoded 32-bit value.  ZigZag encodes signed integers
     * into values that can be efficiently encoded with varint.  (Otherwise,
     * negative values must be sign-extended to 64 bits to be varint encoded,
     * thus always taking 10 bytes on the wire.)
     *
     * @param n An unsigned 32-bit integer, stored in a signed int because
     *          Java has no explicit unsigned support.
     * @return A signed 32-bit integer.
     */
    public static int decodeZigZag32(final int n) {
        // n >>> 1 drops the sign bit; -(n & 1) is all ones for odd n and flips every bit.
        // Examples: 0 to 0, 1 to -1, 2 to 1, 3 to -2.
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * Decode a ZigZag-encoded 64-bit value.  ZigZag encodes signed integers
     * into values that can be efficiently encoded with varint.  (Otherwise,
     * negative values must be sign-extended to 64 bits to be varint encoded,
     * thus always taking 10 bytes on the wire.)
     *
     * @param n An unsigned 64-bit integer, stored in a signed long because
     *          Java has no explicit unsigned support.
     * @return A signed 64-bit integer.
     */
    public static long decodeZigZag64(final long n) {
        // Same mapping for 64 bits: 4294967294 gives 2147483647, and 4294967295 gives -2147483648.
        return (n >>> 1) ^ -(n & 1);
    }

    public CodedInput() {}

    public CodedInput(InputMarker marker) {
        this();
    }

}

// Stand-in for the B4A library class ByteConverter (agraham): conversions between byte arrays and numbers.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteConverter {
    private ByteOrder order = ByteOrder.BIG_ENDIAN;

    public void setLittleEndian(boolean littleEndian) {
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    /** The bytes read as 16-bit values, two bytes each, in the set byte order. */
    public short[] ShortsFromBytes(byte[] bytes) {
        short[] s = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(order).asShortBuffer().get(s);
        return s;
    }

    /** Copies length elements between two arrays of the same kind. */
    public void ArrayCopy(Object src, int srcOffset, Object dest, int destOffset, int length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }
}

// Stand-in for the B4A library class RandomAccessFile: positioned reads and writes of numbers and bytes in a file.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes seek to the given position and leave CurrentPosition past the bytes; numbers go through
 * ByteBuffer in Initialize2's byte order, big-endian by default.
 */
public class RandomAccessFile {
    /** The position after the last read or write. */
    public long CurrentPosition;
    private java.io.RandomAccessFile file;
    private ByteOrder order = ByteOrder.BIG_ENDIAN;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        Initialize2(dir, fileName, readOnly, false);
    }

    public void Initialize2(String dir, String fileName, boolean readOnly, boolean littleEndian) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        CurrentPosition = 0;
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public int WriteBytes(byte[] buffer, int start, int length, long position) throws IOException {
        file.seek(position);
        file.write(buffer, start, length);
        CurrentPosition = position + length;
        return length;
    }

    public void WriteInt(int value, long position) throws IOException {
        byte[] b = ByteBuffer.allocate(4).order(order).putInt(value).array();
        WriteBytes(b, 0, 4, position);
    }

    public void WriteShort(short value, long position) throws IOException {
        byte[] b = ByteBuffer.allocate(2).order(order).putShort(value).array();
        WriteBytes(b, 0, 2, position);
    }

    public void Close() throws IOException {
        file.close();
    }
}

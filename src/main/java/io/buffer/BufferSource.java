/*
 * Closeable byte source that reads single values, copies bytes into a BufferSink, skips input, and
 * offers request, peek and buffer access.
 */
package io.buffer;

public interface BufferSource extends Closeable {
    boolean exhausted();
    long readAll(BufferSink sink);
    byte readByte();
    int readInt();
    long readLong();
    short readShort();
    void readFully(long byteCount, BufferSink sink);
    void skip(long byteCount);
    int read(int offset, int length, byte[] target);
    Buffer buffer();
    boolean request(long byteCount);
    PeekedSource peek();
}

/*
 * Flushable, closeable byte sink; writeAll pushes one whole array in a single write.
 */
package io.buffer;

import java.io.Flushable;

public interface BufferSink extends AutoCloseable, Flushable {
    static void writeAll(BufferSink sink, byte[] source) {
        int length = source.length;
        ((Buffer) sink).write(source, 0, length);
    }
}

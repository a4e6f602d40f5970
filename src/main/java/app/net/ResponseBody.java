/*
 * Base for response bodies: subclasses supply the length, media type and source, and the final
 * methods build on source() to close it, expose a stream, or read all content as text, closing the
 * source afterward whether or not the read succeeds.
 */
package app.net;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class ResponseBody implements Closeable {
    public BodyCache bodyCache;

    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract S4.k_2 source();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        D4.c_2.c(source());
    }

    public final InputStream byteStream() {
        return source().G();
    }

    public final String string() {
        S4.k_2 source = source();
        String s;
        try {
            MediaType contentType = contentType();
            // The charset falls back to l4.a_2.b both when there is no content type and when the
            // type names none.
            Charset charset = contentType != null ? contentType.charset(l4.a_2.b) : null;
            if (charset == null) {
                charset = l4.a_2.b;
            }
            s = source.s(D4.c_2.s(source, charset));
        } catch (Throwable e) {
            // the source is closed with the failure attached before it propagates
            try {
                throw e;
            } finally {
                e4.a_2.u(source, e);
            }
        }
        e4.a_2.u(source, null);
        return s;
    }
}

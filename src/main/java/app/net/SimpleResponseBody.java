/*
 * Holds a fixed length, a source and a data object whose meaning depends on kind: kind 0 stores a
 * ready MediaType, any other kind a String that is parsed on demand.
 */
package app.net;

import app.util.MediaTypeParser;

import java.util.regex.Pattern;

public final class SimpleResponseBody extends ResponseBody {
    public final long contentLength;
    public final int kind;
    public final S4.k_2 source;
    public final Object data;

    public SimpleResponseBody(Object obj, long j, S4.k_2 k_2Var, int i) {
        super();
        this.kind = i;
        this.data = obj;
        this.contentLength = j;
        this.source = k_2Var;
    }

    @Override // app.net.ResponseBody
    public long contentLength() {
        switch (this.kind) {
            case 0:
                return this.contentLength;
            default:
                return this.contentLength;
        }
    }

    @Override // app.net.ResponseBody
    public MediaType contentType() {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                return (MediaType) obj;
            default:
                // The string is parsed again on every call, with nothing cached; a null string
                // yields no media type.
                String str = (String) obj;
                if (str != null) {
                    Pattern pattern = MediaType.TYPE_PATTERN;
                    return MediaTypeParser.parse(str);
                }
                return null;
        }
    }

    @Override // app.net.ResponseBody
    public S4.k_2 source() {
        switch (this.kind) {
            case 0:
                // The stored source must match the kind, S4.i_2 for kind 0 and S4.H_2 otherwise,
                // or the cast throws ClassCastException.
                return (S4.i_2) this.source;
            default:
                return (S4.H_2) this.source;
        }
    }
}

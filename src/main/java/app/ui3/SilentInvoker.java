/*
 * Calls b() once on a captured h0.o_2 and returns N3.F_2.a, with caseIndex deciding only what
 * happens when b() throws. In cases 16, 18, 19, 20, 28 and the default branch, any Throwable is
 * passed to t0.c_2.t. In every other case an Exception is dropped and an Error still propagates.
 */
package app.ui3;

public final class SilentInvoker implements c4.a_2 {
    public final int caseIndex;
    public final h0.o_2 requester;

    /**
     * fRequester is stored as requester and i as caseIndex; neither is checked. A null requester
     * makes b() throw NullPointerException, which the chosen case's catch then handles.
     */
    public SilentInvoker(h0.o_2 fRequester, int i) {
        this.caseIndex = i;
        this.requester = fRequester;
    }

    @Override
    public final Object invoke() {
        int i = caseIndex;
        // The returned value is fixed before the switch. It is the same for every case and whether
        // or not b() failed.
        N3.F_2 safeRequestFocus = N3.F_2.a;
        h0.o_2 fRequester = this.requester;
        // Every case requests focus; some ignore failures, others hand them on
        switch (i) {
            // Cases 0 to 15 catch only Exception. An Exception from b() is discarded and unit
            // returned, while an Error leaves this method.
            case 0:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 1:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 2:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 3:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 4:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 5:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 6:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 7:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 8:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 9:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 10:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 11:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 12:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 13:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 14:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 15:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            // Case 16 catches Throwable, so Errors are also handed to t0.c_2.t instead of leaving
            // directly. Unit is returned only if that call returns.
            case 16:
                try {
                    fRequester.b();
                } catch (Throwable t) {
                    t0.c_2.t(t);
                }
                return safeRequestFocus;
            // Case 17 goes back to the Exception-dropping form used by cases 0 to 15.
            case 17:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            // Cases 18, 19 and 20 share the Throwable form of case 16.
            case 18:
                try {
                    fRequester.b();
                } catch (Throwable t2) {
                    t0.c_2.t(t2);
                }
                return safeRequestFocus;
            case 19:
                try {
                    fRequester.b();
                } catch (Throwable t3) {
                    t0.c_2.t(t3);
                }
                return safeRequestFocus;
            case 20:
                try {
                    fRequester.b();
                } catch (Throwable t4) {
                    t0.c_2.t(t4);
                }
                return safeRequestFocus;
            // Cases 21 to 27 drop an Exception and let an Error propagate, like cases 0 to 15.
            case 21:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 22:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 23:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 24:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 25:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 26:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            case 27:
                try {
                    fRequester.b();
                } catch (Exception unused) {
                }
                return safeRequestFocus;
            // Case 28 uses the Throwable form.
            case 28:
                try {
                    fRequester.b();
                } catch (Throwable t5) {
                    t0.c_2.t(t5);
                }
                return safeRequestFocus;
            // Any caseIndex outside 0 to 28, negative values included, lands here and uses the
            // Throwable form. A new index gets this handling unless a case is added for it.
            default:
                try {
                    fRequester.b();
                } catch (Throwable t6) {
                    t0.c_2.t(t6);
                }
                return safeRequestFocus;
        }
    }
}

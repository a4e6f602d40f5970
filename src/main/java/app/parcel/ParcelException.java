/*
 * Unchecked exception for parcel errors. The Parcel constructor appends the parcel's current data
 * position and total size to the message, and the int constructor does not use its argument.
 */
package app.parcel;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {
    public ParcelException(String detail, Parcel p) { this(detail + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize()); }
    public ParcelException(String msg) { super(msg); }
    public ParcelException(String message, Throwable cause) { super(message, cause); }
    public ParcelException(Throwable cause) { super(cause); }
    public ParcelException() { }
    public ParcelException(int code) { }
}

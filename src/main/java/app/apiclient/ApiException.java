/*
 * Checked exception that wraps a Status; its message is the code, a colon, and the status message,
 * or nothing after the colon when the message is null.
 */
package app.apiclient;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.status = status;
    }
}

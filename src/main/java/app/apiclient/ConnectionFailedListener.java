package app.apiclient;

/**
 * Single-method listener that receives the ConnectionResult of a failed connection.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
}

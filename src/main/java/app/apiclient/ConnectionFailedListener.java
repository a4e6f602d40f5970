package app.apiclient;

/**
 * Notified when a connection attempt fails, with the failure result.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(y2.a_2 result);
}

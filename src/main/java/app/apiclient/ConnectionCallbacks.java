package app.apiclient;

/**
 * Callback interface for a connection that is established or suspended, with an int argument.
 */
public interface ConnectionCallbacks {
    void onConnected();

    void onConnectionSuspended(int i);
}

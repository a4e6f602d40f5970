/*
 * Declares the contract for a client connection: connecting and disconnecting, state queries,
 * listeners and callback dispatch, package and minimum version, available features, and scope
 * checks.
 */
package app.apiclient;

import A2.s_2;

import java.util.Set;

public interface ApiClient {
    boolean requiresSignIn();

    void setAccountName(String accountName);

    boolean isConnected();

    boolean isConnecting();

    void connect();

    void addConnectionListener(C2.b_2 listener);

    void disconnect();

    void dispatchCallback(s_2 callback);

    String getPackageName();

    int getMinVersion();

    y2.c_2[] getAvailableFeatures();

    void validateScopes(C2.f_2 scopeRequest, Set scopes);

    Set getScopes();
}

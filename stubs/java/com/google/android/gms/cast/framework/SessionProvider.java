// Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionProvider (not served by Maven Central).
package com.google.android.gms.cast.framework;

/**
 * Empty, unlike Cast's SessionProvider, which declares createSession and isSessionRecoverable.
 */
public abstract class SessionProvider {
}

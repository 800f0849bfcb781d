// Stand-in for Twitter Kit: holds the active session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T mActiveSession;

    public synchronized T getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(T session) {
        mActiveSession = session;
    }
}

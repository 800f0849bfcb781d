// Stand-in for Twitter Kit's TwitterCore: the process-wide session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore sInstance = new TwitterCore();

    private final SessionManager<TwitterSession> mSessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    /**
     * Works without Twitter.initialize, which Twitter Kit needs first.
     */
    public static TwitterCore getInstance() {
        return sInstance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return mSessionManager;
    }
}

// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the token and topic subscriptions are kept locally, no push service is reached.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;

    private final String mToken = UUID.randomUUID().toString();
    private final Set<String> mTopics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /** This device's registration token, the same for the life of the process. */
    public Task<String> getToken() {
        return Task.forResult(mToken);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return Task.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
        return Task.forResult(null);
    }

    /** The topics subscribed to now (a copy). */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(mTopics));
    }
}

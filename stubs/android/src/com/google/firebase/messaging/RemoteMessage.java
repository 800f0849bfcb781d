// Stand-in for Firebase Cloud Messaging's RemoteMessage: the sender and the data map of one push.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;

    public RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = new LinkedHashMap<>(data);
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }
}

// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): an instance id
// that lives as long as the process, and no FCM token.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    /**
     * Always null: there is no FCM to issue a token.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        return null;
    }
}

// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), a push service not rebuilt
// here. DashFragment and DashFragment_t call getInstance().getToken() and send the completed Task's
// token to the app's server. The token is made once from random UUIDs; no Context is passed, so it is
// kept for the process. No message ever arrives through it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = UUID.randomUUID() + ":" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}

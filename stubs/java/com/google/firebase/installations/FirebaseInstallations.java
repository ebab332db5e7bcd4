// Stand-in for Firebase Installations (com.google.firebase.installations), a push service not rebuilt
// here. DashFragment and DashFragment_t call getInstance().getId() and read the completed Task.
// The id is a random UUID made once; no Context is passed, so it is kept for the process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private static final String ID = UUID.randomUUID().toString();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(ID);
    }
}

// Stand-in for mukesh EasyPermissions (com.mukesh.permissions), written from the app's callers:
// new EasyPermissions.Builder().with(activity).listener(listener).build(). The app builds one and
// asks nothing through it, so it holds only the activity and the listener those calls give it.
package com.mukesh.permissions;

import android.app.Activity;

public class EasyPermissions {

    private final Activity activity;
    private final OnPermissionListener listener;

    private EasyPermissions(Activity activity, OnPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static class Builder {
        private Activity activity;
        private OnPermissionListener listener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder listener(OnPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public EasyPermissions build() {
            return new EasyPermissions(activity, listener);
        }
    }
}

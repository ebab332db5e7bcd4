// Stand-in for EasyPermissions' OnPermissionListener (com.mukesh.permissions), written from the
// app's callers, which implement all three: every asked permission granted, some granted, some
// denied.
package com.mukesh.permissions;

import java.util.List;

public interface OnPermissionListener {

    void onAllPermissionsGranted(List<String> permissionList);

    void onPermissionsGranted(List<String> permissionList);

    void onPermissionsDenied(List<String> permissionList);
}

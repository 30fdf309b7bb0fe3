// Stand-in for RxPermissions (not served): one permission's answer.
package com.tbruyelle.rxpermissions2;

/**
 * Unlike RxPermissions, whose Permission also carries the permission's name, this stub holds only
 * the two flags.
 */
public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

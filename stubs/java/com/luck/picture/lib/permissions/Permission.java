// Stand-in for PictureSelector's copy of RxPermissions (com.luck.picture.lib.permissions): see
// RxPermissions.
package com.luck.picture.lib.permissions;

/**
 * Unlike RxPermissions' Permission, this class defines no equals or hashCode, and toString leaves
 * out the rationale flag.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}

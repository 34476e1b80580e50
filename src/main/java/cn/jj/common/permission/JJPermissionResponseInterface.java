package cn.jj.common.permission;

/**
 * Told whether a permission asked for was granted.
 */
public interface JJPermissionResponseInterface {
    void doByPermissionCheck(boolean permissionResult);
}

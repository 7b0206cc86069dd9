package com.lannoria.www.permission;

/**
 * The runtime permissions one feature needs.
 */
public interface IPermission {
    String[] getPermissions();
}

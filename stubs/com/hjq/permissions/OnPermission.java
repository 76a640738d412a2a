/*
 * A small replacement of XXPermissions' OnPermission, written for this project (the library is not
 * served): the result of a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * Some or all permissions were granted; isAll tells whether all were.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * Some permissions were denied; quick is true when the system no longer asks for one of them.
     */
    void noPermission(List<String> denied, boolean quick);
}

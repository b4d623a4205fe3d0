/*
 * Routes the picture selector's permission checks to PermissionAdapter. requestPermission never
 * prompts the user: it checks the current grant state for the array and passes that result
 * straight back through the callback.
 */
package com.welnetro.picture

import androidx.fragment.app.Fragment
import com.welnetro.utils.permission.PermissionAdapter
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener

class PermissionsInterceptor : OnPermissionsInterceptListener {
    override fun hasPermissions(fragment: Fragment, permissionArray: Array<String>): Boolean {
        return PermissionAdapter.hasPermissions(fragment.requireContext(), *permissionArray)
    }

    override fun requestPermission(
        fragment: Fragment,
        permissionArray: Array<out String>,
        call: OnRequestPermissionListener
    ) {
        val hasPermissions = PermissionAdapter.hasPermissions(fragment.requireContext(), *permissionArray)
        // The callback gets the same array together with a single flag that is true only if all
        // permissions are already held.
        call.onCall(permissionArray,hasPermissions)
    }
}

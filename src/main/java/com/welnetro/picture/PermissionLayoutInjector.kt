/*
 * Supplies the picture selector's permission layout when the resource source is 1, and returns 0
 * for every other source.
 */
package com.welnetro.picture

import android.content.Context
import com.welnetro.baselibs.R
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener

class PermissionLayoutInjector : OnInjectLayoutResourceListener {
    override fun getLayoutResourceId(context: Context?, resourceSource: Int): Int {
        return if (resourceSource == 1) {
            R.layout.picture_select_part_permission
        }else{
            0
        }
    }
}

/*
 * On API level 34 and up, shows a partial-media-access bar inside the picture selector fragment
 * whenever the read permission for the current choose mode is missing. Its button then requests
 * that permission. The list of missing permissions is built once when the view is created and
 * captured by the click listener. A grant hides the bar only if the storage check for the mode now
 * passes, and it always reloads the albums.
 */
package com.welnetro.picture

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnetro.baselibs.R
import com.welnetro.utils.permission.PermissionAdapter
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.IBridgeViewLifecycle
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.luck.picture.lib.utils.SdkVersionUtils
import timber.log.Timber

class PictureCustomViewLifecycle : IBridgeViewLifecycle {
    @SuppressLint("InlinedApi")
    override fun onViewCreated(fragment: Fragment, view: View, savedInstanceState: Bundle?) {
        // Other fragments and older API levels return before any view lookup, so the bar is never
        // touched there.
        if (android.os.Build.VERSION.SDK_INT < 34 || fragment !is PictureSelectorFragment) return
        Timber.tag("PictureCustomViewLifecy").d("初始化的: ${PermissionChecker.isCheckReadImages(fragment.requireContext())}")
        val root = view.findViewById<LinearLayout>(R.id.part_select_root)
        val btn = view.findViewById<TextView>(R.id.part_select_btn)
        // This list is filled only here, so it reflects the permission state at view creation and
        // is not rechecked on later clicks.
        val permissionArray = mutableListOf<String>()
        val selectorConfig = SelectorProviders.getInstance().selectorConfig
        // Choose modes other than image or video leave the bar's visibility as inflated and the
        // list empty, so the button does nothing.
        when (selectorConfig.chooseMode) {
            SelectMimeType.ofImage() -> {
                val hasPermission = PermissionAdapter.hasAllMediaPermission(
                    fragment.requireContext(),
                    "android.permission.READ_MEDIA_IMAGES"
                )
                if (hasPermission) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    permissionArray.add("android.permission.READ_MEDIA_IMAGES")
                }
            }

            SelectMimeType.ofVideo() -> {
                val hasPermission = PermissionAdapter.hasAllMediaPermission(
                    fragment.requireContext(),
                    "android.permission.READ_MEDIA_VIDEO"
                )
                if (hasPermission) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    permissionArray.add("android.permission.READ_MEDIA_VIDEO")
                }
            }
        }
        btn.setOnClickListener { view ->
            if (permissionArray.isNotEmpty()) {
                PermissionChecker.getInstance().requestPermissions(fragment,
                    permissionArray.toTypedArray(),
                    object : PermissionResultCallback {
                        override fun onGranted() {
                            // The bar stays visible if the read check for this choose mode still
                            // fails after the grant.
                            if (PermissionChecker.isCheckReadStorage(
                                    selectorConfig.chooseMode,
                                    fragment.requireContext()
                                )
                            ) {
                                root.visibility = View.GONE
                            }
                            if (fragment is PictureSelectorFragment) {
                                // Reloads the albums so that media made readable by the grant
                                // shows up.
                                fragment.loadAllAlbumData()
                            }
                        }

                        // On denial the bar stays visible and the button can be pressed again.
                        override fun onDenied() {

                        }
                    })
            }
        }
    }

    override fun onDestroy(fragment: Fragment?) {

    }
}

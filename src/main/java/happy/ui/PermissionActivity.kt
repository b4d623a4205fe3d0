/*
 * Shows a permission settings screen whose three PermissionItem rows are bound to camera,
 * microphone recording and external storage, with the storage row passing both the read and write
 * permissions.
 */
package happy.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalveren.crystal.R
import happy.ui.base.BaseActivity
import happy.view.PermissionItem

class PermissionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each view id looked up below must exist in this layout with the cast type, or onCreate
        // throws.
        setContentView(R.layout.activity_permission)
        (findViewById<View>(R.id.title_center_text) as TextView).text = getString(
            R.string.permission_settings
        )
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
        (findViewById<View>(R.id.ps_camera) as PermissionItem).applyPermissions(Manifest.permission.CAMERA)
        (findViewById<View>(R.id.ps_voice) as PermissionItem).applyPermissions(Manifest.permission.RECORD_AUDIO)
        (findViewById<View>(R.id.ps_storge) as PermissionItem).applyPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}

/*
 * Runs the activity's uploadFirst extension on path as a suspendable call.
 */
package com.welnetro.solo.ui.activity

internal class UploadFirstCoroutine(
    private val activity: SoloInformationActivity, private val path: String
) {
    suspend operator fun invoke() {
        with(activity) { path.uploadFirst() }
    }
}

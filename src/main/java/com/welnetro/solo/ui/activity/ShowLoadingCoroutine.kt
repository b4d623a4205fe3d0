/*
 * Shows the activity's loading dialog through its support fragment manager.
 */
package com.welnetro.solo.ui.activity

private suspend fun ShowLoadingCoroutine(activity: SoloInformationActivity) {
    activity.notNullLoading.showDialog(activity.supportFragmentManager)
}

/*
 * Starts one async upload per local picture and per qualifying greet in the receiving scope, then
 * awaits them all, so it returns only after every upload finishes.
 */
package com.welnetro.solo.ui.activity

import com.welnetro.solo.bean.MaterialInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private suspend fun CoroutineScope.UploadAllCoroutine(
    activity: SoloInformationActivity,
    materialInfo: MaterialInfo,
) {
    val uploadJobs = mutableListOf<Deferred<Any?>>()

    // 第一张图
    activity.firtLocalPic?.let {
        uploadJobs += async { with(activity) { it.uploadFirst() } }
    }

    // 第二张图
    activity.sencondLocalPic?.let {
        uploadJobs += async { with(activity) { it.uploadSencond() } }
    }

    // 文本
    materialInfo.greets.forEach { greet ->
        if (greet.save_type != -1 && greet.save_type != 0) {
            // Reached only when save_type is neither -1 nor 0. The localData entry for that
            // save_type is uploaded, and the greet is skipped when the entry or its content is
            // null.
            greet.localData[greet.save_type]?.content?.let { content ->
                uploadJobs += async { with(activity) { content.uploadGreet(greet) } }
            }
        }
    }

    // 等待所有上传完成
    for (job in uploadJobs) {
        // Awaits in list order. await rethrows a failed upload's exception, which ends this
        // function.
        job.await()
    }
}

/*
 * Opens a PictureSelector gallery for images or videos, asking for read permissions through
 * PermissionX when they are not yet held, and compresses a chosen video into the cache directory.
 * openImageAblum and openVideoAblum check the PermissionAdapter lists, then call openAblum with a
 * fixed media type. openAblum sets the engines, the size and duration filters and optional
 * cropping, then passes picks to the caller's listener.
 */
package com.welnetro.ext

import android.content.Context
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import callback.CompressCallback
import com.welnetro.baselibs.R
import com.welnetro.picture.PermissionLayoutInjector
import com.welnetro.picture.PermissionsInterceptor
import com.welnetro.picture.PictureCompressEngine
import com.welnetro.picture.PictureCropEngine
import com.welnetro.picture.PictureCustomViewLifecycle
import com.welnetro.picture.PictureImageEngine
import com.welnetro.utils.ToastUtils
import com.welnetro.utils.permission.PermissionAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zrh.video.VideoCompressCallback
import com.zrh.video.VideoCompressUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import permission.DeniedMessage
import timber.log.Timber
import java.io.File

/**
 * 压缩视频，成功时写入压缩路径，成功或失败都会回调
 */
 fun LocalMedia.compresseVideo(context:Context,callBack:CompressCallback){
    Timber.tag("压缩").d("mineType："+mimeType)
    VideoCompressUtils.compress(context, if (PictureMimeType.isContent(availablePath)||PictureMimeType.isHasHttp(availablePath)) availablePath.toUri() else File(availablePath).toUri(),
        context.cacheDir, fileName, object : VideoCompressCallback{
            override fun onComplete(file: File) {
                // compressPath is written only here, so a caller that needs to know whether
                // compression happened must inspect it.
                this@compresseVideo.compressPath=file.absolutePath
                callBack.onResult(this@compresseVideo)
            }

            override fun onProgress(progress: Float) {
                // %.1f rounds to one decimal, so 42.37 is logged as 42.4%.
                Timber.tag("压缩").d(String.format("压缩进度：%.1f",progress)+"%")
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                // On failure, the same media goes back with compressPath untouched.
                callBack.onResult(this@compresseVideo)
            }
        })
}
/**
 * 打开相册
 * @param mediaType SelectMimeType
 * @param maxSelectNum Int
 * @param isDisplayCamera Boolean
 * @param isCrop Boolean
 * @param call OnResultCallbackListener<LocalMedia>
 * @param cropWidth Int
 * @param cropHeight Int
 */
fun FragmentActivity.openAblum(mediaType:Int,
              maxSelectNum:Int,
              isDisplayCamera:Boolean,
              isCrop:Boolean=false, call: OnResultCallbackListener<LocalMedia>,cropWidth:Int=-1,cropHeight:Int=-1){


    // Video and all-media pickers get 10*1024 = 10240 as the size filter; image-only pickers pass
    // 0.
    val maxFileSize=if (mediaType==SelectMimeType.ofVideo()||mediaType==SelectMimeType.ofAll())
        10*1024L
    else
        0L
    PictureSelector.create(this)
        .openGallery(mediaType)
        .isPageStrategy(false)
        .setFilterMaxFileSize(maxFileSize)
        .setFilterVideoMaxSecond(30)
        .isDisplayCamera(isDisplayCamera)
        .setImageEngine(PictureImageEngine.instance())
        .setCompressEngine(PictureCompressEngine())
        .setMaxSelectNum(maxSelectNum)
        .setAttachViewLifecycle(PictureCustomViewLifecycle())
        .setInjectLayoutResourceListener(PermissionLayoutInjector())
        .setPermissionsInterceptListener(PermissionsInterceptor())
        .let {
            // Cropping is skipped only for video, so ofAll with isCrop still gets a crop engine.
            // The default -1 sizes pass through as given.
            if (isCrop&&mediaType!=SelectMimeType.ofVideo()){
                it.setCropEngine(PictureCropEngine(cropWidth, cropHeight))
            }else{
                it
            }
        }
        .forResult(call)

}
/**
 * 打开图片相册
 * @receiver FragmentActivity
 * @param maxSelectNum Int
 * @param isDisplayCamera Boolean
 * @param isCrop Boolean
 * @param call OnResultCallbackListener<LocalMedia>
 */
fun FragmentActivity.openImageAblum(maxSelectNum: Int=1,
                   isDisplayCamera:Boolean=true,
                   isCrop: Boolean=false,call: OnResultCallbackListener<LocalMedia>) {
    val perList=PermissionAdapter.readPhotoPermission()
    // If the permissions are already held, the gallery opens at once without PermissionX.
    if (PermissionAdapter.hasReaMediaPermission(this,*perList.toTypedArray())){
        openAblum(SelectMimeType.ofImage(),maxSelectNum,isDisplayCamera,isCrop,call)
    }else{
        // When permissions are denied, PermissionX's forward-to-settings step shows DeniedMessage
        // with the album text.
        PermissionX.init(this)
            .permissions(perList)
            .onForwardToSettings(DeniedMessage(getString(R.string.permision_ablum), this))
            .request { allGranted, grantedList, deniedList ->
                if(allGranted||PermissionAdapter.hasPermissions(this, perList) ){
                    // The picker also opens when allGranted is false but
                    // PermissionAdapter.hasPermissions still reports the list as held.
                    openAblum(SelectMimeType.ofImage(),maxSelectNum,isDisplayCamera,isCrop,call)
                }else{
                    // Otherwise only a toast appears, and call is never invoked.
                    ToastUtils.showResource(R.string.permision_ablum)
                }
            }
    }

}


/**
 * 打开视频选择器相册
 * @param maxSelectNum Int
 * @param isDisplayCamera Boolean
 * @param call OnResultCallbackListener<LocalMedia>
 */
fun FragmentActivity.openVideoAblum(maxSelectNum: Int = 1,
                   isDisplayCamera: Boolean = true,
                   call: OnResultCallbackListener<LocalMedia>){
    val perArray=PermissionAdapter.readVideoPermission()
    if (PermissionAdapter.hasReaMediaPermission(this,*perArray.toTypedArray())){
        // Cropping is always off for video picks.
        openAblum(SelectMimeType.ofVideo(),maxSelectNum,isDisplayCamera,false,call)
    }else {
        // Same flow as for images, but the settings dialog is built inline with fixed button
        // labels.
        PermissionX.init(this)
            .permissions(perArray)
            .onForwardToSettings(ForwardToSettingsCallback { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList,getString(R.string.permission_video), "确认", "取消")
            }).request { allGranted, grantedList, deniedList ->
                if (allGranted || PermissionAdapter.hasPermissions(this, perArray)) {
                    openAblum(SelectMimeType.ofVideo(),maxSelectNum,isDisplayCamera,false,call)
                } else {
                    // On denial only a toast appears, and call is never invoked.
                    ToastUtils.showResource(R.string.permission_video)
                }
            }
    }
}

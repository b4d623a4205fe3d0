package com.welnetro.picture

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop

/**
 * PictureSelector's cropping, done by uCrop. With a positive width and height the crop keeps
 * their ratio and the result is at most that size; otherwise the crop is free.
 */
class PictureCropEngine(private val cropWidth: Int, private val cropHeight: Int) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val crop = UCrop.of(srcUri, destinationUri)
        if (cropWidth > 0 && cropHeight > 0) {
            crop.withAspectRatio(cropWidth.toFloat(), cropHeight.toFloat())
                .withMaxResultSize(cropWidth, cropHeight)
        }
        fragment.startActivityForResult(crop.getIntent(fragment.requireContext()), requestCode)
    }
}

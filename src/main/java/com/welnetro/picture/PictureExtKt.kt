/*
 * Builds LocalMedia entries from string paths and opens the selector's preview at the first item.
 * A path starting with "http" becomes a remote entry, and any other path is resolved locally with
 * the context. Only singlePreview sets an image engine first, while mutiplePreview uses whatever
 * engine the model already has.
 */
package com.welnetro.picture

import android.content.Context
import com.luck.picture.lib.basic.PictureSelectionPreviewModel
import com.luck.picture.lib.entity.LocalMedia

/**
 * 图片预览模块
 */
fun PictureSelectionPreviewModel.mutiplePreview(
    context: Context,
    paths: List<String>
) {
    val previewMedia = arrayListOf<LocalMedia>()
    paths.forEach {
        if (it.startsWith("http")) {
            previewMedia.add(LocalMedia.generateHttpAsLocalMedia(it))
        } else {
            previewMedia.add(LocalMedia.generateLocalMedia(context, it))
        }
    }
    // An empty path list still starts the preview, but with no media.
    startActivityPreview(0, false, previewMedia)
}

fun PictureSelectionPreviewModel.singlePreview(context: Context, path: String) {
    val previewMedia = arrayListOf<LocalMedia>()
    if (path.startsWith("http")) {
        previewMedia.add(LocalMedia.generateHttpAsLocalMedia(path))
    } else {
        previewMedia.add(LocalMedia.generateLocalMedia(context, path))
    }
    setImageEngine(PictureImageEngine.createEngine())
    startActivityPreview(0, false, previewMedia)
}

package span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * The gift picture inside a chat text: a loaded bitmap, or a drawable drawn at the given size.
 */
class GiftImageSpan : ImageSpan {
    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(context, bitmap, verticalAlignment)

    constructor(drawable: Drawable?, width: Int, height: Int) :
        super((drawable ?: ColorDrawable(0)).apply { setBounds(0, 0, width, height) })
}

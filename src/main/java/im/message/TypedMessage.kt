/*
 * Pairs an action code with arguments. The companion's getters return the type codes 1, 2 and 3
 * for text, image and video.
 */
package im.message

class TypedMessage(val action:Int,vararg val arguments:Any)
{
    companion object Constants {
        private var TYPE_TEXT = 1
        private var TYPE_IMAGE = 2
        private var TYPE_VIDEO = 3

        fun getTypeVideo():Int{
            return TYPE_VIDEO
        }

        fun getTypeText():Int{
            return TYPE_TEXT
        }

        fun getTypeImage():Int{
            return  TYPE_IMAGE
        }
    }
}

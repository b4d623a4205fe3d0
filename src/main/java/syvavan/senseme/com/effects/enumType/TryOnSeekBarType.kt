/*
 * Names the try-on seek bar kinds, each with a Chinese label in des.
 */
package syvavan.senseme.com.effects.enumType

enum class TryOnSeekBarType(val des: String) {
    TYPE_STRENGTH("强度值"),
    TYPE_LINE_WIDTH_RATIO("唇线线宽比例"),
    TYPE_MIDTONE("明暗度/灰白度"),
    TYPE_HIGHLIGHT("高光/光泽度")
}

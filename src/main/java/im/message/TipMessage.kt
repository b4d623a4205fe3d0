/*
 * Pairs an action code with nullable arguments and a needTip flag that defaults to true. The
 * companion exposes the consecutive codes 4096 to 4099 through getters only.
 */
package im.message

class TipMessage(val needTip:Boolean=true,val action:Int,vararg val arguments:Any?)
{
    companion object Constants {
        private var CODE_BASE = 4096
        private var CODE_SECOND = 4097
        private var CODE_THIRD = 4098
        private var CODE_FOURTH = 4099

        fun getCodeFourth():Int{
            return CODE_FOURTH
        }

        fun getCodeThird():Int{
            return CODE_THIRD
        }

        fun getCodeSecond():Int{
            return CODE_SECOND
        }

        fun getCodeBase():Int{
            return CODE_BASE
        }
    }
}

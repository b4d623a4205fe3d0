/*
 * Keeps three static boolean flags behind plain getters and setters.
 */
package com.welnetro.solo.dataSource

class SwitchFlags {
    companion object {

        private var firstFlag: Boolean = false
        private var secondFlag: Boolean = false
        private var thirdFlag: Boolean = false
        fun isFirstFlag(): Boolean {
            return firstFlag
        }

        fun isSecondFlag(): Boolean {
            return secondFlag
        }

        fun isThirdFlag(): Boolean {
            return thirdFlag
        }

        /**
         * Only the second and third flags count here and in resetFlags; the first flag changes
         * solely through setFirstFlag.
         */
        fun isAnyFlag(): Boolean {
            return isThirdFlag() || isSecondFlag()
        }

        fun resetFlags() {
            setThirdFlag(false)
            setSecondFlag(false)
        }

        fun setFirstFlag(flag: Boolean) {
            firstFlag = flag
        }

        fun setSecondFlag(flag: Boolean) {
            secondFlag = flag
        }

        fun setThirdFlag(flag: Boolean) {
            thirdFlag = flag
        }
    }
}

/*
 * Mutable holder for greeting content and a duration, defaulting to null and 0.
 */
package com.welnetro.solo.bean

class LocalGreetInfo(var content: String? = null, var duration: Long = 0)

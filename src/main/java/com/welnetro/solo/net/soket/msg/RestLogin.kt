/*
 * Holds a reset status number and a user id string as one value.
 */
package com.welnetro.solo.net.soket.msg

data class RestLogin(val status_reset:Int,val user_id:String)

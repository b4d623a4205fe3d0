/*
 * HTTP exception that carries a numeric service code with its message.
 */
package com.welnetro.solo.net

import com.hjq.http.exception.HttpException

class ServiceError(val code :Int,msg:String?):HttpException(msg) {
}

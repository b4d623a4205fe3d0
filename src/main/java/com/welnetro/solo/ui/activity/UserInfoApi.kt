/*
 * Request description for the HTTP library, whose endpoint is the materials path from
 * ApiEndpoints.
 */
package com.welnetro.solo.ui.activity

import com.hjq.http.config.IRequestApi
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.net.ApiEndpoints

class UserInfoApi : IRequestApi {

    private val userId = SoloConfig.instance.soloFactory.getMyUserId()

    override fun getApi(): String {
        return ApiEndpoints.getMaterialsPath()
    }
}

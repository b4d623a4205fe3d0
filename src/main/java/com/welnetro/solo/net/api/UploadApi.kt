package com.welnetro.solo.net.api

import com.hjq.http.config.IRequestApi
import com.welnetro.solo.net.ApiEndpoints
import java.io.File

/**
 * Upload of one file to the 1v1 server; type names what it is for (im, anchorCert, anchorIm,
 * anchorPhoto). Both fields are sent as the request's parameters, the file as a multipart part.
 */
class UploadApi(private val type: String, private val file: File) : IRequestApi {
    override fun getApi(): String = ApiEndpoints.uploadPath
}

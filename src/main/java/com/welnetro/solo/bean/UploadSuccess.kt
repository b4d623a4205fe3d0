/*
 * Mutable pair of nullable url and file strings, both initially null.
 */
package com.welnetro.solo.bean

class UploadSuccess {
    var url: String? = null
    var file: String? = null
}

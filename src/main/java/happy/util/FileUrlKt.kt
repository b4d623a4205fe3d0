/*
 * Extracts an uploaded file's URL from a JSON reply, prefixing relative names with the image base
 * URL.
 */
package happy.util

import org.json.JSONObject

fun JSONObject.toFileUrl(): String? {
    // A missing Code reads as 0, which gives null.
    if (1 == optInt("Code")) {
        val data = getJSONObject("Result")
        val urlString = data.getString("FileName")
        val absoluteFilePath = if (!urlString.startsWith("http:") && !urlString.startsWith("https:")) {
            UrlBuilder2.imageBaseUrl() + urlString
        } else {
            urlString
        }
        return absoluteFilePath
    }

    return null
}

package com.welnetro.solo.bean

import com.google.gson.annotations.SerializedName
import com.welnetro.solo.config.SoloConfig

/**
 * Upload payload whose country_code is read from the factory when it is built, so SoloConfig.init
 * must have run or the soloFactory getter throws.
 */
class MaterialUploadInfo constructor(userId: String?) : Cloneable {
    @SerializedName("material_list")
     var materialItems: MutableList<MaterialItem>? = null
    var user_id: String? = userId
    var country_code: String? =  SoloConfig.soloFactory.getMyUserLocation()
    @Throws(CloneNotSupportedException::class)
     public override fun clone(): Any {
        return super.clone()
    }
}

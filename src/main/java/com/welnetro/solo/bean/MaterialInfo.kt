/*
 * Gson fills this from JSON, then initFiled sorts material_list by type into the transient first
 * picture, second picture and greetings fields, and cloneUpload turns those back into an upload
 * payload.
 */
package com.welnetro.solo.bean

import com.google.gson.annotations.SerializedName

class MaterialInfo() : Cloneable {
    @SerializedName("material_list")
     var materialItems: MutableList<MaterialItem>? = null
     var user_id: String? = null
     var reason: String? = null
     @SerializedName("materials_audit_status")
     var status = 0
     @Transient
     var firstPic = MaterialItem(10, 1)
     @Transient
     var sencondPic = MaterialItem(11, 1)
     @Transient
     var greets = mutableListOf<MaterialItem>()

    constructor(userId: String?) : this() {
        user_id = userId
    }

    @Throws(CloneNotSupportedException::class)
     public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Items are added as first picture, second picture, then greets in order, so three greetings
     * give five items.
     */
    fun cloneUpload(): MaterialUploadInfo {
        val data = MaterialUploadInfo(user_id)
        data.materialItems = ArrayList()
        data.materialItems!!.add(firstPic.cloneUpload())
        data.materialItems!!.add(sencondPic.cloneUpload())
        for (item in greets) {
            data.materialItems!!.add(item.cloneUpload())
        }
        return data

    }


    /**
     * Calling this twice appends every greeting to greets again.
     */
    fun initFiled() {
        if (materialItems == null) {
            materialItems = ArrayList()
        }
        // material type 20: greeting, 10: first picture, 11: second picture
        materialItems!!.forEach { item ->
                item.save_type=item.materials_type
            if (item.materials_type == 20) {
                // With audit status 1 each greeting gets 2; any other status, such as 0, gives 1.
                item.greetStatus=if (status == 1){
                    2
                }else{
                    1
                }
                greets.add(item)
            } else if (item.materials_type == 10) {
                firstPic = item
            } else if (item.materials_type == 11) {
                sencondPic = item
            }
        }
    }

    val isAuditSuccess:Boolean
        get() {
            return status == 2
        }


}

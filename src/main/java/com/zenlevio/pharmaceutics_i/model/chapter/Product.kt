/*
 * Gson model for one chapter entry, holding its unit id and title.
 */
package com.zenlevio.pharmaceutics_i.model.chapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Product {
    @Expose
    @SerializedName("unit_id")
    var unitId: String? = null

    @Expose
    @SerializedName("unit_title")
    var unitTitle: String? = null
}

/*
 * Gson target for a reply whose "products" array fills products, null when absent.
 */
package com.zenlevio.pharmaceutics_i.model.chapter.unit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Topic {
    @Expose
    @SerializedName("products")
    var products: List<Product>? = null
}

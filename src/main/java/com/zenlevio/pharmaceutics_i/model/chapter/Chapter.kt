/*
 * Gson target for a reply whose "products" array fills products, null when absent.
 */
package com.zenlevio.pharmaceutics_i.model.chapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Chapter {
    @Expose
    @SerializedName("products")
    var products: List<Product>? = null
}

/*
 * Gson target for a reply whose "products" array fills products, null when absent.
 */
package com.zenlevio.pharmaceutics_i.model.chapter.detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Detail {
    @Expose
    @SerializedName("products")
    var products: List<Product>? = null
}

/*
 * Holds one topic entry as Gson fills it from JSON, mapping each snake_case key to a property.
 * Every field is a nullable String left null when its key is absent.
 */
package com.zenlevio.pharmaceutics_i.model.chapter.unit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Product {
    @SerializedName("topic_id")
    @Expose
    var topicId: String? = null
    @SerializedName("topic_title")
    @Expose
    var topicTitle: String? = null
    /**
     * Counts and flags arrive as strings too, so callers parse them if they need numbers.
     */
    @SerializedName("likes")
    @Expose
    var likes: String? = null

    @SerializedName("view_count")
    @Expose
    var viewCount: String? = null

    @SerializedName("like_flag")
    @Expose
    var likeFlag: String? = null

    @SerializedName("fav_flag")
    @Expose
    var favFlag: String? = null
}

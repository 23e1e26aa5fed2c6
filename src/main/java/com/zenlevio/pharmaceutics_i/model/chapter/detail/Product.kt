/*
 * Gson model for one topic detail: text, title, id, counters and flags, all nullable strings as
 * received.
 */
package com.zenlevio.pharmaceutics_i.model.chapter.detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Product {
    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("topic_title")
    var topicTitle: String? = null

    /**
     * The counts stay strings and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("likes")
    var likes: String? = null

    /**
     * The flags are strings as well, so their meaning depends on what the server sends.
     */
    @Expose
    @SerializedName("fav_flag")
    var favFlag: String? = null

    @Expose
    @SerializedName("like_flag")
    var likeFlag: String? = null

    @Expose
    @SerializedName("view_count")
    var viewCount: String? = null

    @Expose
    @SerializedName("topic_id")
    var topicId: String? = null
}

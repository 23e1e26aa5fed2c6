/*
 * Declares three Retrofit GET calls that take one id as a query parameter and fetch chapters,
 * topics or a topic's detail.
 */
package com.zenlevio.pharmaceutics_i.api

import com.zenlevio.pharmaceutics_i.model.chapter.Chapter
import com.zenlevio.pharmaceutics_i.model.chapter.detail.Detail
import com.zenlevio.pharmaceutics_i.model.chapter.unit.Topic
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiClient {

    @GET("get_edu_chapters.php")
    fun getChapters(
        @Query("sub_id") sub_id: String?
    ): Call<Chapter>

    @GET("get_edu_topics.php")
    fun getTopics(
        @Query("unit_id") unit_id: String?
    ): Call<Topic>

    @GET("get_edu_detail.php")
    fun getDetail(
        @Query("topic_id") topic_id: String?
    ): Call<Detail>

}

/*
 * Requests the topics of a unit through Retrofit and reports them as LiveData. getTopics returns
 * its LiveData right away. When the call ends, the callback stores the body on success or null
 * otherwise, and sets isLoading to true or false to match. Observers of both can tell a failed
 * load from a successful one whose body was empty.
 */
package com.zenlevio.pharmaceutics_i.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlevio.pharmaceutics_i.api.ApiClient
import com.zenlevio.pharmaceutics_i.model.chapter.unit.Topic
import com.zenlevio.pharmaceutics_i.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicRepository {

    private var topicRepository: TopicRepository? = null
    private var apiClient: ApiClient? = null
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Creates the held repository on the first call, then keeps returning it.
     */
    fun getInstance(): TopicRepository {
        if (topicRepository == null) {
            topicRepository = TopicRepository()
        }
        return topicRepository!!
    }

    fun getTopics(unitId: String): MutableLiveData<Topic> {
        // The service proxy is rebuilt on every getTopics call.
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val liveTopics = MutableLiveData<Topic>()

        val topics = apiClient?.getTopics(unitId)
        topics?.enqueue(object : Callback<Topic> {
            override fun onFailure(call: Call<Topic>, t: Throwable) {
                liveTopics.value = null
                isLoading.value = false
            }

            override fun onResponse(call: Call<Topic>, response: Response<Topic>) {
                if (response.isSuccessful) {
                    // body() may be null even here, and that null is published too.
                    liveTopics.value = response.body()
                    isLoading.value = true
                } else {
                    liveTopics.value = null
                    isLoading.value = false
                }
            }

        })

        return liveTopics
    }

    fun getIsLoading(): LiveData<Boolean> {
        return isLoading
    }

}

/*
 * Fetches one topic's detail over Retrofit and exposes it as LiveData. getDetail starts an
 * asynchronous request and returns an empty LiveData immediately. The callback later sets it to
 * the response body, or to null on an HTTP error or network failure, and sets isLoading to match.
 */
package com.zenlevio.pharmaceutics_i.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlevio.pharmaceutics_i.api.ApiClient
import com.zenlevio.pharmaceutics_i.model.chapter.detail.Detail
import com.zenlevio.pharmaceutics_i.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailRepository {

    private var detailRepository: DetailRepository? = null
    private var apiClient: ApiClient? = null
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Returns the instance held in this object's field, creating it on first use.
     */
    fun getInstance(): DetailRepository {
        if (detailRepository == null) {
            detailRepository = DetailRepository()
        }
        return detailRepository!!
    }

    fun getDetail(topicId: String): MutableLiveData<Detail> {
        // A fresh ApiClient proxy is built on each getDetail call.
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val liveDetail = MutableLiveData<Detail>()

        val detail = apiClient?.getDetail(topicId)
        detail?.enqueue(object : Callback<Detail> {
            // Retrofit runs these callbacks on the Android main thread, which assigning value
            // directly requires.
            override fun onFailure(call: Call<Detail>, t: Throwable) {
                liveDetail.value = null
                isLoading.value = false
            }

            override fun onResponse(call: Call<Detail>, response: Response<Detail>) {
                if (response.isSuccessful) {
                    // body() may be null even on success, and that null is published unchanged.
                    liveDetail.value = response.body()
                    isLoading.value = true
                } else {
                    liveDetail.value = null
                    isLoading.value = false
                }
            }

        })

        return liveDetail
    }

    fun getIsLoading(): LiveData<Boolean> {
        return isLoading
    }

}

/*
 * Fetches a subject's chapters through a Retrofit call and publishes the result as LiveData.
 * getChapters returns a fresh LiveData at once and fills it later from the callback, with the body
 * or with null on an HTTP error or failure. isLoading on the same instance records which of these
 * outcomes happened.
 */
package com.zenlevio.pharmaceutics_i.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlevio.pharmaceutics_i.api.ApiClient
import com.zenlevio.pharmaceutics_i.model.chapter.Chapter
import com.zenlevio.pharmaceutics_i.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChapterRepository {

    private var chapterRepository: ChapterRepository? = null
    private var apiClient: ApiClient? = null
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Creates the stored repository on the first call and returns that same one after that.
     */
    fun getInstance(): ChapterRepository {
        if (chapterRepository == null) {
            chapterRepository = ChapterRepository()
        }
        return chapterRepository!!
    }

    fun getChapters(subId: String): MutableLiveData<Chapter> {
        // A new service proxy is built on every getChapters call.
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val liveChapters = MutableLiveData<Chapter>()

        val chapters = apiClient?.getChapters(subId)
        chapters?.enqueue(object : Callback<Chapter> {
            override fun onResponse(call: Call<Chapter>, response: Response<Chapter>) {
                if (response.isSuccessful) {
                    // A successful response can still carry a null body, which is published as is.
                    liveChapters.value = response.body()
                    // Set true once a call has succeeded; it stays unset until the first call
                    // completes.
                    isLoading.value = true
                } else {
                    liveChapters.value = null
                    isLoading.value = false
                }
            }

            override fun onFailure(call: Call<Chapter>, t: Throwable) {
                liveChapters.value = null
                isLoading.value = false
            }

        })

        return liveChapters
    }

    fun getIsLoading(): LiveData<Boolean> {
        return isLoading
    }

}

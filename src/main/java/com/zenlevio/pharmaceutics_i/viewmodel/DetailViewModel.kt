/*
 * Loads one topic's detail for a screen, taking the topic id from data. data must be set before
 * init runs, and getIsLoading works only after init.
 */
package com.zenlevio.pharmaceutics_i.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenlevio.pharmaceutics_i.model.chapter.detail.Detail
import com.zenlevio.pharmaceutics_i.repositories.DetailRepository

class DetailViewModel : ViewModel() {

    private var detailRepository: DetailRepository? = null
    private var mutableLiveData: MutableLiveData<Detail>? = null
    val data = MutableLiveData<String>()

    fun init() {
        if (mutableLiveData != null) {
            return
        }
        detailRepository = DetailRepository().getInstance()
        // If data holds no value, nothing is fetched and mutableLiveData stays null, so a later
        // init call tries again.
        mutableLiveData = data.value?.let { detailRepository!!.getDetail(it) }
    }

    /**
     * Returns null until init has found a topic id.
     */
    fun getDetailRepository(): LiveData<Detail>? {
        return mutableLiveData
    }

    fun getIsLoading(): LiveData<Boolean> {
        return detailRepository!!.getIsLoading()
    }

}

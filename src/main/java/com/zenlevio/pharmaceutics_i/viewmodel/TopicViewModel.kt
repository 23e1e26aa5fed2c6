/*
 * Loads the topics of a unit whose id is put into data before init. The fetched LiveData is kept,
 * so repeat init calls do nothing.
 */
package com.zenlevio.pharmaceutics_i.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenlevio.pharmaceutics_i.model.chapter.unit.Topic
import com.zenlevio.pharmaceutics_i.repositories.TopicRepository

class TopicViewModel : ViewModel() {

    private var topicRepository: TopicRepository? = null
    private var mutableLiveData: MutableLiveData<Topic>? = null
    val data = MutableLiveData<String>()

    fun init() {
        if (mutableLiveData != null) {
            return
        }
        topicRepository = TopicRepository().getInstance()
        // With no unit id in data, no request is made and a later init call can retry.
        mutableLiveData = data.value?.let { topicRepository!!.getTopics(it) }
    }

    /**
     * Returns null until a request has been started.
     */
    fun getTopicRepository(): LiveData<Topic>? {
        return mutableLiveData
    }

    /**
     * Needs init called first, because topicRepository is only assigned there.
     */
    fun getIsLoading(): LiveData<Boolean> {
        return topicRepository!!.getIsLoading()
    }

}

/*
 * Keeps a subject's chapter LiveData across configuration changes. init fetches once using
 * AppConstants.APP_ID, and later calls return early, so the request is not repeated.
 */
package com.zenlevio.pharmaceutics_i.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenlevio.pharmaceutics_i.model.chapter.Chapter
import com.zenlevio.pharmaceutics_i.repositories.ChapterRepository
import com.zenlevio.pharmaceutics_i.utils.AppConstants

class ChapterViewModel : ViewModel() {

    private var chapterRepository: ChapterRepository? = null
    private var mutableLiveData: MutableLiveData<Chapter>? = null

    fun init() {
        if (mutableLiveData != null) {
            return
        }
        chapterRepository = ChapterRepository().getInstance()
        mutableLiveData = chapterRepository!!.getChapters(AppConstants.APP_ID)
    }

    /**
     * Returns null until init has run.
     */
    fun getChapterRepository(): LiveData<Chapter>? {
        return mutableLiveData
    }

    /**
     * Needs init called first, since chapterRepository is only assigned there.
     */
    fun getIsLoading() : LiveData<Boolean> {
        return chapterRepository!!.getIsLoading()
    }

}

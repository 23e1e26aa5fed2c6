/*
 * Builds one Retrofit client from AppConstants.API_URL with a Gson converter. It then hands out
 * service proxies for interfaces such as ApiClient.
 */
package com.zenlevio.pharmaceutics_i.retrofit

import com.zenlevio.pharmaceutics_i.utils.AppConstants

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitService {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(AppConstants.API_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }

}

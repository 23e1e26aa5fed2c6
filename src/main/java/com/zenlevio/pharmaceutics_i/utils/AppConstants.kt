/*
 * Supplies the app id and request URLs. API_URL is concatenated once when the companion loads, so
 * later changes to BASE_URL or SUB_URL do not change it.
 */
package com.zenlevio.pharmaceutics_i.utils

class AppConstants {
    companion object {
        var APP_ID = "248"
        var BASE_URL = "http://notes-server.example/"
        var SUB_URL = "notes/individual/"
        var API_URL = BASE_URL + SUB_URL
    }
}

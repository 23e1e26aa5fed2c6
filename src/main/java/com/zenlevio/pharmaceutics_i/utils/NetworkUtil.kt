package com.zenlevio.pharmaceutics_i.utils

object NetworkUtil {

}

/*
 * Shows a long toast whose whole view is a plain TextView holding the message, with the icon drawn
 * beside it.
 */
package com.zenlevio.pharmaceutics_i.utils

import android.content.Context
import android.widget.TextView
import android.widget.Toast

object CustomToast {

    fun showToast(context: Context, message: String, iconRes: Int) {
        val text = TextView(context)
        text.text = message
        // iconRes goes in the left slot, and the zeros leave top, right and bottom without a
        // drawable.
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        val toast = Toast(context)
        toast.view = text
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }
}

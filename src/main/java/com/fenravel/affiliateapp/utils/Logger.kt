/*
 * Writes debug-level messages to Logcat under the given tag.
 */
package com.fenravel.affiliateapp.utils

import android.util.Log

object Logger {

    fun logger(tag: String, message: String) {
        Log.d(tag, message)
    }
}

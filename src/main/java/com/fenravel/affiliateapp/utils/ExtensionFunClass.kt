/*
 * Short-toast helper shown when no app or browser opens a link.
 */
package com.fenravel.affiliateapp.utils

import android.app.Activity
import android.widget.Toast

object ExtensionFunClass {

    fun showToast(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}

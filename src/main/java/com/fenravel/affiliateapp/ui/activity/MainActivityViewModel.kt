/*
 * Holds the current user id; HomeFragment.logout clears it.
 */
package com.fenravel.affiliateapp.ui.activity

class MainActivityViewModel {

    var userId: String? = null

    fun passUserIdFromBaseUrl(userID: String) {
        userId = userID
    }
}

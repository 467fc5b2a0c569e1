/*
 * Immutable pair of an app name and an app id.
 */
package com.fenravel.affiliateapp.model.getDomain

data class GetDomainRequest(val appName: String, val appId: String)

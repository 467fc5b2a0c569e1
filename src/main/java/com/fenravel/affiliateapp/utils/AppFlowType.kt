/*
 * Flows MainActivity can run; the domain lookup flow is the only one.
 */
package com.fenravel.affiliateapp.utils

enum class AppFlowType {
    GET_DOMAIN_FLOW
}

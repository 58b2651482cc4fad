/*
 * Lists the seven named error categories of the navigation package.
 */
package com.ralnovik.navigation

enum class Error {
    ERROR_JSON_PARSE,
    ERROR_ROUTE_CONVERT,
    ERROR_LOG_WRITE,
    ERROR_STOP_NAV,
    ERROR_NEAREST,
    ERROR_ROUTE_SEGMENT,
    ERROR_ROUTE_CALC
}

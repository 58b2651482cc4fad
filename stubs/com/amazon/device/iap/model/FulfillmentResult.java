/*
 * Stand-in for the Amazon Appstore In-App Purchasing SDK (not served by Maven Central). There is
 * no Appstore here: a local user is signed in, every requested SKU is listed with a price, no
 * receipt is owned, and a purchase ends FAILED, so the user stays unpaid. Responses reach the
 * registered listener on the main thread. Only the members the app calls.
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}

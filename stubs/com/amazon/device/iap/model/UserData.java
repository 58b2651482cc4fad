/*
 * Stand-in for the Amazon Appstore In-App Purchasing SDK (not served by Maven Central). There is
 * no Appstore here: a local user is signed in, every requested SKU is listed with a price, no
 * receipt is owned, and a purchase ends FAILED, so the user stays unpaid. Responses reach the
 * registered listener on the main thread. Only the members the app calls.
 */
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }

    @Override
    public String toString() {
        return "UserData(userId=" + userId + ", marketplace=" + marketplace + ")";
    }
}

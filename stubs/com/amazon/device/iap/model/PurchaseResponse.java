/*
 * Stand-in for the Amazon Appstore In-App Purchasing SDK (not served by Maven Central). There is
 * no Appstore here: a local user is signed in, every requested SKU is listed with a price, no
 * receipt is owned, and a purchase ends FAILED, so the user stays unpaid. Responses reach the
 * registered listener on the main thread. Only the members the app calls.
 */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, PENDING, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final Receipt receipt;

    public PurchaseResponse(RequestStatus requestStatus, Receipt receipt) {
        this.requestStatus = requestStatus;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public String toJSON() {
        return "{\"requestStatus\":\"" + requestStatus + "\"}";
    }

    @Override
    public String toString() {
        return "PurchaseResponse(" + requestStatus + ")";
    }
}

/*
 * Stand-in for the Amazon Appstore In-App Purchasing SDK (not served by Maven Central). There is
 * no Appstore here: a local user is signed in, every requested SKU is listed with a price, no
 * receipt is owned, and a purchase ends FAILED, so the user stays unpaid. Responses reach the
 * registered listener on the main thread. Only the members the app calls.
 */
package com.amazon.device.iap;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

public interface PurchasingListener {
    void onUserDataResponse(UserDataResponse response);

    void onProductDataResponse(ProductDataResponse response);

    void onPurchaseResponse(PurchaseResponse response);

    void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
